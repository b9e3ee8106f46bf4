<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="admin" value="${pageContext.request.contextPath}/Admin.do"/>
<html><head><title>Asset locks</title></head>
<body>
<h1>Asset locks</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${admin}?action=showlocks">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<select name="criteriaselector">
<c:forEach var="c" items="ASSET_IDS,ASSET_NAME,LOCK_OWNER"><option value="${c}"${c == criteriaselector ? ' selected' : ''}>${c}</option></c:forEach>
</select>
<input type="text" name="searchstring" value="<c:out value='${searchstring}'/>"/>
<input type="hidden" name="pageSize" value="${pageSize}"/>
<input type="submit" value="Search"/>
</form>
<p>${totallocked} lock(s), page ${pageCount} of ${totalPages}, sorted by column ${sortBy} (${sortorder == 0 ? 'ascending' : 'descending'})</p>
<form method="post" action="${admin}?action=showlocks">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="PageNumber" value="${pageCount}"/>
<input type="hidden" name="pageSize" value="${pageSize}"/>
<input type="hidden" name="criteriaselector" value="${criteriaselector}"/>
<input type="hidden" name="searchstring" value="<c:out value='${searchstring}'/>"/>
<table border="1">
<tr><th></th>
<c:forEach var="col" items="Asset name,Lock owner,Asset id,Lock type" varStatus="s">
<c:url var="sort" value="/Admin.do"><c:param name="action" value="showlocks"/><c:param name="sortBy" value="${s.index}"/><c:param name="criteriaselector" value="${criteriaselector}"/><c:param name="searchstring" value="${searchstring}"/></c:url>
<th><a href="<c:out value='${sort}'/>">${col}</a></th></c:forEach>
<th>Locked since</th></tr>
<c:forEach var="lock" items="${asset_locks}">
<c:set var="key" value="${lock.assetId}|${lock.lockType}"/>
<tr><td><input type="checkbox" name="asset_locks" value="<c:out value='${key}'/>"${selectedLocks.contains(key) ? ' checked' : ''}/></td>
<td><c:out value="${lock.name}"/></td><td><c:out value="${lock.lockOwner}"/></td>
<td><c:out value="${lock.assetId}"/></td><td>${lock.lockType}</td><td>${lock.lockDate}</td></tr>
</c:forEach>
</table>
<c:if test="${pageCount > 1}"><button type="submit" name="pageCount" value="${pageCount - 1}">Previous page</button></c:if>
<c:if test="${pageCount < totalPages}"><button type="submit" name="pageCount" value="${pageCount + 1}">Next page</button></c:if>
<button type="submit" formaction="${admin}?action=ReleaseLocks">Release selected</button>
<button type="submit" formaction="${admin}?action=ReleaseLocks" name="unlockassets" value="unlockassets">Release all</button>
</form>
<p><a href="${admin}?action=showWelcome">Home</a></p>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="admin" value="${pageContext.request.contextPath}/Admin.do"/>
<c:set var="ticked" value="${sessionScope.allSelectedAssets[pageCount]}"/>
<html><head><title>Recycle bin</title></head>
<body>
<h1>Recycle bin</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${admin}?action=recyclebin">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<select name="criteriaselector">
<c:forEach var="c" items="ASSET_NAME,ASSET_IDS"><option value="${c}"${c == criteriaselector ? ' selected' : ''}>${c}</option></c:forEach>
</select>
<input type="text" name="searchstring" value="<c:out value='${searchstring}'/>"/>
<input type="hidden" name="pageSize" value="${pageSize}"/>
<input type="hidden" name="showAssets" value="${showAssets}"/>
<input type="submit" value="Search"/>
</form>
<p>Page ${pageCount + 1} of ${totalPages}, sorted by ${empty sortBy ? 'DATE_DELETED DESC' : sortBy} ${sortOrder}</p>
<form method="post" action="${admin}?action=recyclebin">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="PageNumber" value="${pageCount}"/>
<input type="hidden" name="pageCount" value="${pageCount}"/>
<input type="hidden" name="currentPage" value="${pageCount}"/>
<input type="hidden" name="totalPages" value="${totalPages}"/>
<input type="hidden" name="pageSize" value="${pageSize}"/>
<input type="hidden" name="criteriaselector" value="${criteriaselector}"/>
<input type="hidden" name="searchstring" value="<c:out value='${searchstring}'/>"/>
<input type="hidden" name="showAssets" value="${showAssets}"/>
<table border="1">
<tr><th></th><th></th>
<c:forEach var="col" items="NAME,ID,CONTENT_TYPE,DATE_DELETED,DELETED_BY,DELETE_STATUS">
<c:url var="sort" value="/Admin.do"><c:param name="action" value="recyclebin"/><c:param name="sortBy" value="${col}"/><c:param name="sortOrder" value="${sortBy == col && sortOrder == 'ASC' ? 'DESC' : 'ASC'}"/>
<c:param name="pageSize" value="${pageSize}"/><c:param name="criteriaselector" value="${criteriaselector}"/><c:param name="searchstring" value="${searchstring}"/></c:url>
<th><a href="<c:out value='${sort}'/>">${col}</a></th>
</c:forEach></tr>
<c:forEach var="a" items="${deletedassets}"><c:if test="${not empty a}">
<tr><td><input type="checkbox" name="selectedAssetIdCheckbox" value="<c:out value='${a.uoiId}'/>"${ticked.contains(a.uoiId) ? ' checked' : ''}/></td>
<td><img src="<c:out value='${a.thumbnailUrl}'/>" alt="thumbnail" width="32"/></td>
<td><c:out value="${a.name}"/></td><td><c:out value="${a.uoiId}"/></td><td><c:out value="${a.contentType}"/></td>
<td>${a.deletionDate}</td><td><c:out value="${a.deletedBy}"/></td><td>${a.contentState}</td></tr>
</c:if></c:forEach>
</table>
<c:if test="${pageCount > 0}"><button type="submit" formaction="${admin}?action=recyclebin&amp;currentPage=${pageCount - 1}">Previous page</button></c:if>
<c:if test="${pageCount + 1 < totalPages}"><button type="submit" formaction="${admin}?action=recyclebin&amp;currentPage=${pageCount + 1}">Next page</button></c:if>
<button type="submit" formaction="${admin}?action=Undelete">Undelete selected</button>
<button type="submit" formaction="${admin}?action=Undelete" name="undeleteall" value="undeleteall">Undelete all</button>
<button type="submit" formaction="${admin}?action=Purge">Purge selected</button>
<button type="submit" formaction="${admin}?action=Purge" name="purgeall" value="purgeall">Purge all</button>
</form>
<h2>Purge jobs</h2>
<table border="1">
<tr><th>Job</th><th>User</th><th>Started</th><th>Ended</th><th>Status</th></tr>
<c:forEach var="job" items="${JobId}" varStatus="s">
<tr><td>${job}</td><td><c:out value="${LoginNameList[s.index]}"/></td><td>${StartTime[s.index]}</td>
<td>${empty EndTime[s.index] ? 'running' : EndTime[s.index]}</td><td><c:out value="${Status[s.index]}"/></td></tr>
</c:forEach>
</table>
<p><a href="${admin}?action=showWelcome">Home</a></p>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Activity locks</title></head>
<body>
<h1>Activity locks</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="get" action="${ctx}/Admin.do">
<input type="hidden" name="action" value="showActivitieslocks"/>
<select name="criteriaselector">
<c:forEach var="c" items="ACTIVITY_IDS,LOCK_OWNER,ACTIVITY_NAME"><option value="${c}" ${c eq criteriaselector ? 'selected' : ''}>${c}</option></c:forEach>
</select>
<input name="searchstring" value="<c:out value='${searchstring}'/>"/> <input type="submit" value="Search"/>
</form>
<p>${totallocked} locked activities, page ${pageCount} of ${totalPages}</p>
<form method="post" action="${ctx}/Admin.do?action=showActivitieslocks">
<input type="hidden" name="PageNumber" value="${pageCount}"/>
<input type="hidden" name="pageSize" value="${pageSize}"/>
<input type="hidden" name="criteriaselector" value="<c:out value='${criteriaselector}'/>"/>
<input type="hidden" name="searchstring" value="<c:out value='${searchstring}'/>"/>
<table border="1">
<tr><th></th>
<th><a href="<c:url value='/Admin.do'><c:param name='action' value='showActivitieslocks'/><c:param name='sortBy' value='2'/><c:param name='criteriaselector' value='${criteriaselector}'/><c:param name='searchstring' value='${searchstring}'/></c:url>">Id</a></th>
<th><a href="<c:url value='/Admin.do'><c:param name='action' value='showActivitieslocks'/><c:param name='sortBy' value='0'/><c:param name='criteriaselector' value='${criteriaselector}'/><c:param name='searchstring' value='${searchstring}'/></c:url>">Name</a></th>
<th><a href="<c:url value='/Admin.do'><c:param name='action' value='showActivitieslocks'/><c:param name='sortBy' value='1'/><c:param name='criteriaselector' value='${criteriaselector}'/><c:param name='searchstring' value='${searchstring}'/></c:url>">Lock owner</a></th>
<th>Locked since</th></tr>
<c:forEach var="a" items="${asset_locks.lockActivityDefinitions}">
<c:set var="value" value="${a.id}|${a.name}"/>
<c:set var="ticked" value="false"/>
<c:forEach var="page" items="${sessionScope.allSelectedActivities}"><c:forEach var="v" items="${page.value}"><c:if test="${v eq value}"><c:set var="ticked" value="true"/></c:if></c:forEach></c:forEach>
<tr><td><input type="checkbox" name="asset_locks" value="<c:out value='${value}'/>" ${ticked ? 'checked' : ''}/></td>
<td><c:out value="${a.id}"/></td><td><c:out value="${a.name}"/></td><td><c:out value="${a.lockOwner}"/></td><td><c:out value="${a.lockedDate}"/></td></tr>
</c:forEach>
</table>
<p>Pages: <c:forEach var="n" begin="1" end="${totalPages}"><button type="submit" name="pageCount" value="${n}">${n}</button> </c:forEach></p>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<button type="submit" formaction="${ctx}/Admin.do?action=ReleaseActivitiesLocks">Release selected</button>
<button type="submit" formaction="${ctx}/Admin.do?action=ReleaseActivitiesLocks" name="unlockActivities" value="unlockActivities">Release all</button>
</form>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

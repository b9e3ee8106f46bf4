<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Activity actions</title></head>
<body>
<h1>Activity actions</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/RegisterActivityAction">Register activity action</a></p>
<c:if test="${empty activityActions}"><p>No Activity Actions</p></c:if>
<table border="1">
<tr><th>Id</th><th>Label</th><th>Implementation class</th><th>Type</th><th>System</th><th></th></tr>
<c:forEach var="a" items="${activityActions}">
<tr><td><a href="<c:url value='/do/RetrieveActivityAction'><c:param name='actionId' value='${a.actionId}'/></c:url>"><c:out value="${a.actionId}"/></a></td>
<td><c:out value="${a.label}"/></td><td><c:out value="${a.implementationClass}"/></td><td>${a.actionType}</td><td>${a.systemActivityAction ? 'yes' : 'no'}</td>
<td><form method="post" action="${ctx}/do/UnregisterActivityAction"><input type="hidden" name="actionId" value="<c:out value='${a.actionId}'/>"/>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/><input type="submit" value="Unregister"/></form></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

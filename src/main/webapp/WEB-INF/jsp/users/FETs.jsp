<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Function enablement tokens</title></head>
<body>
<h1><c:out value="${empty template_title ? 'Function enablement tokens' : template_title}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/createFET">Create function enablement token</a></p>
<table border="1"><tr><th>Id</th><th>Description</th><th>Action</th><th>Target</th><th>Custom</th><th></th></tr>
<c:forEach var="fet" items="${listOFFETs}">
<tr><td><a href="${ctx}/do/viewFET?fetId=<c:out value='${fet.id.id}'/>"><c:out value="${fet.id.id}"/></a></td>
<td><c:out value="${fet.description}"/></td><td><c:out value="${fet.action}"/></td><td><c:out value="${fet.target}"/></td><td><c:out value="${fet.customFET}"/></td>
<td><c:if test="${fet.customFET == 'Y'}"><a href="${ctx}/do/editFET?fetId=<c:out value='${fet.id.id}'/>">edit</a>
<form method="post" action="${ctx}/do/deleteFET" style="display:inline"><t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="id" value="<c:out value='${fet.id.id}'/>"/><input type="submit" value="Delete"/></form></c:if></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/viewRoles">Roles</a> <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>User groups of a user</title></head>
<body>
<h1>User groups of user <c:out value="${empty param.userId ? 'signed in' : param.userId}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p>Administrator: ${userForm.isAdministrator ? 'yes' : 'no'}</p>
<c:if test="${empty userForm.userGroups}"><p>The user is in no user group.</p></c:if>
<table border="1"><tr><th>Id</th><th>Name</th><th>Path</th><th>Description</th><th>Users</th></tr>
<c:forEach var="g" items="${userForm.userGroups}">
<tr><td><c:out value="${g.id}"/></td><td><c:out value="${g.name}"/></td><td><c:out value="${g.path}"/></td>
<td><c:out value="${g.description}"/></td><td><c:forEach var="u" items="${g.users}"><c:out value="${u.loginName}"/> </c:forEach></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/Admin.do?action=showuseradmin">Users</a> <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title><c:out value="${template_title}"/></title></head>
<body>
<h1><c:out value="${template_title}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/manageRoles?mode=new">New role</a></p>
<table border="1"><tr><th>Id</th><th>Name</th><th>Description</th><th></th></tr>
<c:forEach var="r" items="${listOfRoles}">
<tr><td>${r.id}</td><td><c:out value="${r.name}"/></td><td><c:out value="${r.description}"/></td>
<td><a href="${ctx}/do/manageRoles?mode=view&amp;roleid=${r.id}">view</a>
<a href="${ctx}/do/manageRoles?mode=edit&amp;roleid=${r.id}">edit</a>
<a href="${ctx}/do/manageRoles?mode=duplicate&amp;roleid=${r.id}">duplicate</a>
<form method="post" action="${ctx}/do/manageRoles?mode=delete&amp;roleid=${r.id}" style="display:inline">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/displayFETs">Function enablement tokens</a> <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

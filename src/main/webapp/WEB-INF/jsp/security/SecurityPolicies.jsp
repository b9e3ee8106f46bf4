<%@ include file="head.jspf" %>
<html><head><title>Security policies</title></head>
<body>
<h1>Security policies</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<table border="1"><tr><th>Name</th><th>Description</th></tr>
<c:forEach items="${securityPoliciesForm.securityPolicies}" var="p">
<tr><td><a href="${ctx}/do/DisplaySecurityPolicy?securityPolicyId=${p.id}&mode=view">${fn:escapeXml(p.name)}</a></td><td><c:out value="${p.description}"/></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/NewSecurityPolicy">New security policy</a></p>
</body></html>

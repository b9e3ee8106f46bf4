<%@ include file="head.jspf" %>
<html><head><title>Assets</title></head>
<body>
<h2>Assets under <c:out value="${param.securityPolicyName}"/></h2>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<table border="1"><tr><th>Asset</th><th></th></tr>
<c:forEach items="${securityPolicyAssets}" var="a" varStatus="i">
<c:url var="access" value="/do/DisplaySecurityPolicyUserAccess"><c:param name="assetId" value="${a.id}"/><c:param name="assetName" value="${a.name}"/><c:param name="assetIndex" value="${i.index}"/><c:param name="mode" value="clear"/></c:url>
<tr><td><c:out value="${a.name}"/></td><td><a href="${access}">Check a user's access</a></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/DisplaySecurityPolicy?securityPolicyId=<c:out value='${param.securityPolicyId}'/>&mode=view">Back to the policy</a></p>
</body></html>

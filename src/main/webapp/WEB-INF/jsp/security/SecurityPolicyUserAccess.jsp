<%@ include file="head.jspf" %>
<c:set var="f" value="${securityPolicyUserAccessForm}"/>
<html><head><title>User access</title></head>
<body>
<h2>Access to <c:out value="${f.assetName}"/></h2>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/DisplaySecurityPolicyUserAccess">
<t:nonce id="${sid}"/>
<input type="hidden" name="assetId" value="<c:out value='${f.assetId}'/>"/>
<input type="hidden" name="assetName" value="<c:out value='${reqParamAssetName}'/>"/>
<input type="hidden" name="assetIndex" value="<c:out value='${reqParamAssetIndex}'/>"/>
<p>Login name <input type="text" name="loginName" value="<c:out value='${f.loginName}'/>"/> <input type="submit" value="Check"/></p>
</form>
<c:if test="${not empty f.securityPermissionsSummary}">
<p>User <c:out value="${user.name}"/> (<c:out value="${f.securityPermissionsSummary.loginName}"/>) may:
<c:forEach items="${f.securityPermissionsSummary.permissionNames}" var="p" varStatus="s">${s.first ? "" : ", "}${p}</c:forEach></p>
<table border="1"><tr><th>Security policy</th><th>User group</th><th>Permissions</th></tr>
<c:forEach items="${f.securityPermissionsSummary.grants}" var="g">
<tr><td><c:out value="${g.securityPolicyName}"/></td><td><c:out value="${g.userGroupPath}"/></td>
<td><c:forEach items="${g.permissionNames}" var="p" varStatus="s">${s.first ? "" : ", "}${p}</c:forEach></td></tr>
</c:forEach>
</table>
</c:if>
<c:url var="clear" value="/do/DisplaySecurityPolicyUserAccess"><c:param name="assetId" value="${f.assetId}"/><c:param name="assetName" value="${reqParamAssetName}"/><c:param name="assetIndex" value="${reqParamAssetIndex}"/><c:param name="mode" value="clear"/></c:url>
<p><a href="${clear}">Clear</a> | <a href="${ctx}/do/DisplaySecurityPolicyUserAccessPermissions">About the permissions</a></p>
</body></html>

<%@ include file="head.jspf" %>
<c:set var="d" value="${securityPolicyForm.securityPolicyData}"/>
<c:set var="mode" value="${not empty reqParamMode ? reqParamMode : requestScope.mode}"/>
<c:set var="tab" value="${not empty reqParamPage ? reqParamPage : requestScope.page}"/>
<c:set var="id" value="${d.id}"/>
<html><head><title>Security policy</title></head>
<body>
<h2>Security policy <c:out value="${d.name}"/></h2>
<p><a href="${ctx}/do/DisplaySecurityPolicies">All security policies</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${mode == 'new' && empty id || mode == 'edit'}">
<form method="post" action="${ctx}/do/SaveSecurityPolicy">
<t:nonce id="${sid}"/>
<c:if test="${not empty id}"><input type="hidden" name="securityPolicyId" value="${id}"/><input type="hidden" name="securityPolicyData.id" value="${id}"/>
<input type="hidden" name="mode" value="edit"/></c:if>
<p>Name <input type="text" name="securityPolicyData.name" value="<c:out value='${d.name}'/>"/></p>
<p>Description <input type="text" name="securityPolicyData.description" value="<c:out value='${d.description}'/>"/></p>
<p><input type="submit" value="Save"/></p>
</form>
<form method="post" action="${ctx}/do/CancelSecurityPolicy">
<t:nonce id="${sid}"/>
<input type="hidden" name="securityPolicyId" value="${id}"/>
<input type="submit" value="Cancel"/>
</form>
</c:when>
<c:otherwise>
<p>
<a href="${ctx}/do/DisplaySecurityPolicy?securityPolicyId=${id}&mode=view&page=Info">Info</a> |
<a href="${ctx}/do/DisplaySecurityPolicy?securityPolicyId=${id}&mode=view&page=Administrators">Administrators</a> |
<a href="${ctx}/do/DisplaySecurityPolicy?securityPolicyId=${id}&mode=view&page=Permissions">Permissions</a> |
<c:url var="assets" value="/do/DisplaySecurityPolicyAssets"><c:param name="securityPolicyId" value="${id}"/><c:param name="securityPolicyName" value="${d.name}"/></c:url>
<a href="${assets}">Assets</a>
</p>
<c:choose>
<c:when test="${tab == 'Administrators'}">
<table border="1"><tr><th>Id</th><th>Login</th><th>Name</th><th></th></tr>
<c:forEach items="${d.administrators}" var="u">
<tr><td>${u.userId}</td><td><c:out value="${u.loginName}"/></td><td><c:out value="${u.name}"/></td><td>
<form method="post" action="${ctx}/do/RemoveSecurityPolicyAdmins">
<t:nonce id="${sid}"/>
<input type="hidden" name="securityPolicyId" value="${id}"/><input type="hidden" name="page" value="Administrators"/>
<input type="hidden" name="adminId" value="${u.userId}"/><input type="submit" value="Remove"/>
</form></td></tr>
</c:forEach>
</table>
<form method="post" action="${ctx}/do/AddSecurityPolicyAdmins">
<t:nonce id="${sid}"/>
<input type="hidden" name="destinationUnitId" value="${id}"/>
<input type="hidden" name="securityPolicyId" value="${id}"/><input type="hidden" name="page" value="Administrators"/>
<p>User id <input type="text" name="selectedUserIds"/> <input type="submit" value="Add"/>
<a href="${ctx}/do/DisplayAdminSearch?destinationUnitId=${id}&unit=SecurityPolicy&applyURL=do/AddSecurityPolicyAdmins">Search users</a></p>
</form>
</c:when>
<c:when test="${tab == 'Permissions'}">
<p>Choose a user group to see what this policy grants it.</p>
<iframe name="tree" width="30%" height="500" src="${ctx}/do/DisplayUserGroupHierarchy?type=SecurityPolicy&userGroupId=1"></iframe>
<iframe name="detail" width="68%" height="500" src="${ctx}/do/DisplaySecurityPolicyPermissions?securityPolicyId=${id}&userGroupId=1"></iframe>
</c:when>
<c:otherwise>
<table>
<tr><td>Id</td><td>${id}</td></tr>
<tr><td>Name</td><td><c:out value="${d.name}"/></td></tr>
<tr><td>Description</td><td><c:out value="${d.description}"/></td></tr>
</table>
<p><a href="${ctx}/do/EditSecurityPolicyInfo?securityPolicyId=${id}&mode=edit">Edit</a></p>
<form method="post" action="${ctx}/do/DeleteSecurityPolicy">
<t:nonce id="${sid}"/>
<input type="hidden" name="securityPolicyId" value="${id}"/><input type="submit" value="Delete"/>
</form>
</c:otherwise>
</c:choose>
</c:otherwise>
</c:choose>
</body></html>

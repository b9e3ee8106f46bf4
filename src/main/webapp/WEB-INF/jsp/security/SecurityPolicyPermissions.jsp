<%@ include file="head.jspf" %>
<c:set var="f" value="${securityPolicyForm}"/>
<c:set var="sp" value="${reqParamSecurityPolicyId}"/>
<c:set var="ug" value="${reqParamUserGroupId}"/>
<html><head><title>Permissions</title></head>
<body>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${not empty f.securityPermissions}">
<h3>Permissions of <c:out value="${f.userGroupData.path}"/><c:if test="${f.securityPermissions.inherited && not empty f.userGroupData.parentId}"> (from the parent group)</c:if></h3>
<c:choose>
<c:when test="${reqParamMode == 'edit'}">
<form method="post" action="${ctx}/do/SaveSecurityPolicyPermissions">
<t:nonce id="${sid}"/>
<input type="hidden" name="securityPolicyId" value="${sp}"/><input type="hidden" name="userGroupId" value="${ug}"/>
<c:forEach items="${f.securityPermissions.permissionNames}" var="p">
<c:set var="on" value=""/>
<c:forEach items="${f.selectedPermissions}" var="s"><c:if test="${s == p}"><c:set var="on" value="checked"/></c:if></c:forEach>
<p><input type="checkbox" name="selectedPermissions" value="${p}" ${on}/> ${p}</p>
</c:forEach>
<p><input type="submit" value="Save"/></p>
</form>
<form method="post" action="${ctx}/do/CancelSecurityPolicy" target="_parent">
<t:nonce id="${sid}"/>
<input type="hidden" name="securityPolicyId" value="${sp}"/><input type="hidden" name="mode" value="view"/><input type="hidden" name="page" value="Permissions"/>
<input type="submit" value="Cancel"/>
</form>
</c:when>
<c:otherwise>
<table border="1"><tr><th>Permission</th><th>Granted</th><th></th></tr>
<c:forEach items="${f.securityPermissions.permissionNames}" var="p">
<tr><td>${p}</td><td>${f.securityPermissions.grantedPermissionList.contains(p) ? 'yes' : 'no'}</td>
<td><a href="${ctx}/do/DisplaySecurityPolicyPermissionsDifferingChildren?securityPolicyId=${sp}&userGroupId=${ug}&permissionName=${p}">Groups below that differ</a></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/EditSecurityPolicyPermissions?securityPolicyId=${sp}&userGroupId=${ug}&mode=edit">Edit</a></p>
</c:otherwise>
</c:choose>
</c:if>
</body></html>

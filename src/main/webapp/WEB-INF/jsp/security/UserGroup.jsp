<%@ include file="head.jspf" %>
<c:set var="f" value="${userGroupForm}"/>
<c:set var="d" value="${f.userGroupData}"/>
<c:set var="mode" value="${requestScope.mode}"/>
<c:set var="tab" value="${requestScope.page}"/>
<c:set var="id" value="${d.id}"/>
<html><head><title>User group</title></head>
<body>
<h2>User group <c:out value="${d.path}"/></h2>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${refreshHierarchy == 'TRUE'}">
<p><a target="tree" href="${ctx}/do/DisplayUserGroupHierarchy?type=${type}&userGroupId=${id}&userGroupIdToOpen=${userGroupIdToOpen}">Show in the tree</a></p>
</c:if>
<c:choose>
<c:when test="${mode == 'new'}">
<form method="post" action="${ctx}/do/SaveUserGroup">
<t:nonce id="${sid}"/>
<input type="hidden" name="parentId" value="${f.parentId}"/>
<p>Name <input type="text" name="userGroupData.name" value="<c:out value='${d.name}'/>"/></p>
<p>Description <input type="text" name="userGroupData.description" value="<c:out value='${d.description}'/>"/></p>
<p>Directory group <input type="text" name="userGroupData.otdsGroupMapping" value="<c:out value='${d.otdsGroupMapping}'/>"/></p>
<p><input type="submit" value="Save"/> <a href="${ctx}/do/DisplayUserGroup?userGroupId=${f.parentId}&mode=view">Cancel</a></p>
</form>
</c:when>
<c:otherwise>
<p>
<a href="${ctx}/do/DisplayUserGroup?userGroupId=${id}&mode=view&page=Info">Info</a> |
<a href="${ctx}/do/DisplayUserGroup?userGroupId=${id}&mode=view&page=Users">Users</a> |
<a href="${ctx}/do/DisplayUserGroup?userGroupId=${id}&mode=view&page=Administrators">Administrators</a> |
<a href="${ctx}/do/DisplayUserGroup?userGroupId=${id}&mode=view&page=Branding">Branding</a> |
<a href="${ctx}/do/DisplayUserGroup?userGroupId=${id}&mode=view&page=FieldRestrictions">Field restrictions</a>
</p>
<c:choose>
<c:when test="${tab == 'Users' || tab == 'Administrators'}">
<c:set var="users" value="${tab == 'Users' ? d.users : d.administrators}"/>
<table border="1"><tr><th>Id</th><th>Login</th><th>Name</th><th></th></tr>
<c:forEach items="${users}" var="u">
<tr><td>${u.userId}</td><td><c:out value="${u.loginName}"/></td><td><c:out value="${u.name}"/></td><td>
<c:if test="${f.canAdminister}">
<form method="post" action="${ctx}/do/${tab == 'Users' ? 'RemoveUserGroupUsers' : 'RemoveUserGroupAdmins'}">
<t:nonce id="${sid}"/>
<input type="hidden" name="userGroupId" value="${id}"/><input type="hidden" name="page" value="${tab}"/>
<input type="hidden" name="${tab == 'Users' ? 'userId' : 'adminId'}" value="${u.userId}"/>
<input type="submit" value="Remove"/>
</form>
</c:if></td></tr>
</c:forEach>
</table>
<c:if test="${f.canAdminister}">
<form method="post" action="${ctx}/do/${tab == 'Users' ? 'AddUserGroupUsers' : 'AddUserGroupAdmins'}">
<t:nonce id="${sid}"/>
<input type="hidden" name="destinationUnitId" value="${id}"/>
<input type="hidden" name="userGroupId" value="${id}"/><input type="hidden" name="page" value="${tab}"/>
<p>User id <input type="text" name="selectedUserIds"/> <input type="submit" value="Add"/>
<a href="${ctx}/do/${tab == 'Users' ? 'DisplayUserSearch' : 'DisplayAdminSearch'}?destinationUnitId=${id}&unit=UserGroup&applyURL=do/${tab == 'Users' ? 'AddUserGroupUsers' : 'AddUserGroupAdmins'}">Search users</a></p>
</form>
</c:if>
</c:when>
<c:when test="${tab == 'Branding'}">
<p>Branding: <c:out value="${selectedBranding.name}" default="none"/></p>
<c:if test="${canUserGroupAdmin}">
<c:if test="${not empty selectedBranding}">
<form method="post" action="${ctx}/do/DeleteUserGroupBranding">
<t:nonce id="${sid}"/>
<input type="hidden" name="userGroupId" value="${id}"/><input type="hidden" name="page" value="Branding"/>
<input type="hidden" name="parentId" value="${d.parentId}"/><input type="hidden" name="id" value="${selectedBranding.id}"/>
<input type="submit" value="Remove branding"/>
</form>
</c:if>
<form method="post" action="${ctx}/do/SaveUserGroupBranding">
<t:nonce id="${sid}"/>
<input type="hidden" name="userGroupId" value="${id}"/><input type="hidden" name="page" value="Branding"/>
<input type="hidden" name="parentId" value="${d.parentId}"/>
<select name="id"><c:forEach items="${brandings}" var="b"><option value="${b.id}"><c:out value="${b.name}"/></option></c:forEach></select>
<input type="submit" value="Add branding"/>
</form>
</c:if>
</c:when>
<c:when test="${tab == 'FieldRestrictions'}">
<form method="post" action="${ctx}/do/SaveUserGroup">
<t:nonce id="${sid}"/>
<input type="hidden" name="userGroupId" value="${id}"/><input type="hidden" name="parentId" value="${d.parentId}"/>
<input type="hidden" name="userGroupData.id" value="${id}"/>
<input type="hidden" name="isFieldRestrcitionTab" value="true"/><input type="hidden" name="userGroupData.isFieldRestrcitionTab" value="true"/>
<c:forEach items="${FieldRestrictionList}" var="r">
<c:set var="on" value=""/><c:set var="fixed" value=""/>
<c:forEach items="${d.selectedfieldRestriction}" var="s"><c:if test="${s == r.id.asString()}"><c:set var="on" value="checked"/></c:if></c:forEach>
<c:forEach items="${d.parentFieldRestrictions}" var="p"><c:if test="${p.id == r.id}"><c:set var="fixed" value=" (from the parent group)"/></c:if></c:forEach>
<p><input type="checkbox" name="userGroupData.selectedfieldRestriction" value="${r.id}" ${on}/> <c:out value="${r.name}"/>${fixed}</p>
</c:forEach>
<c:if test="${f.canAdminister}"><p><input type="submit" value="Save restrictions"/></p></c:if>
</form>
</c:when>
<c:when test="${mode == 'edit'}">
<form method="post" action="${ctx}/do/SaveUserGroup">
<t:nonce id="${sid}"/>
<input type="hidden" name="userGroupId" value="${id}"/><input type="hidden" name="parentId" value="${d.parentId}"/>
<input type="hidden" name="userGroupData.id" value="${id}"/>
<p>Name <input type="text" name="userGroupData.name" value="<c:out value='${d.name}'/>"/></p>
<p>Description <input type="text" name="userGroupData.description" value="<c:out value='${d.description}'/>"/></p>
<p>Directory group <input type="text" name="userGroupData.otdsGroupMapping" value="<c:out value='${not empty param.otdsGroupMapping ? param.otdsGroupMapping : d.otdsGroupMapping}'/>"/>
<a href="${ctx}/do/DisplayOtdsUserGroupSearch?userGroupId=${id}">Search the directory</a></p>
<p><input type="submit" value="Save"/></p>
</form>
<form method="post" action="${ctx}/do/CancelUserGroup">
<t:nonce id="${sid}"/>
<input type="hidden" name="userGroupId" value="${id}"/><input type="hidden" name="parentId" value="${d.parentId}"/>
<input type="submit" value="Cancel"/>
</form>
</c:when>
<c:otherwise>
<table>
<tr><td>Id</td><td>${id}</td></tr>
<tr><td>Name</td><td><c:out value="${d.name}"/></td></tr>
<tr><td>Description</td><td><c:out value="${d.description}"/></td></tr>
<tr><td>Directory group</td><td><c:out value="${d.otdsGroupMapping}"/></td></tr>
</table>
<c:if test="${f.canAdminister}">
<p><a href="${ctx}/do/EditUserGroup?userGroupId=${id}&mode=edit">Edit</a> |
<a href="${ctx}/do/NewUserGroup?parentId=${id}">New group below</a></p>
<c:if test="${not empty d.parentId}">
<form method="post" action="${ctx}/do/DeleteUserGroup">
<t:nonce id="${sid}"/>
<input type="hidden" name="userGroupId" value="${id}"/><input type="hidden" name="parentId" value="${d.parentId}"/>
<input type="submit" value="Delete"/>
</form>
</c:if>
</c:if>
</c:otherwise>
</c:choose>
</c:otherwise>
</c:choose>
</body></html>

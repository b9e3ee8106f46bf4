<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="u" value="${user}"/>
<html><head><title>User</title></head>
<body>
<h1>${empty u ? 'New user' : 'User '}<c:out value="${u.loginName}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/Admin.do?action=${empty u ? 'adduser' : 'edituser'}">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<c:if test="${not empty u}"><input type="hidden" name="userId" value="<c:out value='${u.userId}'/>"/></c:if>
<p>Login name <input type="text" name="loginName" value="<c:out value='${u.loginName}'/>"/>
Password <input type="password" name="password"/>${empty u ? '' : ' (empty keeps it)'}</p>
<p>First name <input type="text" name="firstName" value="<c:out value='${u.firstName}'/>"/>
Last name <input type="text" name="lastName" value="<c:out value='${u.lastName}'/>"/>
E-mail <input type="text" name="emailAddress" value="<c:out value='${u.emailAddress}'/>"/></p>
<p>Department <select name="department"><option value="">none</option><c:forEach var="d" items="${departments}">
<option value="<c:out value='${d.key}'/>" ${d.key == u.department ? 'selected' : ''}><c:out value="${d.name}"/></option></c:forEach></select>
Role <select name="roleId"><c:forEach var="r" items="${roles}"><option value="${r.id}" ${r.id == u.groupId ? 'selected' : ''}><c:out value="${r.name}"/></option></c:forEach></select>
Licence <select name="licenseType"><option ${u.licenseType == 'STANDARD' ? 'selected' : ''}>STANDARD</option><option ${u.licenseType == 'READ_ONLY' ? 'selected' : ''}>READ_ONLY</option></select>
Preference template <select name="preferenceTemplate"><option value="">none</option><c:forEach var="p" items="${preferenceTemplates}">
<option ${p == u.preferenceTemplate ? 'selected' : ''}><c:out value="${p}"/></option></c:forEach></select></p>
<p><label><input type="checkbox" name="disabled" value="true" ${u.disabled ? 'checked' : ''}/> disabled</label>
<label><input type="checkbox" name="userGroupCandidate" value="true" ${u.userGroupCandidate ? 'checked' : ''}/> may administer user groups</label>
<label><input type="checkbox" name="securityPolicyCandidate" value="true" ${u.securityPolicyCandidate ? 'checked' : ''}/> may administer security policies</label></p>
<p>User groups: <c:forEach var="g" items="${userGroups}">
<label><input type="checkbox" name="userGroupIds" value="${g.id.id}" ${selectedUserGroupIds.contains(g.id.id) ? 'checked' : ''}/> <c:out value="${g.path}"/></label> </c:forEach></p>
<p><input type="submit" value="Save"/></p>
</form>
<c:if test="${not empty u}">
<form method="post" action="${ctx}/Admin.do?action=changepswduser">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="userIds" value="<c:out value='${u.userId}'/>"/><input type="hidden" name="userId" value="<c:out value='${u.userId}'/>"/>
<p>New password <input type="password" name="newPassword"/> <input type="submit" value="Change password"/></p>
</form>
<form method="post" action="${ctx}/Admin.do?action=deleteuser">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="userIds" value="<c:out value='${u.userId}'/>"/><input type="submit" value="Delete user"/>
</form>
<p><a href="${ctx}/do/DisplayUserUserGroups?userId=<c:out value='${u.userId}'/>">User groups of this user</a></p>
</c:if>
<p><a href="${ctx}/Admin.do?action=showuseradmin">Users</a> <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

<%@ include file="head.jspf" %>
<html><head><title>User groups</title></head>
<body>
<h1>User groups</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
<iframe name="tree" width="30%" height="600" src="${ctx}/do/DisplayUserGroupHierarchy?type=UserGroup&userGroupId=${userGroupId}&resetState=TRUE"></iframe>
<iframe name="detail" width="68%" height="600" src="${ctx}/do/DisplayUserGroup?userGroupId=${userGroupId}&mode=view"></iframe>
</body></html>

<%@ include file="head.jspf" %>
<html><head><title>User groups of the import template</title></head>
<body>
<h1>User groups of the import template</h1>
<p><a href="${ctx}/do/ManageMetadataProfiles">Metadata Profiles</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${not sessionScope.viewOnly}">
<p><a href="${ctx}/do/DisplayUserGroupHierarchy?type=ImportTemplate&resetState=true">Pick user groups</a> (each group picked in the tree is added)</p>
<form method="get" action="${ctx}/do/UserGroupImportTemplate">
Also add all subgroups of a picked group:
<select name="import-template-select-all-subgroups"><option value="false">no</option>
<option value="true" ${sessionScope['import-template-select-all-subgroups'] == 'true' ? 'selected' : ''}>yes</option></select>
<input type="submit" value="Apply"/>
</form>
</c:if>
<table>
<tr><th>Id</th><th>User group</th><th></th></tr>
<c:forEach items="${sessionScope.importTemplateSelectedUserGroups}" var="g">
<tr><td><c:out value="${g.key}"/></td><td><c:out value="${g.value}"/></td>
<td><c:if test="${not sessionScope.viewOnly}"><a href="${ctx}/do/UserGroupImportTemplate?type=delete&userGroupId=${g.key}">Remove</a></c:if></td></tr>
</c:forEach>
</table>
</body></html>

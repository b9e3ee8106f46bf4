<%@ include file="head.jspf" %>
<%-- the profile chosen for the property template editor (action 100 edit, 101 create), which the import pages open --%>
<c:set var="p" value="${sessionScope.metadataProfile}"/>
<html><head><title>${sessionScope.metadataProfileMode == 'DUPLICATE' ? 'New Metadata Profile' : 'Edit Metadata Profile'}</title></head>
<body>
<h1>${sessionScope.metadataProfileMode == 'DUPLICATE' ? 'New Metadata Profile' : 'Edit Metadata Profile'}</h1>
<p><a href="${ctx}/do/ManageMetadataProfiles">Metadata Profiles</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<table>
<tr><th>Name</th><td><c:out value="${p.name}"/></td></tr>
<tr><th>Id</th><td><c:out value="${uoiId}"/></td></tr>
<tr><th>Mode</th><td>${sessionScope.metadataProfileMode == 'DUPLICATE' ? 'duplicate' : 'edit'}</td></tr>
<tr><th>Editor action</th><td><c:out value="${action}"/></td></tr>
<tr><th>Metadata profile</th><td><c:out value="${isMetadataProfile}"/></td></tr>
</table>
<p><a href="${ctx}/do/UserGroupImportTemplate">User groups of the import template</a></p>
</body></html>

<%@ include file="head.jspf" %>
<html><head><title>Metadata Profiles</title></head>
<body>
<h1>Metadata Profiles</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Administration</a> | <a href="${ctx}/do/UserGroupImportTemplate">User groups of an import template</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${empty metadataProfiles}"><p>No Metadata Profiles</p></c:when>
<c:otherwise>
<form method="post" action="${ctx}/do/DeleteMetadataProfiles" onsubmit="return confirm('Are you sure you want to delete this Metadata Profile?')">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<table>
<tr><th></th><th>Name</th><th>Id</th><th></th></tr>
<c:forEach items="${metadataProfiles}" var="p">
<tr><td><input type="checkbox" name="metadataProfileId" value="${p.id.asString()}"/></td>
<td><a href="${ctx}/do/EditMetadataProfile?uoi_id=${p.id.asString()}"><c:out value="${p.name}"/></a></td>
<td><c:out value="${p.id.asString()}"/></td>
<td><a href="${ctx}/do/DuplicateEditMetadataProfile?uoi_id=${p.id.asString()}">Duplicate</a></td></tr>
</c:forEach>
</table>
<input type="submit" value="Delete"/>
</form>
</c:otherwise>
</c:choose>
</body></html>

<%@ include file="header.jspf" %>
<html><head><title>Field Groups</title></head>
<body>
<h1><c:if test="${not empty template_icon}"><img src="${template_icon}" alt="" width="24"/></c:if> Field Groups</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/CreateFieldGroup">Create Field Group</a> | <a href="${ctx}/do/DisplayMetadataConfigurations">Metadata Editor</a></p>
<p>Sort: <c:forEach var="by" items="id,name"><c:forEach var="order" items="asc,desc">
<a href="${ctx}/do/DisplayFieldGroups?fieldGroupsSortBy=${by}&amp;fieldGroupsSortOrder=${order}">${by}&nbsp;${order}</a> </c:forEach></c:forEach></p>
<c:choose>
<c:when test="${empty metadataFieldGroups}"><p>No Field Groups</p></c:when>
<c:otherwise>
<table border="1">
<tr><th>Id</th><th>Name</th><th></th></tr>
<c:forEach var="g" items="${metadataFieldGroups}">
<c:set var="editable" value="${displayFieldGroupsForm.isFieldGroupEditable(g.id.id)}"/>
<tr><td><c:out value="${g.id}"/></td><td><c:out value="${g.name}"/></td>
<td><c:url var="show" value="/do/ShowFieldGroup"><c:param name="fieldGroupId" value="${g.id}"/><c:param name="viewMode" value="view"/><c:param name="isFieldGroupEditable" value="${editable}"/></c:url>
<a href="${show}">View</a>
<c:if test="${editable}">
<c:url var="edit" value="/do/ShowFieldGroup"><c:param name="fieldGroupId" value="${g.id}"/><c:param name="viewMode" value="edit"/><c:param name="isFieldGroupEditable" value="true"/></c:url>
<a href="${edit}">Edit</a>
<form method="post" action="${ctx}/do/DeleteFieldGroup" style="display:inline"><t:nonce id="${nonceId}"/>
<input type="hidden" name="fieldGroupId" value="<c:out value='${g.id}'/>"/><input type="submit" value="Delete"/></form>
</c:if></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
</body></html>

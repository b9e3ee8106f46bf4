<%@ include file="header.jspf" %>
<html><head><title>Fields</title></head>
<body>
<h1><c:if test="${not empty template_icon}"><img src="${template_icon}" alt="" width="24"/></c:if> Fields</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/CreateField">Create Field</a> | <a href="${ctx}/do/DisplayMetadataConfigurations">Metadata Editor</a></p>
<p>Sort: <c:forEach var="by" items="id,name"><c:forEach var="order" items="asc,desc">
<a href="${ctx}/do/DisplayFields?fieldsSortBy=${by}&amp;fieldsSortOrder=${order}">${by}&nbsp;${order}</a> </c:forEach></c:forEach></p>
<c:choose>
<c:when test="${empty metadataFields}"><p>No Fields</p></c:when>
<c:otherwise>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Table</th><th>Column</th><th>Edit type</th><th></th></tr>
<c:forEach var="g" items="${metadataFields}">
<c:set var="editable" value="${displayFieldsForm.isFieldEditable(g.id.id)}"/>
<tr><td><c:out value="${g.id}"/></td><td><c:out value="${g.name}"/></td><td><c:out value="${g.tableName}"/></td><td><c:out value="${g.columnName}"/></td><td><c:out value="${g.editType}"/></td>
<td><c:url var="show" value="/do/ShowField"><c:param name="fieldId" value="${g.id}"/><c:param name="viewMode" value="view"/><c:param name="isFieldEditable" value="${editable}"/></c:url>
<a href="${show}">View</a>
<c:if test="${editable}">
<c:url var="edit" value="/do/ShowField"><c:param name="fieldId" value="${g.id}"/><c:param name="viewMode" value="edit"/><c:param name="isFieldEditable" value="true"/></c:url>
<a href="${edit}">Edit</a>
<form method="post" action="${ctx}/do/DeleteField" style="display:inline"><t:nonce id="${nonceId}"/>
<input type="hidden" name="fieldId" value="<c:out value='${g.id}'/>"/><input type="submit" value="Delete"/></form>
</c:if></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
</body></html>

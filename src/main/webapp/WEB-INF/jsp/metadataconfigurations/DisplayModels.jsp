<%@ include file="header.jspf" %>
<html><head><title>Models</title></head>
<body>
<h1><c:if test="${not empty template_icon}"><img src="${template_icon}" alt="" width="24"/></c:if> Models</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/CreateModel">Create Model</a> | <a href="${ctx}/do/DisplayMetadataConfigurations">Metadata Editor</a></p>
<p>Sort: <c:forEach var="by" items="id,name"><c:forEach var="order" items="asc,desc">
<a href="${ctx}/do/DisplayModels?modelsSortBy=${by}&amp;modelsSortOrder=${order}">${by}&nbsp;${order}</a> </c:forEach></c:forEach></p>
<c:choose>
<c:when test="${empty metadataModels}"><p>No Models</p></c:when>
<c:otherwise>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Object type</th><th></th></tr>
<c:forEach var="m" items="${metadataModels}">
<c:set var="editable" value="${displayModelsForm.isModelEditable(m.id.id)}"/>
<tr><td><c:out value="${m.id}"/></td><td><c:out value="${m.name}"/></td><td><c:out value="${m.objectType}"/></td>
<td><c:url var="show" value="/do/ShowModel"><c:param name="modelId" value="${m.id}"/><c:param name="viewMode" value="view"/><c:param name="isModelEditable" value="${editable}"/></c:url>
<a href="${show}">View</a>
<c:if test="${editable}">
<c:url var="edit" value="/do/ShowModel"><c:param name="modelId" value="${m.id}"/><c:param name="viewMode" value="edit"/><c:param name="isModelEditable" value="true"/></c:url>
<a href="${edit}">Edit</a>
<form method="post" action="${ctx}/do/DeleteModel" style="display:inline"><t:nonce id="${nonceId}"/>
<input type="hidden" name="modelId" value="<c:out value='${m.id}'/>"/><input type="submit" value="Delete"/></form>
</c:if></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
</body></html>

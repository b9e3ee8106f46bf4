<%@ include file="header.jspf" %>
<html><head><title>Tabular Fields</title></head>
<body>
<h1><c:if test="${not empty template_icon}"><img src="${template_icon}" alt="" width="24"/></c:if> Tabular Fields</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/CreateTabularField">Create Tabular Field</a> | <a href="${ctx}/do/DisplayMetadataConfigurations">Metadata Editor</a></p>
<p>Sort: <c:forEach var="by" items="id,name"><c:forEach var="order" items="asc,desc">
<a href="${ctx}/do/DisplayTabularFields?tabularFieldsSortBy=${by}&amp;tabularFieldsSortOrder=${order}">${by}&nbsp;${order}</a> </c:forEach></c:forEach></p>
<c:choose>
<c:when test="${empty tabularFields}"><p>No Tabular Fields</p></c:when>
<c:otherwise>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Columns</th><th></th></tr>
<c:forEach var="g" items="${tabularFields}">
<c:set var="editable" value="${displayTabularFieldsForm.isTabularFieldEditable(g.id.id)}"/>
<tr><td><c:out value="${g.id}"/></td><td><c:out value="${g.name}"/></td><td><c:forEach var="c" items="${g.tableFields}"><c:out value="${c.name} "/></c:forEach></td>
<td><c:url var="show" value="/do/ShowTabularField"><c:param name="tabularFieldId" value="${g.id}"/><c:param name="viewMode" value="view"/><c:param name="isTabularFieldEditable" value="${editable}"/></c:url>
<a href="${show}">View</a>
<c:if test="${editable}">
<c:url var="edit" value="/do/ShowTabularField"><c:param name="tabularFieldId" value="${g.id}"/><c:param name="viewMode" value="edit"/><c:param name="isTabularFieldEditable" value="true"/></c:url>
<a href="${edit}">Edit</a>
<form method="post" action="${ctx}/do/DeleteTabularField" style="display:inline"><t:nonce id="${nonceId}"/>
<input type="hidden" name="tabularFieldId" value="<c:out value='${g.id}'/>"/><input type="submit" value="Delete"/></form>
</c:if></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
</body></html>

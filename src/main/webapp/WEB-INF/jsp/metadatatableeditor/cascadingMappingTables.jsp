<%@ include file="header.jspf" %>
<h1>Cascading Mapping Tables</h1>
<table border="1">
<tr><th><a href="${ctx}/do/DisplayCascadingMappingTables?cascadingMappingTablesSortBy=name&amp;cascadingMappingTablesSortOrder=${sessionScope.cascadingMappingTablesSortOrder == 'asc' ? 'desc' : 'asc'}">Name</a></th><th>Elements</th><th>Mappings</th><th></th></tr>
<c:forEach var="table" items="${cascadingMappingTables}">
<tr><td><c:out value="${table.tableName}"/></td>
<td><c:forEach var="e" items="${table.elements}" varStatus="s"><c:out value="${e.value.id.columnName}"/> (<c:out value="${e.value.domainId.id}"/>)<c:if test="${!s.last}">, </c:if></c:forEach></td>
<td>${fn:length(table.lookupValues)}</td>
<td><c:url var="view" value="/do/ShowCascadingMappingTable"><c:param name="cascadingMappingTableName" value="${table.tableName}"/><c:param name="viewMode" value="view"/></c:url>
<c:url var="edit" value="/do/ShowCascadingMappingTable"><c:param name="cascadingMappingTableName" value="${table.tableName}"/><c:param name="viewMode" value="edit"/></c:url>
<a href="${view}">View</a> <a href="${edit}">Edit</a>
<form method="post" action="${ctx}/do/DeleteCascadingMappingTable" style="display:inline"><input type="hidden" name="cascadingMappingTableName" value="<c:out value='${table.tableName}'/>"/><t:nonce id="${nonceId}"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
<c:if test="${empty cascadingMappingTables}"><p>No Cascading Mapping Tables</p></c:if>
<p><a href="${ctx}/do/CreateCascadingMappingTable">New</a></p>
</body></html>

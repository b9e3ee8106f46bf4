<%@ include file="header.jspf" %>
<h1>Lookup Domain Tables</h1>
<table border="1">
<tr><th><a href="${ctx}/do/DisplayLookupDomainTables?lookupDomainTablesSortBy=name&amp;lookupDomainTablesSortOrder=${sessionScope.lookupDomainTablesSortOrder == 'asc' ? 'desc' : 'asc'}">Name</a></th><th>Custom format</th><th>Values</th><th></th></tr>
<c:forEach var="table" items="${lookupDomainTables}">
<tr><td><c:out value="${table.tableName}"/></td><td>${lookupDomainTableFormats[table.tableName]}</td><td>${fn:length(table.lookupValues)}</td>
<td><c:url var="view" value="/do/ShowLookupDomainTable"><c:param name="lookupDomainTableName" value="${table.tableName}"/><c:param name="viewMode" value="view"/><c:param name="isCustomFormat" value="${lookupDomainTableFormats[table.tableName]}"/></c:url>
<c:url var="edit" value="/do/ShowLookupDomainTable"><c:param name="lookupDomainTableName" value="${table.tableName}"/><c:param name="viewMode" value="edit"/><c:param name="isCustomFormat" value="${lookupDomainTableFormats[table.tableName]}"/></c:url>
<a href="${view}">View</a> <a href="${edit}">Edit</a>
<form method="post" action="${ctx}/do/DeleteLookupDomainTable" style="display:inline"><input type="hidden" name="lookupDomainTableName" value="<c:out value='${table.tableName}'/>"/><t:nonce id="${nonceId}"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
<c:if test="${empty lookupDomainTables}"><p>No Lookup Domain Tables</p></c:if>
<p><a href="${ctx}/do/CreateLookupDomainTable">New</a></p>
</body></html>

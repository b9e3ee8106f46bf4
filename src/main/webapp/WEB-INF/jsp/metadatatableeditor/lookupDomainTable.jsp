<%@ include file="header.jspf" %>
<h1>Lookup Domain Table</h1>
<c:choose><c:when test="${isNew}">
<form method="post" action="${ctx}/do/SaveLookupDomainTable" onsubmit="this.elements['lookupDomainTableName'].value = this.elements['name'].value; return prepare(this)">
<input type="hidden" name="isNew" value="true"/><input type="hidden" name="lookupDomainTableName"/><input type="hidden" name="isCustomFormat" value="${isCustomFormat}"/>
<p>Name: <input type="text" name="name" value="<c:out value='${name}'/>"/></p>
<c:set var="columns" value="${databaseColumns}"/><c:set var="prop" value="databaseColumns"/><c:set var="editable" value="${true}"/><c:set var="newRows" value="${true}"/>
<%@ include file="columns.jspf" %>
<t:nonce id="${nonceId}"/><input type="submit" value="Create"/>
</form>
</c:when><c:otherwise>
<p>Name: <c:out value="${name}"/> (custom format: ${isCustomFormat})</p>
<h2>Definition</h2>
<c:set var="columns" value="${databaseColumns}"/><c:set var="editable" value="${false}"/>
<%@ include file="columns.jspf" %>
<h2 id="domainValuesDiv">Domain values</h2>
<c:choose><c:when test="${viewMode == 'edit'}">
<form method="post" action="${ctx}/do/UpdateLookupDomainTable" onsubmit="return prepare(this, 'deletedLookupValues')">
<input type="hidden" name="lookupDomainTableName" value="<c:out value='${name}'/>"/><input type="hidden" name="isCustomFormat" value="${isCustomFormat}"/>
<input type="hidden" name="isNew" value="false"/><input type="hidden" name="viewMode" value="edit"/><input type="hidden" name="deletedLookupValues" value=""/>
<table border="1"><tr><c:forEach var="column" items="${databaseColumns}" end="2"><th><c:out value="${column.columnName}"/></th></c:forEach><th>Delete</th></tr>
<c:forEach var="value" items="${lookupValues}" begin="1" varStatus="s"><c:set var="k" value="${s.index - 1}"/>
<tr><td><input type="text" name="newLookupValues[${k}].id" value="<c:out value='${value.id}'/>"/></td>
<td><input type="text" name="newLookupValues[${k}].value" value="<c:out value='${value.value}'/>"/></td>
<td><input type="text" name="newLookupValues[${k}].description" value="<c:out value='${value.description}'/>"/></td>
<td><input type="checkbox" class="delete" value="${k}"/></td></tr>
</c:forEach>
<c:set var="k" value="${fn:length(lookupValues) - 1}"/>
<tr class="new"><td><input type="text" name="newLookupValues[${k}].id"/></td><td><input type="text" name="newLookupValues[${k}].value"/></td>
<td><input type="text" name="newLookupValues[${k}].description"/></td><td>(new)</td></tr>
</table>
<t:nonce id="${nonceId}"/><input type="submit" value="Save values"/>
</form>
</c:when><c:otherwise>
<table border="1"><tr><th>ID</th><th>Value</th><th>Description</th></tr>
<c:forEach var="value" items="${lookupValues}" begin="1"><tr><td><c:out value="${value.id}"/></td><td><c:out value="${value.value}"/></td><td><c:out value="${value.description}"/></td></tr></c:forEach>
</table>
<c:url var="edit" value="/do/ShowLookupDomainTable"><c:param name="lookupDomainTableName" value="${name}"/><c:param name="viewMode" value="edit"/><c:param name="isCustomFormat" value="${isCustomFormat}"/></c:url>
<p><a href="${edit}">Edit values</a></p>
</c:otherwise></c:choose>
</c:otherwise></c:choose>
<p><a href="${ctx}/do/DisplayLookupDomainTables">Back to the list</a></p>
</body></html>

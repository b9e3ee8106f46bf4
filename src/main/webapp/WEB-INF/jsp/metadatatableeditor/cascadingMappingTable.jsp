<%@ include file="header.jspf" %>
<h1>Cascading Mapping Table</h1>
<c:choose><c:when test="${isNew}">
<form method="post" action="${ctx}/do/SaveCascadingMappingTable" onsubmit="this.elements['cascadingMappingTableName'].value = this.elements['name'].value; return prepare(this)">
<input type="hidden" name="cascadingMappingTableName"/>
<p>Name: <input type="text" name="name" value="<c:out value='${name}'/>"/></p>
<table border="1"><tr><th>Element</th><th>Column</th><th>Lookup domain</th></tr>
<c:forEach begin="1" end="4" var="k">
<tr class="new"><td>${k}</td><td><input type="text" name="cascadingElements[${k}].id.columnName"/></td>
<td><select name="cascadingElements[${k}].domainId.id"><c:forEach var="d" items="${availableLookupDomains}"><option value="<c:out value='${d.domainId.id}'/>"><c:out value="${d.name}"/></option></c:forEach></select></td></tr>
</c:forEach>
</table>
<c:if test="${empty availableLookupDomains}"><p>No lookup domains: create a lookup domain table first.</p></c:if>
<t:nonce id="${nonceId}"/><input type="submit" value="Create"/>
</form>
</c:when><c:otherwise>
<p>Name: <c:out value="${name}"/></p>
<h2>Elements</h2>
<table border="1"><tr><th>Element</th><th>Column</th><th>Lookup domain</th></tr>
<c:forEach var="e" items="${cascadingElements}"><tr><td>${e.key}</td><td><c:out value="${e.value.id.columnName}"/></td><td><c:out value="${e.value.domainId.id}"/></td></tr></c:forEach>
</table>
<h2 id="values-map">Mapping values</h2>
<c:choose><c:when test="${viewMode == 'edit'}">
<form method="post" action="${ctx}/do/UpdateCascadingMappingTable" onsubmit="return prepare(this, 'deletedCascadingValues')">
<input type="hidden" name="cascadingMappingTableName" value="<c:out value='${name}'/>"/><input type="hidden" name="viewMode" value="edit"/>
<input type="hidden" name="deletedCascadingValues" value=""/>
<table border="1"><tr><th>Code</th><c:forEach var="e" items="${cascadingElements}"><th><c:out value="${e.value.id.columnName}"/></th></c:forEach><th>Delete</th></tr>
<c:forEach var="row" items="${lookupValues}"><c:if test="${row.key != '-1'}"><c:set var="p" value="lookupValues['${row.key}']"/>
<tr><td><input type="text" name="${p}.fieldValue" value="<c:out value='${row.value.fieldValue}'/>"/></td>
<c:forEach var="e" items="${cascadingElements}"><td><select name="${p}.elementValues[${e.key}].fieldValue"><option value=""></option>
<c:forEach var="dv" items="${domainLookupMap[e.key]}"><option value="<c:out value='${dv.key}'/>"<c:if test="${dv.key == row.value.elementValues[e.key].fieldValue}"> selected</c:if>><c:out value="${dv.value.displayValue}"/></option></c:forEach></select></td></c:forEach>
<td><input type="checkbox" class="delete" value="<c:out value='${row.key}'/>"/></td></tr>
</c:if></c:forEach>
<c:set var="p" value="lookupValues['newrow']"/>
<tr class="new"><td><input type="text" name="${p}.fieldValue"/></td>
<c:forEach var="e" items="${cascadingElements}"><td><select name="${p}.elementValues[${e.key}].fieldValue"><option value=""></option>
<c:forEach var="dv" items="${domainLookupMap[e.key]}"><option value="<c:out value='${dv.key}'/>"><c:out value="${dv.value.displayValue}"/></option></c:forEach></select></td></c:forEach>
<td>(new)</td></tr>
</table>
<t:nonce id="${nonceId}"/><input type="submit" value="Save mappings"/>
</form>
</c:when><c:otherwise>
<table border="1"><tr><th>Code</th><c:forEach var="e" items="${cascadingElements}"><th><c:out value="${e.value.id.columnName}"/></th></c:forEach></tr>
<c:forEach var="row" items="${lookupValues}"><c:if test="${row.key != '-1'}"><tr><td><c:out value="${row.value.fieldValue}"/></td>
<c:forEach var="e" items="${cascadingElements}"><td><c:out value="${row.value.elementValues[e.key].displayValue} (${row.value.elementValues[e.key].fieldValue})"/></td></c:forEach></tr></c:if></c:forEach>
</table>
<c:url var="edit" value="/do/ShowCascadingMappingTable"><c:param name="cascadingMappingTableName" value="${name}"/><c:param name="viewMode" value="edit"/></c:url>
<p><a href="${edit}">Edit mappings</a></p>
</c:otherwise></c:choose>
</c:otherwise></c:choose>
<p><a href="${ctx}/do/DisplayCascadingMappingTables">Back to the list</a></p>
</body></html>

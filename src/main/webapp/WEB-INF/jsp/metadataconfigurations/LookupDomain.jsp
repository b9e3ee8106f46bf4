<%@ include file="header.jspf" %>
<html><head><title>Lookup Domain</title></head>
<body>
<h1>${isNew ? 'Create Lookup Domain' : 'Lookup Domain'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${viewMode == 'view'}">
<table>
<tr><th>Id</th><td><c:out value="${domainId}"/></td></tr>
<tr><th>Cacheable</th><td>${cacheable}</td></tr>
<tr><th>Table</th><td><c:out value="${tableName}"/></td></tr>
<tr><th>Id column</th><td><c:out value="${idColumn} ${idColumnDatabaseDatatype}"/></td></tr>
<tr><th>Value column</th><td><c:out value="${valueColumn}"/></td></tr>
<tr><th>Order column</th><td><c:out value="${orderColumn}"/></td></tr>
<tr><th>Query</th><td><c:out value="${query}"/></td></tr>
<tr><th>Data type</th><td><c:out value="${datatype}"/></td></tr>
<tr><th>Implementation class</th><td><c:out value="${implementationClass}"/></td></tr>
</table>
<c:if test="${isDomainEditable}">
<c:url var="edit" value="/do/ShowLookupDomain"><c:param name="lookupDomainId" value="${domainId}"/><c:param name="viewMode" value="edit"/><c:param name="isDomainEditable" value="true"/></c:url>
<p><a href="${edit}">Edit</a></p>
</c:if>
</c:when>
<c:otherwise>
<form method="post" action="${ctx}/do/SaveLookupDomain">
<t:nonce id="${nonceId}"/>
<input type="hidden" name="isNew" value="${isNew}"/>
<input type="hidden" name="isDomainEditable" value="true"/>
<input type="hidden" name="lookupDomainId" value="<c:out value='${domainId}'/>"/>
<input type="hidden" name="idColumnDatabaseDatatype" value="<c:out value='${idColumnDatabaseDatatype}'/>"/>
<table>
<tr><th>Id</th><td><input name="domainId" value="<c:out value='${domainId}'/>" ${isNew ? '' : 'readonly'}/>
<c:if test="${isNew and not empty allLookupDomainIds}"> (ids in use: <c:forEach var="i" items="${allLookupDomainIds}" varStatus="s"><c:out value="${i}"/>${s.last ? '' : ', '}</c:forEach>)</c:if></td></tr>
<tr><th>Cacheable</th><td><input type="checkbox" name="cacheable" value="true" ${cacheable ? 'checked' : ''}/></td></tr>
<tr><th colspan="2">Values from a table</th></tr>
<tr><th>Table</th><td><select name="tableName"><c:forEach var="o" items="${availableTables}">
<option ${o.tableName == tableName ? 'selected' : ''}><c:out value="${o.tableName}"/></option></c:forEach></select>
<input type="submit" value="Change table" formaction="${ctx}/do/ChangeLookupDomainTable"/></td></tr>
<c:forEach var="col" items="idColumn,valueColumn,orderColumn">
<tr><th>${col == 'idColumn' ? 'Id' : col == 'valueColumn' ? 'Value' : 'Order'} column</th><td><select name="${col}"
 ${col == 'idColumn' ? 'onchange="this.form.idColumnDatabaseDatatype.value = this.options[this.selectedIndex].title"' : ''}>
<c:if test="${col != 'idColumn'}"><option value="">(none)</option></c:if>
<c:forEach var="o" items="${tableColumns}"><option title="<c:out value='${tableColumnDatabaseDatatypes[o.columnName]}'/>" ${o.columnName == requestScope[col] ? 'selected' : ''}><c:out value="${o.columnName}"/></option></c:forEach></select></td></tr>
</c:forEach>
<tr><th>Query</th><td><input name="query" value="<c:out value='${query}'/>" size="60"/></td></tr>
<tr><th colspan="2">Values from a class</th></tr>
<tr><th>Data type</th><td><select name="datatype"><option value="">(values from the table)</option><c:forEach var="o" items="${availableDatatypes}">
<option ${o.name == datatype and not empty implementationClass ? 'selected' : ''}><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th>Implementation class</th><td><input name="implementationClass" value="<c:out value='${implementationClass}'/>" size="60"/></td></tr>
</table>
<h2>Values</h2>
<c:choose>
<c:when test="${empty domainValues}"><p><input type="submit" value="Edit value activation dates" formaction="${ctx}/do/ChangeEditValueActivationDates"/></p></c:when>
<c:otherwise>
<table border="1"><tr><th>Value</th><th>Shown as</th><th>Active from (MM/dd/yyyy)</th><th>Active to (MM/dd/yyyy)</th></tr>
<c:forEach var="v" items="${domainValues}">
<tr><td><input type="hidden" name="domainFieldValue" value="<c:out value='${v.fieldValue}'/>"/><c:out value="${v.fieldValue}"/></td>
<td><input type="hidden" name="domainDisplayValue" value="<c:out value='${v.displayValue}'/>"/><c:out value="${v.displayValue}"/></td>
<td><input name="activeFrom" value="<c:out value='${lookupDomainForm.dateStringToString(v.activeFrom)}'/>"/></td>
<td><input name="activeTo" value="<c:out value='${lookupDomainForm.dateStringToString(v.activeTo)}'/>"/></td></tr>
</c:forEach></table>
</c:otherwise>
</c:choose>
<input type="submit" value="Save"/>
</form>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/do/DisplayLookupDomains">Lookup Domains</a></p>
</body></html>

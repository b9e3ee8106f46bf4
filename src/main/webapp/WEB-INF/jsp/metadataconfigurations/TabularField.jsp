<%@ include file="header.jspf" %>
<html><head><title>Tabular Field</title>
<script>
// posts the form to ChangeTabularFieldRow after adding the blank row, removing a row or changing the table
function rowOf(e) { while (e.tagName != 'TR') e = e.parentNode; return e; }
function kinds(select) {
	var row = rowOf(select), type = select.value;
	row.querySelector('[name=lookupDomainId]').disabled = !/^(COMBO|COMBO_NOTNULL|TYPE_AHEAD)$/.test(type);
	row.querySelector('[name=cascadingGroupId]').disabled = !/^CASCADING/.test(type);
}
function change(button, row) {
	var form = button.form;
	if (row == 'new') {
		row = document.getElementById('newRow');
		row.querySelectorAll('input,select').forEach(function (e) { e.disabled = false; });
		kinds(row.querySelector('[name=editType]'));
	} else if (row) {
		row.parentNode.removeChild(row);
	}
	form.action = '${ctx}/do/ChangeTabularFieldRow';
	form.submit();
}
</script></head>
<body>
<h1>${isNew ? 'Create Tabular Field' : 'Tabular Field'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:set var="flags" value="Enabled,Displayable,Editable,Required,Searchable,Facetable"/>
<c:set var="lookupTypes" value=",COMBO,COMBO_NOTNULL,TYPE_AHEAD,"/>
<c:choose>
<c:when test="${viewMode == 'view'}">
<table>
<tr><th>Id</th><td><c:out value="${id}"/></td></tr>
<tr><th>Name</th><td><c:out value="${name}"/></td></tr>
<tr><th>Table</th><td><c:out value="${tableName}"/></td></tr>
</table>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Column</th><th>Data type</th><th>Edit type</th><th>Lookup domain</th><th>Cascading group</th><th>Restriction</th><th>Keyword searchable</th><th>External source</th><c:forEach var="f" items="${flags}"><th>${f}</th></c:forEach></tr>
<c:forEach var="r" items="${tableFields}" varStatus="s">
<tr><td><c:out value="${r.id}"/></td><td><c:out value="${r.name}"/></td><td><c:out value="${r.columnName}"/></td><td><c:out value="${r.dataType} (${r.dataLength})"/></td>
<td><c:out value="${r.editType}"/></td><td><c:out value="${r.domainId}"/></td><td><c:out value="${r.cascadingGroupId}"/></td>
<td><c:out value="${fieldRestrictionNames[s.index]}"/></td><td>${r.searchableScopeId == '1'}</td><td><c:out value="${r.externalDatasourceId}"/></td>
<c:forEach var="f" items="${flags}"><td>${r[f.toLowerCase()]}</td></c:forEach></tr>
</c:forEach>
</table>
<c:if test="${isTabularFieldEditable}">
<c:url var="edit" value="/do/ShowTabularField"><c:param name="tabularFieldId" value="${id}"/><c:param name="viewMode" value="edit"/><c:param name="isTabularFieldEditable" value="true"/></c:url>
<p><a href="${edit}">Edit</a></p>
</c:if>
</c:when>
<c:otherwise>
<form method="post" action="${ctx}/do/SaveTabularField">
<t:nonce id="${nonceId}"/>
<input type="hidden" name="isNew" value="${isNew}"/>
<input type="hidden" name="isTabularFieldEditable" value="true"/>
<table>
<tr><th>Id</th><td><input name="id" value="<c:out value='${id}'/>" ${isNew ? '' : 'readonly'}/>
<c:if test="${isNew and not empty allTabularFieldIds}"> (ids in use: <c:forEach var="i" items="${allTabularFieldIds}" varStatus="s"><c:out value="${i}"/>${s.last ? '' : ', '}</c:forEach>)</c:if></td></tr>
<tr><th>Name</th><td><input name="name" value="<c:out value='${name}'/>"/></td></tr>
<tr><th>Table</th><td><select name="tableName" onchange="change(this)"><c:forEach var="o" items="${availableTables}">
<option ${o.tableName == tableName ? 'selected' : ''}><c:out value="${o.tableName}"/></option></c:forEach></select></td></tr>
</table>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Column</th><th>Data type</th><th>Length</th><th>Edit type</th><th>Lookup domain</th><th>Cascading group</th><th>Restriction</th><th>Keyword searchable</th><th>External source</th><c:forEach var="f" items="${flags}"><th>${f}</th></c:forEach><th></th></tr>
<c:forEach var="r" items="${tableFields}" varStatus="s">
<%@ include file="tabularRow.jspf" %>
</c:forEach>
<c:remove var="r"/>
<%@ include file="tabularRow.jspf" %>
</table>
<input type="button" value="Add row" onclick="change(this, 'new')"/>
<input type="submit" value="Save"/>
</form>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/do/DisplayTabularFields">Tabular Fields</a></p>
</body></html>

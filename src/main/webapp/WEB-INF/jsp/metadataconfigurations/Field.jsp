<%@ include file="header.jspf" %>
<html><head><title>Field</title></head>
<body>
<h1>${isNew ? 'Create Field' : 'Field'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:set var="flags" value="isEnabled,isEditable,isSortable,isFacetable,isDisplayable,isRequired,isSearchable,isKeywordSearchable,isMultilingual"/>
<c:choose>
<c:when test="${viewMode == 'view'}">
<table>
<tr><th>Id</th><td><c:out value="${id}"/></td></tr>
<tr><th>Name</th><td><c:out value="${name}"/></td></tr>
<tr><th>Table</th><td><c:out value="${tableName}"/></td></tr>
<tr><th>Column</th><td><c:out value="${columnName}"/></td></tr>
<tr><th>Data type</th><td><c:out value="${dataType}"/> (<c:out value="${dataLength}"/>)</td></tr>
<tr><th>Edit type</th><td><c:out value="${editType}"/></td></tr>
<tr><th>Lookup domain</th><td><c:out value="${lookupDomainId}"/></td></tr>
<tr><th>External source</th><td><c:out value="${externalDatasourceId}"/></td></tr>
<tr><th>Restriction</th><td><c:out value="${fieldRestrictionName}"/></td></tr>
<tr><th>Cascading group</th><td><c:out value="${cascadingGroupId}"/></td></tr>
<c:forEach var="f" items="${flags}"><tr><th>${f.substring(2)}</th><td>${requestScope[f]}</td></tr></c:forEach>
</table>
<c:if test="${isFieldEditable}">
<c:url var="edit" value="/do/ShowField"><c:param name="fieldId" value="${id}"/><c:param name="viewMode" value="edit"/><c:param name="isFieldEditable" value="true"/></c:url>
<p><a href="${edit}">Edit</a></p>
</c:if>
</c:when>
<c:otherwise>
<form method="post" action="${ctx}/do/SaveField">
<t:nonce id="${nonceId}"/>
<input type="hidden" name="isNew" value="${isNew}"/>
<input type="hidden" name="isFieldEditable" value="true"/>
<table>
<tr><th>Id</th><td><input name="id" value="<c:out value='${id}'/>" ${isNew ? '' : 'readonly'}/>
<c:if test="${isNew and not empty allFieldIds}"> (ids in use: <c:forEach var="i" items="${allFieldIds}" varStatus="s"><c:out value="${i}"/>${s.last ? '' : ', '}</c:forEach>)</c:if></td></tr>
<tr><th>Name</th><td><input name="name" value="<c:out value='${name}'/>"/></td></tr>
<tr><th>Table</th><td><select name="tableName"><c:forEach var="o" items="${availableTables}">
<option ${o.tableName == tableName ? 'selected' : ''}><c:out value="${o.tableName}"/></option></c:forEach></select>
<input type="submit" value="Change table" formaction="${ctx}/do/ChangeFieldTable"/></td></tr>
<tr><th>Column</th><td><select name="columnName"><c:forEach var="o" items="${tableColumns}">
<option value="<c:out value='${o.columnName}'/>" ${o.columnName == columnName ? 'selected' : ''}><c:out value="${o.columnName} (${o.databaseDatatype})"/></option></c:forEach></select></td></tr>
<tr><th>Data type</th><td><c:choose><c:when test="${empty availableDataTypes}"><input name="dataType" value="<c:out value='${dataType}'/>"/></c:when>
<c:otherwise><select name="dataType"><c:forEach var="o" items="${availableDataTypes}"><option ${o.name == dataType ? 'selected' : ''}><c:out value="${o.name}"/></option></c:forEach></select></c:otherwise></c:choose>
length <input name="dataLength" value="${dataLength}" size="5"/></td></tr>
<tr><th>Edit type</th><td><select name="editType"><c:forEach var="o" items="${availableEditTypes}">
<option ${o.name == editType ? 'selected' : ''}><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th>Lookup domain</th><td><select name="lookupDomainId"><option value="">(none)</option><c:forEach var="o" items="${availableLookupDomains}">
<option value="<c:out value='${o.domainId}'/>" ${o.domainId.id == lookupDomainId ? 'selected' : ''}><c:out value="${o.domainId}"/></option></c:forEach></select></td></tr>
<tr><th>External source</th><td><select name="externalDatasourceId"><option value="">(none)</option><c:forEach var="o" items="${availableExternalDatasources}">
<option value="<c:out value='${o.id}'/>" ${o.id.id == externalDatasourceId ? 'selected' : ''}><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th>Restriction</th><td><select name="fieldRestrictionId"><option value="">(none)</option><c:forEach var="o" items="${availableRestrictions}">
<option value="${o.id.teamsNumberId}" ${o.id.id == fieldRestrictionId ? 'selected' : ''}><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th>Cascading group</th><td><select name="cascadingGroupId"><option value="">(none)</option><c:forEach var="o" items="${availableCascadingGroups}">
<option value="<c:out value='${o.id}'/>" ${o.id.id == cascadingGroupId ? 'selected' : ''}><c:out value="${o.prompt} (${o.id})"/></option></c:forEach></select></td></tr>
<c:forEach var="f" items="${flags}"><tr><th>${f.substring(2)}</th><td><input type="checkbox" name="${f}" value="true" ${requestScope[f] ? 'checked' : ''}/></td></tr></c:forEach>
</table>
<input type="submit" value="Save"/>
</form>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/do/DisplayFields">Fields</a></p>
</body></html>

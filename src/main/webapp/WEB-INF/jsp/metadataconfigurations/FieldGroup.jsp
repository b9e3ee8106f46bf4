<%@ include file="header.jspf" %>
<html><head><title>Field Group</title></head>
<body>
<h1>${isNew ? 'Create Field Group' : 'Field Group'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${viewMode == 'view'}">
<table>
<tr><th>Id</th><td><c:out value="${id}"/></td></tr>
<tr><th>Name</th><td><c:out value="${name}"/></td></tr>
<tr><th>Fields</th><td><c:forEach var="e" items="${associatedElements}"><c:out value="${e.name} (${e.id})"/><br/></c:forEach></td></tr>
</table>
<c:if test="${isFieldGroupEditable}">
<c:url var="edit" value="/do/ShowFieldGroup"><c:param name="fieldGroupId" value="${id}"/><c:param name="viewMode" value="edit"/><c:param name="isFieldGroupEditable" value="true"/></c:url>
<p><a href="${edit}">Edit</a></p>
</c:if>
</c:when>
<c:otherwise>
<form method="post" action="${ctx}/do/SaveFieldGroup">
<t:nonce id="${nonceId}"/>
<input type="hidden" name="isNew" value="${isNew}"/>
<input type="hidden" name="isSortAction" value="true"/>
<input type="hidden" name="viewMode" value="edit"/>
<input type="hidden" name="isFieldGroupEditable" value="true"/>
<table>
<tr><th>Id</th><td><input name="id" value="<c:out value='${id}'/>" ${isNew ? '' : 'readonly'}/>
<c:if test="${isNew and not empty allFieldGroupIds}"> (ids in use: <c:forEach var="i" items="${allFieldGroupIds}" varStatus="s"><c:out value="${i}"/>${s.last ? '' : ', '}</c:forEach>)</c:if></td></tr>
<tr><th>Name</th><td><input name="name" value="<c:out value='${name}'/>"/></td></tr>
<tr><th>Fields in the group</th><td>
<c:forEach var="e" items="${associatedElements}"><label><input type="checkbox" name="associatedElementsId" value="<c:out value='${e.id}'/>" checked/> <c:out value="${e.name} (${e.id})"/></label><br/></c:forEach></td></tr>
<tr><th>Fields</th><td>
<c:forEach var="e" items="${availableFields}"><label><input type="checkbox" name="associatedElementsId" value="<c:out value='${e.id}'/>"/> <c:out value="${e.name} (${e.id})"/></label><br/></c:forEach>
<c:set var="sortName" value="fields"/><c:set var="sortLabel" value="Fields"/><%@ include file="sort.jspf" %></td></tr>
<tr><th>Tabular fields</th><td>
<c:forEach var="e" items="${availableTables}"><label><input type="checkbox" name="associatedElementsId" value="<c:out value='${e.id}'/>"/> <c:out value="${e.name} (${e.id})"/></label><br/></c:forEach>
<c:set var="sortName" value="tabularFields"/><c:set var="sortLabel" value="Tabular fields"/><%@ include file="sort.jspf" %>
<input type="submit" value="Sort" formaction="${ctx}/do/ShowFieldGroup"/></td></tr>
</table>
<input type="submit" value="Save"/>
</form>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/do/DisplayFieldGroups">Field Groups</a></p>
</body></html>

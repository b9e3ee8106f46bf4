<%@ include file="header.jspf" %>
<html><head><title>Cascading Group</title></head>
<body>
<h1>${isNew ? 'Create Cascading Group' : 'Cascading Group'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${viewMode == 'view'}">
<table>
<tr><th>Id</th><td><c:out value="${id}"/></td></tr>
<tr><th>Prompt</th><td><c:out value="${prompt}"/></td></tr>
<tr><th>Description</th><td><c:out value="${description}"/></td></tr>
<tr><th>Table</th><td><c:out value="${tableName}"/></td></tr>
<tr><th>Implementation class</th><td><c:out value="${implementationClass}"/></td></tr>
</table>
<c:url var="edit" value="/do/ShowCascadingGroup"><c:param name="cascadingGroupId" value="${id}"/><c:param name="viewMode" value="edit"/></c:url>
<p><a href="${edit}">Edit</a></p>
</c:when>
<c:otherwise>
<form method="post" action="${ctx}/do/SaveCascadingGroup">
<t:nonce id="${nonceId}"/>
<input type="hidden" name="isNew" value="${isNew}"/>
<table>
<tr><th>Id</th><td><input name="id" value="<c:out value='${id}'/>" ${isNew ? '' : 'readonly'}/>
<c:if test="${isNew and not empty allCascadingGroupIds}"> (ids in use: <c:forEach var="i" items="${allCascadingGroupIds}" varStatus="s"><c:out value="${i}"/>${s.last ? '' : ', '}</c:forEach>)</c:if></td></tr>
<tr><th>Prompt</th><td><input name="prompt" value="<c:out value='${prompt}'/>"/></td></tr>
<tr><th>Description</th><td><input name="description" value="<c:out value='${description}'/>" size="60"/></td></tr>
<tr><th>Table</th><td><select name="tableName"><option value="">(none)</option><c:forEach var="o" items="${availableTables}">
<option ${o.tableName == tableName ? 'selected' : ''}><c:out value="${o.tableName}"/></option></c:forEach></select></td></tr>
<tr><th>Implementation class</th><td><input name="implementationClass" value="<c:out value='${implementationClass}'/>" size="60"/></td></tr>
</table>
<input type="submit" value="Save"/>
</form>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/do/DisplayCascadingGroups">Cascading Groups</a></p>
</body></html>

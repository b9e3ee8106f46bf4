<%@ include file="header.jspf" %>
<html><head><title>Model</title></head>
<body>
<h1>${isNew ? 'Create Model' : 'Model'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${viewMode == 'view'}">
<table>
<tr><th>Id</th><td><c:out value="${id}"/></td></tr>
<tr><th>Name</th><td><c:out value="${name}"/></td></tr>
<tr><th>Object type</th><td><c:out value="${objectType}"/></td></tr>
<tr><th>Field groups</th><td><c:forEach var="g" items="${associatedFieldGroups}"><c:out value="${g.name} (${g.id})"/><br/></c:forEach></td></tr>
</table>
<c:if test="${isModelEditable}">
<c:url var="edit" value="/do/ShowModel"><c:param name="modelId" value="${id}"/><c:param name="viewMode" value="edit"/><c:param name="isModelEditable" value="true"/></c:url>
<p><a href="${edit}">Edit</a></p>
</c:if>
</c:when>
<c:otherwise>
<form method="post" action="${ctx}/do/SaveModel">
<t:nonce id="${nonceId}"/>
<input type="hidden" name="isNew" value="${isNew}"/>
<input type="hidden" name="isSortAction" value="true"/>
<input type="hidden" name="viewMode" value="edit"/>
<input type="hidden" name="isModelEditable" value="true"/>
<table>
<tr><th>Id</th><td><input name="id" value="<c:out value='${id}'/>" ${isNew ? '' : 'readonly'}/>
<c:if test="${isNew and not empty allModelIds}"> (ids in use: <c:forEach var="i" items="${allModelIds}" varStatus="s"><c:out value="${i}"/>${s.last ? '' : ', '}</c:forEach>)</c:if></td></tr>
<tr><th>Name</th><td><input name="name" value="<c:out value='${name}'/>"/></td></tr>
<tr><th>Object type</th><td><select name="objectType"><c:forEach var="o" items="${modelObjectTypes}">
<option value="<c:out value='${o.name}'/>" ${o.name == objectType ? 'selected' : ''}><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th>Field groups</th><td>
<c:forEach var="g" items="${associatedFieldGroups}"><label><input type="checkbox" name="associatedFieldGroupId" value="<c:out value='${g.id}'/>" checked/> <c:out value="${g.name} (${g.id})"/></label><br/></c:forEach>
<c:forEach var="g" items="${availableFieldGroups}"><label><input type="checkbox" name="associatedFieldGroupId" value="<c:out value='${g.id}'/>"/> <c:out value="${g.name} (${g.id})"/></label><br/></c:forEach>
<c:set var="sortName" value="fieldGroups"/><c:set var="sortLabel" value="Field groups"/><%@ include file="sort.jspf" %>
<input type="submit" value="Sort" formaction="${ctx}/do/ShowModel"/>
</td></tr>
</table>
<input type="submit" value="Save"/>
</form>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/do/DisplayModels">Models</a></p>
</body></html>

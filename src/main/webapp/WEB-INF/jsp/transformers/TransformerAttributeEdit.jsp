<%@ include file="head.jspf" %>
<%-- new or edited transformer attribute with its drop-down values; values marked for deletion are posted as deletedValues, joined by | --%>
<c:set var="edit" value="${not empty requestScope.attribute_id}"/>
<html><head><title>Transformer attribute</title></head>
<body>
<h1>${edit ? 'Edit transformer attribute' : 'Add new attribute'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/TransformerAttributeSave" onsubmit="var d=[];this.querySelectorAll('input.del:checked').forEach(function(c){d.push(c.value);c.closest('tr').querySelectorAll('input:not(.del)').forEach(function(i){i.disabled=true;});});this.deletedValues.value=d.join('|');">
<input type="hidden" name="transformer_id" value="${fn:escapeXml(requestScope.transformer_id)}"/>
<input type="hidden" name="is_System_Transformer" value="${requestScope.is_System_Transformer == true}"/>
<input type="hidden" name="mode" value="${edit ? 'edit' : 'new'}"/>
<c:if test="${edit}"><input type="hidden" name="attribute_id" value="${fn:escapeXml(requestScope.attribute_id)}"/></c:if>
<input type="hidden" name="deletedValues" value=""/>
<table>
<tr><th>Name</th><td><input name="name" value="${fn:escapeXml(name)}"/></td></tr>
<tr><th>Description</th><td><input name="description" value="${fn:escapeXml(description)}"/></td></tr>
<tr><th>Default value</th><td><input name="defaultValue" value="${fn:escapeXml(defaultValue)}"/></td></tr>
<tr><th>Option</th><td><input name="argumentOption" value="${fn:escapeXml(argumentOption)}"/></td></tr>
<tr><th>Data type</th><td><select name="argumentDataType"><c:forEach items="${mapOfArgumentDataType}" var="e">
<option value="${e.key}" <c:if test="${e.key == argumentDataType}">selected</c:if>><c:out value="${e.value.name}"/></option></c:forEach></select></td></tr>
<tr><th>Option type</th><td><select name="argumentOptionType"><c:forEach items="${mapOfArgumentOptionType}" var="e">
<option value="${e.key}" <c:if test="${e.key == argumentOptionType}">selected</c:if>><c:out value="${e.value.name}"/></option></c:forEach></select></td></tr>
<tr><th>Display</th><td><select name="argumentDisplay"><c:forEach items="${mapOfArgumentDisplay}" var="e">
<option value="${e.key}" <c:if test="${e.key == argumentDisplay}">selected</c:if>><c:out value="${e.value.name}"/></option></c:forEach></select></td></tr>
<tr><th>Required</th><td><input type="checkbox" name="required" value="true" <c:if test="${required}">checked</c:if>/></td></tr>
</table>
<h2>Drop-down values</h2>
<table border="1"><tr><th>Name</th><th>Value</th><th>Delete</th></tr>
<c:forEach items="${transformerArgumentValues}" var="v">
<tr><td><input type="hidden" name="dropDownUpdateName" value="${fn:escapeXml(v.name)}"/><c:out value="${v.name}"/></td>
<td><input name="dropDownUpdateValues" value="${fn:escapeXml(v.value)}"/></td><td><input type="checkbox" class="del" value="${fn:escapeXml(v.name)}"/></td></tr>
</c:forEach>
<tr><td><input name="dropDownName"/></td><td><input name="dropDownValue"/></td><td>new</td></tr>
<tr><td><input name="dropDownName"/></td><td><input name="dropDownValue"/></td><td>new</td></tr>
</table>
<t:nonce id="${sid}"/><input type="submit" value="Save"/> <a href="${fn:escapeXml(requestScope.cancelLink)}">Cancel</a>
</form>
</body></html>

<%@ include file="head.jspf" %>
<%-- new or edited content type; export transformers are added in the order chosen and removed by tick --%>
<c:set var="edit" value="${requestScope.isEdit == 'true'}"/>
<html><head><title>Content type</title></head>
<body>
<h1>${edit ? 'Edit content type' : 'Add new content type'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/ContentTypeSave">
<c:if test="${edit}"><input type="hidden" name="action" value="edit"/></c:if>
<table>
<tr><th>Code</th><td><input name="code" value="${fn:escapeXml(code)}" <c:if test="${edit}">readonly</c:if>/></td></tr>
<tr><th>Name</th><td><input name="name" value="${fn:escapeXml(name)}"/></td></tr>
<tr><th>Description</th><td><input name="description" value="${fn:escapeXml(description)}"/></td></tr>
</table>
<h2>Export transformers</h2>
<table border="1"><tr><th>Transformer</th><th>Remove</th></tr>
<c:forEach items="${transformerMappings}" var="t"><tr><td><c:out value="${t.id}"/> (<c:out value="${t.name}"/>)</td>
<td><input type="checkbox" name="deletedTransformerId" value="${fn:escapeXml(t.id)}"/></td></tr></c:forEach>
<c:forEach begin="0" end="1" var="n"><tr><td><select name="newTransformerId"><option value=""></option>
<c:forEach items="${requestScope.list_of_transformers}" var="t"><option value="${fn:escapeXml(t.id)}" <c:if test="${t.id.asString() == newTransformerId[n]}">selected</c:if>><c:out value="${t.id}"/> (<c:out value="${t.name}"/>)</option></c:forEach>
</select></td><td>new</td></tr></c:forEach>
</table>
<t:nonce id="${sid}"/><input type="submit" value="Save"/> <a href="${fn:escapeXml(empty requestScope.cancelLink ? ctx.concat('/do/ContentTypesList') : requestScope.cancelLink)}">Cancel</a>
</form>
</body></html>

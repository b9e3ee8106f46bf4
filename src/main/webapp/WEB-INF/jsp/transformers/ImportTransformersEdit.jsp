<%@ include file="head.jspf" %>
<%-- the import transformers of a mime type: pre-processor and sequence of each, rows to remove, and a new row (mode=new) --%>
<c:set var="mt" value="${requestScope.mimetype}"/>
<html><head><title>Import transformers</title></head>
<body>
<h1>Import transformers: <c:out value="${mt}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/ImportTransformerMimeTypeSave" onsubmit="this.querySelectorAll('input.del:checked').forEach(function(c){c.closest('tr').querySelectorAll('input:not(.del)').forEach(function(i){i.disabled=true;});});">
<input type="hidden" name="name" value="${fn:escapeXml(mt)}"/>
<table border="1"><tr><th>Transformer</th><th>Pre-processor class</th><th>Sequence</th><th>Remove</th></tr>
<c:forEach items="${importMimeTypeList}" var="c">
<c:set var="cid" value="${c.importTransformerMimeTypeConfigurationKey.transformerId}"/>
<tr><td><input type="hidden" name="edittransid" value="${fn:escapeXml(cid)}"/><c:out value="${cid}"/></td>
<td><input name="editpreprocess" value="${fn:escapeXml(c.contentPreProcessorClassName)}"/></td>
<td><input name="sequenceno" value="${c.sequenceNumber}" size="4"/></td>
<td><input type="checkbox" class="del" name="deletedNames" value="${fn:escapeXml(cid)}"/></td></tr>
</c:forEach>
<c:if test="${requestScope['new'] == true}">
<tr><td><select name="transformerId"><c:forEach items="${transformerInfoList}" var="t">
<option value="${fn:escapeXml(t.id)}"><c:out value="${t.id}"/> (<c:out value="${t.name}"/>)</option></c:forEach></select></td>
<td><input name="preprocess"/></td><td>last</td><td>new</td></tr>
</c:if>
</table>
<t:nonce id="${sid}"/><input type="submit" value="Save"/>
<c:url var="back" value="/do/ImportTransformerMimeTypeView"><c:param name="mimetype" value="${mt}"/></c:url>
<a href="${fn:escapeXml(back)}">Cancel</a>
</form>
</body></html>

<%@ include file="head.jspf" %>
<%-- new or edited transformer (the form of the action); shown again with the error when the save fails --%>
<c:set var="edit" value="${not empty transformerId and empty requestScope.addfailed}"/>
<html><head><title>Transformer</title></head>
<body>
<h1>${edit ? 'Edit transformer details' : 'New transformer'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${empty requestScope.cancelLink and empty requestScope.backLink}"><p><a href="${ctx}/do/TransformerList">Back to Transformers</a></p></c:when>
<c:otherwise>
<form method="post" action="${ctx}/do/TransformerSave">
<c:if test="${edit}"><input type="hidden" name="transformer_id" value="${fn:escapeXml(transformerId)}"/></c:if>
<input type="hidden" name="systemTransformer" value="${systemTransformer}"/>
<table>
<tr><th>Id</th><td><input name="transformerId" value="${fn:escapeXml(transformerId)}" <c:if test="${edit}">readonly</c:if>/></td></tr>
<tr><th>Name</th><td><input name="name" value="${fn:escapeXml(name)}"/></td></tr>
<tr><th>Description</th><td><input name="description" value="${fn:escapeXml(description)}"/></td></tr>
<tr><th>Implementation class</th><td><input name="implementationClass" value="${fn:escapeXml(implementationClass)}" size="50"/></td></tr>
<tr><th>Executable</th><td><input name="executable" value="${fn:escapeXml(executable)}"/></td></tr>
<tr><th>Working directory</th><td><input name="workingDir" value="${fn:escapeXml(workingDir)}"/></td></tr>
<tr><th>Type</th><td><input name="transformerType" value="${fn:escapeXml(transformerType)}"/> (MANAGED_DIRECTORY: a delivery template)</td></tr>
<tr><th>Import</th><td><input type="checkbox" name="isImport" value="true" <c:if test="${isImport}">checked</c:if>/></td></tr>
<tr><th>Export</th><td><input type="checkbox" name="isExport" value="true" <c:if test="${isExport}">checked</c:if>/></td></tr>
<tr><th>Export job</th><td><input type="checkbox" name="isExportJobTransformer" value="true" <c:if test="${isExportJobTransformer}">checked</c:if>/></td></tr>
<tr><th>Named location</th><td><input type="checkbox" name="namedLocationTransformer" value="true" <c:if test="${namedLocationTransformer}">checked</c:if>/></td></tr>
<tr><th>Enabled</th><td><input type="checkbox" name="isEnabled" value="true" <c:if test="${enabled}">checked</c:if>/></td></tr>
</table>
<t:nonce id="${sid}"/><input type="submit" value="Save"/>
<a href="${fn:escapeXml(empty requestScope.cancelLink ? requestScope.backLink : requestScope.cancelLink)}">Cancel</a>
</form>
</c:otherwise>
</c:choose>
</body></html>

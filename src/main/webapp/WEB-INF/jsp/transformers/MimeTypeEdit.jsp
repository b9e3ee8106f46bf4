<%@ include file="head.jspf" %>
<%-- new or edited mime type with its file extensions; shown again with the error when the save fails --%>
<c:set var="edit" value="${requestScope.mode == 'edit'}"/>
<c:set var="m" value="${edit and not empty mimeTypes ? mimeTypes[0] : null}"/>
<html><head><title>Mime type</title></head>
<body>
<h1>${edit ? 'Edit mime type' : 'Add new mime type'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/MimeTypeSave">
<table>
<c:choose>
<c:when test="${edit}"><tr><th>Name</th><td><input type="hidden" name="mimetype" value="${fn:escapeXml(requestScope.mimetype)}"/><c:out value="${requestScope.mimetype}"/></td></tr></c:when>
<c:otherwise><tr><th>Name</th><td><input name="name" value="${fn:escapeXml(name)}"/></td></tr></c:otherwise>
</c:choose>
<c:set var="ct" value="${edit ? m.contentType : contentType}"/>
<tr><th>Content type</th><td><select name="contentType"><option value=""></option><c:forEach items="${contentTypes}" var="c">
<option value="${fn:escapeXml(c.code)}" <c:if test="${c.code == ct}">selected</c:if>><c:out value="${c.name}"/></option></c:forEach></select></td></tr>
<tr><th>Description</th><td><input name="description" value="${fn:escapeXml(edit ? m.description : description)}"/></td></tr>
<c:if test="${edit}"><tr><th>File extensions</th><td><c:forEach items="${fileExtensions}" var="e">
<label><input type="checkbox" name="deletedNames" value="${fn:escapeXml(e.extension)}"/> delete <c:out value="${e.extension}"/></label><br/></c:forEach></td></tr></c:if>
<tr><th>New file extensions</th><td><input name="fileextensionname" value="${fn:escapeXml(newFileExtensionNames[0])}"/> <input name="fileextensionname" value="${fn:escapeXml(newFileExtensionNames[1])}"/></td></tr>
</table>
<t:nonce id="${sid}"/><input type="submit" value="Save"/>
<a href="${fn:escapeXml(empty requestScope.cancelLink ? ctx.concat('/do/MimeTypes') : requestScope.cancelLink)}">Cancel</a>
</form>
</body></html>

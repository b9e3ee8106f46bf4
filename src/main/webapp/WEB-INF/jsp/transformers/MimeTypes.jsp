<%@ include file="head.jspf" %>
<html><head><title>Mime types</title></head>
<body>
<h1>Mime types</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="get" action="${ctx}/do/MimeTypes">
<input type="hidden" name="Searchable" value="true"/>
<input name="searchValue" value="<c:out value='${requestScope.searchValue}'/>" placeholder="${searchPlaceholder}"/>
<input type="submit" value="Search"/> <a href="${ctx}/do/MimeTypes">All</a>
</form>
<p><a href="${ctx}/do/MimeTypeEdit">New mime type</a></p>
<table border="1">
<tr><th>Name</th><th>Content type</th><th>Description</th><th></th></tr>
<c:forEach items="${mimeTypes}" var="m">
<c:url var="view" value="/do/MimeTypeView"><c:param name="mimetype" value="${m.mimeTypeName}"/><c:param name="Tab" value="Detail"/>
<c:if test="${not empty requestScope.searchValue}"><c:param name="Searchable" value="true"/><c:param name="searchValue" value="${requestScope.searchValue}"/></c:if></c:url>
<tr><td><a href="${fn:escapeXml(view)}"><c:out value="${m.mimeTypeName}"/></a></td><td><c:out value="${m.contentType}"/></td><td><c:out value="${m.description}"/></td>
<td><form method="post" action="${ctx}/do/MimeTypeDelete"><input type="hidden" name="mimetype" value="${fn:escapeXml(m.mimeTypeName)}"/>
<t:nonce id="${sid}"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</body></html>

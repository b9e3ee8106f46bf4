<%@ include file="head.jspf" %>
<html><head><title>Content types</title></head>
<body>
<h1>Content types</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="get" action="${ctx}/do/ContentTypesList">
<input type="hidden" name="Searchable" value="true"/>
<input name="searchValue" value="<c:out value='${requestScope.searchValue}'/>" placeholder="${searchPlaceholder}"/>
<input type="submit" value="Search"/> <a href="${ctx}/do/ContentTypesList">All</a>
</form>
<p><a href="${ctx}/do/ContentTypeEdit">New content type</a></p>
<table border="1">
<tr><th>Code</th><th>Name</th><th>Description</th><th></th></tr>
<c:forEach items="${contentTypes}" var="c">
<c:url var="view" value="/do/ContentTypeView"><c:param name="contenttype" value="${c.code}"/>
<c:if test="${not empty requestScope.searchValue}"><c:param name="Searchable" value="true"/><c:param name="searchValue" value="${requestScope.searchValue}"/></c:if></c:url>
<tr><td><a href="${fn:escapeXml(view)}"><c:out value="${c.code}"/></a></td><td><c:out value="${c.name}"/></td><td><c:out value="${c.description}"/></td>
<td><form method="post" action="${ctx}/do/ContentTypeDelete"><input type="hidden" name="contenttype" value="${fn:escapeXml(c.code)}"/>
<t:nonce id="${sid}"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</body></html>

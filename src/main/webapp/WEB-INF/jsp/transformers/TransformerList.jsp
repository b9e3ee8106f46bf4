<%@ include file="head.jspf" %>
<html><head><title>Transformers</title></head>
<body>
<h1>Transformers</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="get" action="${ctx}/do/TransformerList">
<input type="hidden" name="Searchable" value="true"/>
<input name="searchValue" value="<c:out value='${requestScope.searchValue}'/>" placeholder="${searchPlaceholder}"/>
<input type="submit" value="Search"/> <a href="${ctx}/do/TransformerList">All</a>
</form>
<p><a href="${ctx}/do/TransformerEditView">New transformer</a></p>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Description</th><th>Type</th><th>Import</th><th>Export</th><th>Enabled</th><th>System</th><th></th></tr>
<c:forEach items="${requestScope.list_of_transformers}" var="t">
<tr>
<td><c:out value="${t.id}"/></td>
<td><a href="${ctx}/do/TransformerView?transformer_id=${fn:escapeXml(t.id)}&page=details&is_System_Transformer=${t.systemTransformer}<c:if test="${not empty requestScope.searchValue}">&Searchable=true&searchValue=${fn:escapeXml(requestScope.searchValue)}</c:if>"><c:out value="${t.name}"/></a></td>
<td><c:out value="${t.description}"/></td>
<td><c:out value="${t.transformerType}"/></td>
<td>${t.importTransformer}</td><td>${t.exportTransformer}</td><td>${t['public']}</td><td>${t.systemTransformer}</td>
<td><c:if test="${not t.systemTransformer}"><form method="post" action="${ctx}/do/TransformerDelete">
<input type="hidden" name="transformer_id" value="${fn:escapeXml(t.id)}"/><t:nonce id="${sid}"/><input type="submit" value="Delete"/></form></c:if></td>
</tr>
</c:forEach>
</table>
</body></html>

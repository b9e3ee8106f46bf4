<%@ include file="head.jspf" %>
<%-- one content type with its export transformers in sequence; a row moves before or after another --%>
<c:set var="ct" value="${requestScope.contenttype}"/>
<html><head><title>Content type</title></head>
<body>
<h1>Content type details: <c:out value="${ct}"/></h1>
<c:if test="${not empty requestScope.backLink}"><p><a href="${fn:escapeXml(requestScope.backLink)}"><c:out value="${requestScope.backLinkTitle}"/></a></p></c:if>
<c:if test="${empty requestScope.backLink}"><p><a href="${fn:escapeXml(empty requestScope.cancelLink ? ctx.concat('/do/ContentTypesList') : requestScope.cancelLink)}">Back to Content types</a></p></c:if>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<table>
<tr><th>Code</th><td><c:out value="${code}"/></td></tr>
<tr><th>Name</th><td><c:out value="${name}"/></td></tr>
<tr><th>Description</th><td><c:out value="${description}"/></td></tr>
</table>
<h2>Export transformers</h2>
<table border="1"><tr><th>No.</th><th>Transformer</th><th>Name</th><th></th></tr>
<c:forEach items="${transformerMappings}" var="t" varStatus="s">
<tr><td>${s.count}</td><td><c:out value="${t.id}"/></td><td><c:out value="${t.name}"/></td>
<td><form method="post" action="${ctx}/do/ExportTransformerMappingSequence"><input type="hidden" name="contenttype" value="${fn:escapeXml(ct)}"/>
<input type="hidden" name="source" value="${fn:escapeXml(t.id)}"/><select name="position"><option>BEFORE</option><option>AFTER</option></select>
<select name="target"><c:forEach items="${transformerMappings}" var="o"><c:if test="${o.id != t.id}"><option value="${fn:escapeXml(o.id)}"><c:out value="${o.id}"/></option></c:if></c:forEach></select>
<t:nonce id="${sid}"/><input type="submit" value="Move"/></form></td></tr>
</c:forEach>
</table>
<c:url var="edit" value="/do/ContentTypeEdit"><c:param name="contenttype" value="${ct}"/><c:param name="page" value="details"/></c:url>
<p><a href="${fn:escapeXml(edit)}">Edit</a></p>
</body></html>

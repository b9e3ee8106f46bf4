<%@ include file="head.jspf" %>
<%-- one mime type in two tabs: its details and file extensions, and its import transformers in sequence --%>
<c:set var="mt" value="${requestScope.mimetype}"/>
<c:url var="detailTab" value="/do/MimeTypeView"><c:param name="mimetype" value="${mt}"/><c:param name="Tab" value="Detail"/></c:url>
<c:url var="importTab" value="/do/ImportTransformerMimeTypeView"><c:param name="mimetype" value="${mt}"/></c:url>
<c:url var="importEdit" value="/do/ImportTransformerMimeTypeEdit"><c:param name="mimetype" value="${mt}"/></c:url>
<html><head><title>Mime type</title></head>
<body>
<h1><c:out value="${requestScope.page}"/>: <c:out value="${mt}"/></h1>
<p><a href="${fn:escapeXml(requestScope.backLink)}"><c:out value="${requestScope.backLinkTitle}"/></a></p>
<p><a href="${fn:escapeXml(detailTab)}">Detail</a> | <a href="${fn:escapeXml(importTab)}">Import transformers</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${requestScope.Tab == 'ImportTrans'}">
<p><a href="${fn:escapeXml(importEdit)}">Edit</a> | <a href="${fn:escapeXml(importEdit)}&amp;mode=new">Add</a></p>
<table border="1"><tr><th>Sequence</th><th>Transformer</th><th>Pre-processor class</th><th></th></tr>
<c:forEach items="${importMimeTypeList}" var="c">
<c:set var="cid" value="${c.importTransformerMimeTypeConfigurationKey.transformerId}"/>
<tr><td>${c.sequenceNumber}</td><td><c:out value="${cid}"/></td><td><c:out value="${c.contentPreProcessorClassName}"/></td>
<td><form method="post" action="${ctx}/do/ImportTransformerMimeTypeSequence"><input type="hidden" name="mimetype" value="${fn:escapeXml(mt)}"/>
<input type="hidden" name="sTransId" value="${fn:escapeXml(cid)}"/><select name="relativePosition"><option>BEFORE</option><option>AFTER</option></select>
<select name="tTransId"><c:forEach items="${importMimeTypeList}" var="o"><c:set var="oid" value="${o.importTransformerMimeTypeConfigurationKey.transformerId}"/>
<c:if test="${oid != cid}"><option value="${fn:escapeXml(oid)}"><c:out value="${oid}"/></option></c:if></c:forEach></select>
<t:nonce id="${sid}"/><input type="submit" value="Move"/></form></td></tr>
</c:forEach>
</table>
</c:when>
<c:otherwise>
<c:forEach items="${mimeTypes}" var="m">
<table>
<tr><th>Name</th><td><c:out value="${m.mimeTypeName}"/></td></tr>
<tr><th>Content type</th><td><c:out value="${m.contentType}"/></td></tr>
<tr><th>Description</th><td><c:out value="${m.description}"/></td></tr>
<tr><th>File extensions</th><td><c:forEach items="${fileExtensions}" var="e"><c:out value="${e.extension}"/> </c:forEach></td></tr>
</table>
<c:url var="edit" value="/do/MimeTypeEdit"><c:param name="mimetype" value="${m.mimeTypeName}"/><c:param name="Tab" value="Detail"/></c:url>
<p><a href="${fn:escapeXml(edit)}">Edit</a></p>
</c:forEach>
</c:otherwise>
</c:choose>
</body></html>

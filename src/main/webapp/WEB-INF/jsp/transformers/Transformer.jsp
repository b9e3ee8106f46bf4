<%@ include file="head.jspf" %>
<%-- one transformer in four tabs; the view, the save and delete actions of each tab land here --%>
<c:set var="tab" value="${not empty requestScope.page ? requestScope.page : (not empty param.page ? param.page : 'details')}"/>
<c:set var="tid" value="${fn:escapeXml(requestScope.transformer_id)}"/>
<c:set var="st" value="${requestScope.is_System_Transformer == true}"/>
<c:set var="here" value="${ctx}/do/TransformerView?transformer_id=${tid}&is_System_Transformer=${st}"/>
<html><head><title>Transformer</title></head>
<body>
<h1><c:out value="${empty requestScope.template_title ? 'Transformer details' : requestScope.template_title}"/>: <c:out value="${requestScope.transformer_id}"/></h1>
<p><a href="${fn:escapeXml(requestScope.backLink)}"><c:out value="${requestScope.backLinkTitle}"/></a></p>
<p><a href="${here}&page=details">Details</a> | <a href="${here}&page=attributes">Attributes</a> |
<a href="${here}&page=configattr">Configuration attributes</a> | <a href="${here}&page=instances">Instances</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${tab == 'details'}">
<c:set var="info" value="${not empty requestScope.info_after_save ? requestScope.info_after_save : requestScope.transformerDetail}"/>
<c:if test="${not empty info}">
<table>
<tr><th>Id</th><td><c:out value="${info.id}"/></td></tr>
<tr><th>Name</th><td><c:out value="${info.name}"/></td></tr>
<tr><th>Description</th><td><c:out value="${info.description}"/></td></tr>
<tr><th>Implementation class</th><td><c:out value="${info.implementationClass}"/></td></tr>
<tr><th>Executable</th><td><c:out value="${info.executable}"/></td></tr>
<tr><th>Working directory</th><td><c:out value="${info.workingDir}"/></td></tr>
<tr><th>Type</th><td><c:out value="${info.transformerType}"/></td></tr>
<tr><th>Import / export / export job / named location</th><td>${info.importTransformer} / ${info.exportTransformer} / ${info.exportJobTransformer} / ${info.namedLocationTransformer}</td></tr>
<tr><th>Enabled</th><td>${info['public']}</td></tr>
<tr><th>System</th><td>${info.systemTransformer}</td></tr>
<tr><th>Legacy id</th><td>${info.legacyId}</td></tr>
<tr><th>Updated</th><td><c:out value="${info.userId}"/> ${info.updateDate}</td></tr>
</table>
<c:if test="${not st}"><p><a href="${ctx}/do/TransformerEditView?transformer_id=${fn:escapeXml(info.id)}&page=details">Edit</a></p></c:if>
</c:if>
</c:when>
<c:when test="${tab == 'attributes'}">
<c:set var="attrs" value="${not empty requestScope.info_after_save ? requestScope.info_after_save : requestScope.list_of_attributes}"/>
<c:if test="${not st}"><p><a href="${ctx}/do/TransformerAttributeEditView?transformer_id=${tid}&is_System_Transformer=false">New attribute</a></p></c:if>
<table border="1">
<tr><th>No.</th><th>Name</th><th>Description</th><th>Default</th><th>Data type</th><th>Required</th><th></th></tr>
<c:forEach items="${attrs}" var="a">
<tr><td>${a.argumentNumber}</td>
<td><a href="${ctx}/do/TransformerAttributeView?attribute_id=${a.id}&transformer_id=${tid}&is_System_Transformer=${st}"><c:out value="${a.name}"/></a></td>
<td><c:out value="${a.description}"/></td><td><c:out value="${a.defaultValue}"/></td><td><c:out value="${a.dataType.name}"/></td><td>${a.required}</td>
<td><c:if test="${not st}">
<form method="post" action="${ctx}/do/TransformerAttributeDelete"><input type="hidden" name="attribute_id" value="${a.id}"/>
<input type="hidden" name="transformer_id" value="${tid}"/><input type="hidden" name="is_System_Transformer" value="false"/>
<t:nonce id="${sid}"/><input type="submit" value="Delete"/></form>
<form method="post" action="${ctx}/do/TransformerAttributeSequence"><input type="hidden" name="attribute_id" value="${a.id}"/>
<input type="hidden" name="transformer_id" value="${tid}"/><input type="hidden" name="is_System_Transformer" value="false"/>
<select name="position"><option>BEFORE</option><option>AFTER</option></select>
<select name="target_id"><c:forEach items="${attrs}" var="o"><c:if test="${o.id != a.id}"><option value="${o.id}"><c:out value="${o.name}"/></option></c:if></c:forEach></select>
<t:nonce id="${sid}"/><input type="submit" value="Move"/></form>
</c:if></td></tr>
</c:forEach>
</table>
</c:when>
<c:when test="${tab == 'configattr'}">
<c:set var="config" value="${requestScope.transformerDetail}"/>
<c:if test="${not st}"><p><a href="${here}&page=configattr&mode=edit">Edit values</a> | <a href="${here}&page=configattr&mode=new">Add</a></p></c:if>
<c:choose>
<c:when test="${requestScope.mode == 'edit' or requestScope.mode == 'new'}">
<form method="post" action="${ctx}/do/TransformerConfigAttributeSave">
<input type="hidden" name="transformer_id" value="${tid}"/><input type="hidden" name="is_System_Transformer" value="${st}"/>
<table border="1"><tr><th>Name</th><th>Value</th></tr>
<c:if test="${requestScope.mode == 'edit'}"><c:forEach items="${config}" var="e">
<tr><td><input type="hidden" name="propertyname" value="${fn:escapeXml(e.key)}"/><c:out value="${e.key}"/></td>
<td><input name="propertyvalue" value="${fn:escapeXml(e.value)}"/></td></tr>
</c:forEach></c:if>
<c:if test="${requestScope.mode == 'new'}"><tr><td><input name="propertyname"/></td><td><input name="propertyvalue"/></td></tr></c:if>
</table>
<t:nonce id="${sid}"/><input type="submit" value="Save"/> <a href="${here}&page=configattr">Cancel</a>
</form>
</c:when>
<c:otherwise>
<table border="1"><tr><th>Name</th><th>Value</th><th></th></tr>
<c:forEach items="${config}" var="e">
<tr><td><c:out value="${e.key}"/></td><td><c:out value="${e.value}"/></td>
<td><c:if test="${not st}"><form method="post" action="${ctx}/do/TransformerConfigAttributeDelete">
<input type="hidden" name="transformer_id" value="${tid}"/><input type="hidden" name="is_System_Transformer" value="${st}"/>
<input type="hidden" name="propertyname" value="${fn:escapeXml(e.key)}"/><t:nonce id="${sid}"/><input type="submit" value="Delete"/></form></c:if></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
</c:when>
<c:when test="${tab == 'instances'}">
<p><a href="${ctx}/do/TransformerInstanceEditView?transformer_id=${tid}&page=new&is_System_Transformer=${st}">New instance</a></p>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Description</th><th>Downloadable</th><th>Schedulable</th><th></th></tr>
<c:forEach items="${requestScope.list_of_transformer_instances}" var="i">
<c:set var="iq" value="transformer_id=${tid}&transformer_instance_id=${fn:escapeXml(i.id)}&is_System_Transformer=${st}"/>
<tr><td><a href="${ctx}/do/TransformerInstanceDetailView?${iq}"><c:out value="${i.id}"/></a></td>
<td><c:out value="${i.name}"/></td><td><c:out value="${i.description}"/></td><td>${i.downloadable}</td><td>${i.schedulable}</td>
<td><a href="${ctx}/do/TransformerInstanceEditView?${iq}&page=edit">Edit</a>
<form method="post" action="${ctx}/do/TransformerInstanceDelete"><input type="hidden" name="transformer_id" value="${tid}"/>
<input type="hidden" name="transformer_instance_id" value="${fn:escapeXml(i.id)}"/><input type="hidden" name="is_System_Transformer" value="${st}"/>
<t:nonce id="${sid}"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</c:when>
</c:choose>
</body></html>

<%@ include file="head.jspf" %>
<%-- new or edited transformer instance over two tabs; a tab button posts the form to the edit view (tabSwitch), which keeps it in the session --%>
<c:set var="tab" value="${empty param.tab ? 'instancevalues' : param.tab}"/>
<c:set var="mode" value="${empty requestScope.page ? param.page : requestScope.page}"/>
<c:set var="dt" value="${sessionScope.isDeliveryTemplate == true}"/>
<c:set var="attrs" value="${not empty requestScope.list_of_attributes ? requestScope.list_of_attributes : sessionScope.list_of_attributes}"/>
<html><head><title>Transformer instance</title></head>
<body>
<h1>${mode == 'edit' ? 'Edit transformer instance' : 'Add new instance'}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/TransformerInstanceSave">
<input type="hidden" name="transformer_id" value="${fn:escapeXml(requestScope.transformer_id)}"/>
<c:if test="${mode == 'edit'}"><input type="hidden" name="transformer_instance_id" value="${fn:escapeXml(id)}"/></c:if>
<input type="hidden" name="is_System_Transformer" value="${requestScope.is_System_Transformer == true}"/>
<input type="hidden" name="page" value="${fn:escapeXml(mode)}"/>
<input type="hidden" name="isDeliveryTemplate" value="${dt}"/>
<c:if test="${dt}"><p>
<button type="submit" name="tab" value="instancevalues" formaction="${ctx}/do/TransformerInstanceEditView?tabSwitch=true" ${tab == 'instancevalues' ? 'disabled' : ''}>Instance values</button>
<button type="submit" name="tab" value="usergroups" formaction="${ctx}/do/TransformerInstanceEditView?tabSwitch=true" ${tab == 'usergroups' ? 'disabled' : ''}>User groups</button></p></c:if>
<table>
<tr><th>Id</th><td><input name="id" value="${fn:escapeXml(id)}" <c:if test="${mode == 'edit'}">readonly</c:if>/></td></tr>
<tr><th>Name</th><td><input name="name" value="${fn:escapeXml(name)}"/></td></tr>
<tr><th>Description</th><td><input name="description" value="${fn:escapeXml(description)}"/></td></tr>
<c:if test="${sessionScope.showIsDownloadable}"><tr><th>Downloadable</th><td><input type="checkbox" name="downloadable" value="true" <c:if test="${downloadable}">checked</c:if>/></td></tr></c:if>
<tr><th>Schedulable</th><td><input type="checkbox" name="schedulable" value="true" <c:if test="${schedulable}">checked</c:if>/></td></tr>
<c:if test="${dt}"><tr><th>File template</th><td><input name="fileTemplate" value="${fn:escapeXml(fileTemplate)}"/></td></tr></c:if>
</table>
<c:choose>
<c:when test="${dt and tab == 'usergroups'}">
<p>Restriction: <label><input type="radio" name="restriction" value="allow-all" <c:if test="${restriction == 'allow-all'}">checked</c:if>/> allow all except the groups below</label>
<label><input type="radio" name="restriction" value="deny-all" <c:if test="${restriction != 'allow-all'}">checked</c:if>/> deny all except the groups below</label></p>
<p>Pick user groups in the tree; the picked groups are listed on the right.</p>
<iframe name="tree" width="45%" height="300" src="${ctx}/do/DisplayUserGroupHierarchy?type=TransformerInstance&resetState=TRUE"></iframe>
<iframe name="detail" width="45%" height="300" src="${ctx}/do/UserGroupTransformerInstance"></iframe>
</c:when>
<c:otherwise>
<table border="1"><tr><th>No.</th><th>Attribute</th><th>Value</th></tr>
<c:forEach items="${attrs}" var="a">
<c:set var="value" value="${mode == 'edit' ? '' : a.defaultValue}"/>
<c:forEach items="${attributeValues}" var="v"><c:if test="${v.argumentNumber == a.argumentNumber}"><c:set var="value" value="${v.value}"/></c:if></c:forEach>
<tr><td>${a.argumentNumber}<input type="hidden" name="argumentName" value="${a.argumentNumber}"/></td><td><c:out value="${a.name}"/>${a.required ? ' *' : ''}</td>
<td><input name="argumentValue" value="${fn:escapeXml(value)}"/></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
<t:nonce id="${sid}"/><button type="submit" name="tab" value="${tab}">Save</button> <a href="${fn:escapeXml(requestScope.cancelLink)}">Cancel</a>
</form>
</body></html>

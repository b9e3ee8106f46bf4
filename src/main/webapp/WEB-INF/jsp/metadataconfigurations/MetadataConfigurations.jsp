<%@ include file="header.jspf" %>
<html><head><title>Metadata Editor</title></head>
<body>
<h1><c:if test="${not empty template_icon}"><img src="${template_icon}" alt="" width="24"/></c:if> Metadata Editor</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<h2>Quick Add</h2>
<ul>
<li><a href="${ctx}/do/CreateModel">Model</a></li>
<li><a href="${ctx}/do/CreateFieldGroup">Field Group</a></li>
<li><a href="${ctx}/do/CreateField">Field</a></li>
<li><a href="${ctx}/do/CreateTabularField">Tabular Field</a></li>
<li><a href="${ctx}/do/CreateLookupDomain">Lookup Domain</a></li>
<li><a href="${ctx}/do/CreateCascadingGroup">Cascading Group</a></li>
</ul>
<h2>Configuration</h2>
<ul>
<li><a href="${ctx}/do/DisplayModels">Models</a></li>
<li><a href="${ctx}/do/DisplayFieldGroups">Field Groups</a></li>
<li><a href="${ctx}/do/DisplayFields">Fields</a></li>
<li><a href="${ctx}/do/DisplayTabularFields">Tabular Fields</a></li>
<li><a href="${ctx}/do/DisplayLookupDomains">Lookup Domains</a></li>
<li><a href="${ctx}/do/DisplayCascadingGroups">Cascading Groups</a></li>
</ul>
<h2>Pending changes</h2>
<c:forEach var="step" items="Validate,Apply,Revert">
<form method="post" action="${ctx}/do/${step}MetadataConfigurations" style="display:inline">
<t:nonce id="${nonceId}"/>
<input type="submit" value="${step}"/>
</form>
</c:forEach>
<c:if test="${sessionScope.metadataValidationMessages != null}">
<h3>Validation</h3>
<c:if test="${empty sessionScope.metadataValidationMessages}"><p class="info">The metadata configuration is valid.</p></c:if>
<ul><c:forEach var="m" items="${sessionScope.metadataValidationMessages}"><li class="error"><c:out value="${m.message}"/></li></c:forEach></ul>
</c:if>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

<%@ include file="head.jspf" %>
<%-- a transformer instance: its values, and for a delivery template its restriction, file template and excepted user groups --%>
<c:set var="tab" value="${empty param.tab ? 'instancevalues' : param.tab}"/>
<c:set var="dt" value="${requestScope.isDeliveryTemplate == true}"/>
<html><head><title>Transformer instance</title></head>
<body>
<h1>Transformer instance details</h1>
<p><a href="${fn:escapeXml(requestScope.backLink)}"><c:out value="${requestScope.backLinkTitle}"/></a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${dt}"><p><a href="?transformer_id=${fn:escapeXml(requestScope.transformer_id)}&transformer_instance_id=${fn:escapeXml(requestScope.transformer_instance_id)}&is_System_Transformer=${fn:escapeXml(param.is_System_Transformer)}&tab=instancevalues">Instance values</a> |
<a href="?transformer_id=${fn:escapeXml(requestScope.transformer_id)}&transformer_instance_id=${fn:escapeXml(requestScope.transformer_instance_id)}&is_System_Transformer=${fn:escapeXml(param.is_System_Transformer)}&tab=usergroups">User groups</a></p></c:if>
<table>
<tr><th>Id</th><td><c:out value="${id}"/></td></tr>
<tr><th>Name</th><td><c:out value="${name}"/></td></tr>
<tr><th>Description</th><td><c:out value="${description}"/></td></tr>
<c:if test="${sessionScope.showIsDownloadable}"><tr><th>Downloadable</th><td>${downloadable}</td></tr></c:if>
<tr><th>Schedulable</th><td>${schedulable}</td></tr>
<c:if test="${dt}"><tr><th>File template</th><td><c:out value="${fileTemplate}"/></td></tr></c:if>
</table>
<c:choose>
<c:when test="${dt and tab == 'usergroups'}">
<p>Restriction: <c:out value="${restriction}"/></p>
<h2>User groups</h2>
<ul><c:forEach items="${sessionScope.selectedUserGroups}" var="g"><li>${fn:replace(fn:escapeXml(g.value), '&amp;gt;', '&gt;')}</li></c:forEach></ul>
</c:when>
<c:otherwise>
<table border="1"><tr><th>No.</th><th>Attribute</th><th>Value</th></tr>
<c:forEach items="${requestScope.list_of_attributes}" var="a"><tr><td>${a.argumentNumber}</td><td><c:out value="${a.name}"/></td>
<td><c:forEach items="${attributeValues}" var="v"><c:if test="${v.argumentNumber == a.argumentNumber}"><c:out value="${v.value}"/></c:if></c:forEach></td></tr></c:forEach>
</table>
</c:otherwise>
</c:choose>
<p><a href="${fn:escapeXml(requestScope.editLink)}">Edit</a></p>
</body></html>

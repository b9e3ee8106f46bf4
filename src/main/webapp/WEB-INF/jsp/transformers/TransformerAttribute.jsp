<%@ include file="head.jspf" %>
<c:set var="a" value="${requestScope.attributeDetail}"/>
<html><head><title>Transformer attribute</title></head>
<body>
<h1>Transformer attribute details</h1>
<p><a href="${fn:escapeXml(requestScope.backLink)}"><c:out value="${requestScope.backLinkTitle}"/></a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${not empty a}">
<table>
<tr><th>Number</th><td>${a.argumentNumber}</td></tr>
<tr><th>Name</th><td><c:out value="${name}"/></td></tr>
<tr><th>Description</th><td><c:out value="${description}"/></td></tr>
<tr><th>Default value</th><td><c:out value="${defaultValue}"/></td></tr>
<tr><th>Option</th><td><c:out value="${argumentOption}"/></td></tr>
<tr><th>Data type</th><td><c:out value="${mapOfArgumentDataType[argumentDataType].name}"/></td></tr>
<tr><th>Option type</th><td><c:out value="${mapOfArgumentOptionType[argumentOptionType].name}"/></td></tr>
<tr><th>Display</th><td><c:out value="${mapOfArgumentDisplay[argumentDisplay].name}"/></td></tr>
<tr><th>Required</th><td>${required}</td></tr>
</table>
<h2>Values</h2>
<table border="1"><tr><th>Name</th><th>Value</th></tr>
<c:forEach items="${transformerArgumentValues}" var="v"><tr><td><c:out value="${v.name}"/></td><td><c:out value="${v.value}"/></td></tr></c:forEach>
</table>
<c:if test="${requestScope.is_System_Transformer != true}"><p><a href="${fn:escapeXml(requestScope.editLink)}">Edit</a></p></c:if>
</c:if>
</body></html>

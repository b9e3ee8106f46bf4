<%@ include file="head.jspf" %>
<html><head><title>Result</title></head>
<body>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${not empty actionUrl}"><p><a href="${ctx}/${actionUrl}">Continue</a></p></c:if>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Error</title></head>
<body>
<h1>Error</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${pageContext.request.contextPath}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

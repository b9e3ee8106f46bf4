<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Map youtube account to delivery template</title></head>
<body>
<h1>Map youtube account to delivery template</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
</body></html>

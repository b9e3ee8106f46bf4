<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Administration login</title></head>
<body>
<h1>Administration login</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${pageContext.request.contextPath}/Admin.do?action=login">
<p>User name <input type="text" name="username"/></p>
<p>Password <input type="password" name="password"/></p>
<p><input type="submit" value="Log in"/></p>
</form>
</body></html>

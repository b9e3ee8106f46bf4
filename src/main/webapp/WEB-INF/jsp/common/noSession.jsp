<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>Session ended</title></head>
<body>
<h1>Session ended</h1>
<p><c:out value="${empty message ? 'There is no valid session. Please login again.' : message}"/></p>
<p><a href="${pageContext.request.contextPath}/Admin.do?action=showWelcome">Sign in</a></p>
</body></html>

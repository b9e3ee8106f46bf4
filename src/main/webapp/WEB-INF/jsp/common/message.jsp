<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>Message</title></head>
<body>
<h1>Message</h1>
<p><c:out value="${message}"/></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${pageContext.request.contextPath}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

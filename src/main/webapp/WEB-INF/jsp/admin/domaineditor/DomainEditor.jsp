<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="admin" value="${pageContext.request.contextPath}/Admin.do"/>
<html><head><title>Domain editor</title></head>
<body>
<h1>Domain editor</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<table border="1">
<tr><th>Domain</th><th>Id</th></tr>
<c:forEach var="d" items="${sessionScope.web_admin_session.displayableDomains}">
<c:url var="manage" value="/Admin.do"><c:param name="action" value="managedomain"/><c:param name="DOMAIN_ID" value="${d.key}"/><c:param name="DOMAIN_NAME" value="${d.value}"/></c:url>
<tr><td><a href="${manage}"><c:out value="${d.value}"/></a></td><td><c:out value="${d.key}"/></td></tr>
</c:forEach>
</table>
<p><a href="${admin}?action=showWelcome">Home</a></p>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Map youtube account to delivery template</title></head>
<body>
<h1>Map youtube account to delivery template</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<table border="1"><tr><th>Transformer</th><th>YouTube channel e-mail</th><th>Client id</th><th></th></tr>
<c:forEach var="y" items="${youTubeAuthCredentials}">
<tr><td><c:out value="${y.transformerName}"/> (<c:out value="${y.transformerInstanceId}"/>)</td><td><c:out value="${y.youtubeChannelEmailId}"/></td>
<td><c:out value="${y.clientId}"/></td>
<td><form method="post" action="${ctx}/do/DeleteYouTubeConfiguration" style="display:inline">
<input type="hidden" name="transformerInstanceId" value="<c:out value='${y.transformerInstanceId}'/>"/>
<input type="hidden" name="transformerName" value="<c:out value='${y.transformerName}'/>"/>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/><input type="submit" value="Remove"/></form></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/CreateYouTubeConfiguration">Map a YouTube account</a></p>
</body></html>

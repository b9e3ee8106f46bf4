<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title><c:out value="${template_title}"/></title></head>
<body>
<h1>Edit cluster node <c:out value="${clusteredNode.name}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p>Address: <c:out value="${clusteredNode.baseUrl}"/></p>
<form method="post" action="${ctx}/Admin.do?action=updateclusterinfo">
<input type="hidden" name="nodeName" value="<c:out value='${clusteredNode.name}'/>"/>
<p>Protocol <select name="nodeProtocol"><c:forEach var="p" items="HTTP,HTTPS"><option value="${p}" ${p eq clusteredNode.protocol ? 'selected' : ''}>${p}</option></c:forEach></select></p>
<p>Port <input name="nodePort" value="<c:out value='${clusteredNode.port}'/>"/></p>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Save"/> <a href="${ctx}/Admin.do?action=showclusterinfo">Cancel</a>
</form>
</body></html>

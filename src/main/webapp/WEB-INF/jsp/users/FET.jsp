<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="edit" value="${not empty feature or param.mode == 'edit'}"/>
<html><head><title><c:out value="${template_title}"/></title></head>
<body>
<h1><c:out value="${empty template_title ? 'Function enablement token' : template_title}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/saveFET?mode=${edit ? 'edit' : 'new'}">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<p>Id <input type="text" name="id" ${edit ? 'readonly' : ''} value="<c:out value='${empty feature ? param.id : feature.id.id}'/>"/></p>
<p>Description <input type="text" name="description" value="<c:out value='${empty feature ? param.description : feature.description}'/>"/></p>
<p>Action <input type="text" name="actionName" value="<c:out value='${empty feature ? param.actionName : feature.action}'/>"/>
Details <input type="text" name="actionDetails" value="<c:out value='${empty feature ? param.actionDetails : feature.actionDetails}'/>"/></p>
<p>Target <input type="text" name="target" value="<c:out value='${empty feature ? param.target : feature.target}'/>"/>
Details <input type="text" name="targetDetails" value="<c:out value='${empty feature ? param.targetDetails : feature.targetDetails}'/>"/></p>
<p><input type="submit" value="Save"/></p>
</form>
<p><a href="${ctx}/do/displayFETs">Function enablement tokens</a></p>
</body></html>

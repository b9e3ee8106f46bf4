<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="m" value="${empty mode ? param.mode : mode}"/>
<c:set var="failed" value="${failure == 'TRUE'}"/>
<html><head><title><c:out value="${template_title}"/></title></head>
<body>
<h1><c:out value="${empty template_title ? 'Role' : template_title}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${m == 'new' and not empty infoMsgs}"><c:set var="m" value="done"/></c:if>
<c:if test="${m != 'done'}">
<form method="post" action="${ctx}/do/processRole?mode=${m}&amp;roleid=${role.id}">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<p>Name <input type="text" name="roleName" ${m == 'view' ? 'disabled' : ''} value="<c:out value='${failed ? requestParamRoleName : role.name}'/>"/></p>
<p>Description <input type="text" name="roleDescription" ${m == 'view' ? 'disabled' : ''} value="<c:out value='${failed ? requestParamRoleDescription : role.description}'/>"/></p>
<table border="1"><tr><th>Enabled</th><th>Token</th><th>Description</th><th>Custom</th></tr>
<c:forEach var="fet" items="${listOfFeatures}">
<c:set var="on" value="false"/>
<c:forEach var="id" items="${listOfFETsForRole}"><c:if test="${id.id == fet.id.id}"><c:set var="on" value="true"/></c:if></c:forEach>
<c:forEach var="id" items="${failed ? requestParamSelectedFETs : fetIds}"><c:if test="${id == fet.id.id}"><c:set var="on" value="true"/></c:if></c:forEach>
<tr><td><input type="checkbox" name="fetIds" value="<c:out value='${fet.id.id}'/>" ${on ? 'checked' : ''} ${m == 'view' ? 'disabled' : ''}/></td>
<td><a href="${ctx}/do/viewFeature?fetId=<c:out value='${fet.id.id}'/>&amp;backURL=do/viewRoles"><c:out value="${fet.id.id}"/></a></td>
<td><c:out value="${fet.description}"/></td><td><c:out value="${fet.customFET}"/></td></tr>
</c:forEach>
</table>
<c:if test="${m != 'view'}"><p><input type="submit" value="Save"/></p></c:if>
</form>
</c:if>
<p><a href="${ctx}/do/viewRoles">Roles</a> <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

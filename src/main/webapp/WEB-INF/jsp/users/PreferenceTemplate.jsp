<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="tpl" value="${userPreferencesTemplate}"/>
<html><head><title>Preference template</title></head>
<body>
<h1>Preference template <c:out value="${tpl.name}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p>You can create Preference Templates based on a user's preference. A Template can then be specified as default preferences for a user when the user is created or edited.</p>
<c:if test="${mode != 'edit'}">
<c:if test="${templateExist == '1'}">
<form method="post" action="${ctx}/do/SavePreferenceTemplate">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<p>The Preference Template with the specified name already exists. Do you want to overwrite?</p>
<input type="hidden" name="loginName" value="<c:out value='${loginName}'/>"/>
<input type="hidden" name="templateName" value="<c:out value='${templateName}'/>"/>
<input type="hidden" name="description" value="<c:out value='${description}'/>"/>
<input type="submit" value="Overwrite"/>
</form>
</c:if>
<form method="post" action="${ctx}/do/CheckPreference">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<p>Copy the preferences of login name <input type="text" name="loginName" value="<c:out value='${loginName}'/>"/>
(<a href="${ctx}/do/DisplayUserSearch?userSelectionType=single&amp;searchFrom=PreferenceTemplate">find users</a>)</p>
<p>Template name <input type="text" name="templateName" value="<c:out value='${templateName}'/>"/></p>
<p>Description <input type="text" name="description" value="<c:out value='${description}'/>"/></p>
<p><input type="submit" value="Create"/></p>
</form>
</c:if>
<c:if test="${mode == 'edit' and not empty tpl}">
<table border="1"><tr><th>Preference</th><th>Value</th></tr>
<c:forEach var="p" items="${tpl.preferences}"><tr><td><c:out value="${p.key}"/></td><td><c:out value="${p.value}"/></td></tr></c:forEach>
</table>
<jsp:include page="SelectedUserGroups.jsp">
<jsp:param name="preferenceTemplateId" value="${tpl.prefTemplateId.id}"/>
<jsp:param name="templateName" value="${tpl.name}"/>
<jsp:param name="description" value="${tpl.description}"/>
</jsp:include>
</c:if>
<p><a href="${ctx}/Admin.do?action=showpreferenceadmin">Preference templates</a> (page <c:out value="${page}"/>)</p>
</body></html>

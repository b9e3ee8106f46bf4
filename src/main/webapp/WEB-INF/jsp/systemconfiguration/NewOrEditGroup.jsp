<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="form" value="${groupDetailsForm}"/>
<html><head><title>Configuration group</title></head>
<body>
<h1><c:out value="${empty form.groupId ? 'Configuration group' : 'Edit group'}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${form.readOnly}"><p>This group is read-only.</p></c:if>
<form method="post" action="${ctx}/do/SaveNewOrUpdateGroup">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="groupId" value="<c:out value='${form.groupId}'/>"/>
<p>Name <input name="groupName" value="<c:out value='${form.groupName}'/>"/>
Description <input name="description" value="<c:out value='${form.description}'/>"/>
<label><input type="checkbox" name="enabled" value="true" ${form.enabled ? 'checked' : ''}/> Enabled</label></p>
<input type="submit" value="Save"/>
</form>
<p><a href="${ctx}/do/GroupsList">Settings</a> | <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="form" value="${groupDetailsForm}"/>
<html><head><title>View group</title></head>
<body>
<h1>View group: <c:out value="${form.groupName}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><c:out value="${form.description}"/> (enabled: ${form.enabled})</p>
<p><a href="${ctx}/do/NewOrEditGroup?groupId=<c:out value='${param.groupId}'/>">Edit group</a>
| <a href="${ctx}/do/NewOrEditComponent?groupId=<c:out value='${param.groupId}'/>">New component</a></p>
<c:choose><c:when test="${empty form.componentsList}"><p>No components available</p></c:when><c:otherwise>
<table><tr><th>Component</th><th>Key</th><th>Description</th><th>Enabled</th><th>Settings</th><th></th></tr>
<c:forEach var="cp" items="${form.componentsList}">
<tr><td><a href="${ctx}/do/NewOrEditComponent?componentId=${cp.id}"><c:out value="${cp.component}"/></a></td>
<td><c:out value="${cp.key}"/></td><td><c:out value="${cp.description}"/></td><td>${cp.enabled}</td>
<td><c:forEach var="d" items="${cp.systemConfigurationDataList}"><c:out value="${d.name}=${d.value}"/> </c:forEach></td>
<td><form method="post" action="${ctx}/do/DeleteSystemSettingsComponentById" style="display:inline">
<input type="hidden" name="componentId" value="${cp.id}"/><input type="hidden" name="groupId" value="<c:out value='${param.groupId}'/>"/>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach></table></c:otherwise></c:choose>
<p><a href="${ctx}/do/GroupsList">Settings</a> | <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

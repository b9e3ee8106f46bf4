<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="form" value="${componentDetailsForm}"/>
<html><head><title>Component</title></head>
<body>
<h1><c:out value="${empty form.id ? 'New component' : 'Edit component'}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${form.readOnly}"><p>This component is read-only.</p></c:if>
<form method="post" action="${ctx}/do/SaveNewOrUpdateComponent">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="id" value="<c:out value='${form.id}'/>"/>
<input type="hidden" name="groupId" value="<c:out value='${form.groupId}'/>"/>
<p>Component <input name="component" value="<c:out value='${form.component}'/>"/>
Key <input name="key" value="<c:out value='${form.key}'/>"/>
Description <input name="componentDescription" value="<c:out value='${form.componentDescription}'/>"/>
<label><input type="checkbox" name="componentEnabled" value="true" ${form.componentEnabled ? 'checked' : ''}/> Enabled</label></p>
<c:if test="${empty form.systemConfigurationDataList}"><p>No properties available</p></c:if>
<table><tr><th>Name</th><th>Value</th><th>Data type</th><th>Enabled</th><th>Public</th><th>Description</th><th>Delete</th></tr>
<c:forEach var="d" items="${form.systemConfigurationDataList}"><%@ include file="settingRow.jspf" %></c:forEach>
<c:remove var="d"/>
<c:forEach begin="1" end="2"><%@ include file="settingRow.jspf" %></c:forEach>
</table>
<input type="submit" value="Save"/>
</form>
<p><a href="${ctx}/do/GroupDetails?groupId=<c:out value='${form.groupId}'/>">Group</a> | <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

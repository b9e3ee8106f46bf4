<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Intelligent storage management</title></head>
<body>
<%@ include file="tabs.jspf" %>
<table border="1"><tr><th>Name</th><th>Active</th><th>Destination content manager</th><th>Saved search</th><th>Recurrence</th><th>Starts</th><th>Ends</th><th></th></tr>
<c:forEach var="s" items="${schedules}">
<tr><td><a href="${ctx}/do/EditBusinessRules?rulename=<c:out value='${s.name}'/>"><c:out value="${s.name}"/></a></td>
<td>${s.disabled ? 'No' : 'Yes'}</td>
<td><c:forEach var="cm" items="${contentManagerInfoList}"><c:if test="${cm.id == s.destinationContentManager}"><c:out value="${cm.name}"/></c:if></c:forEach>
(<c:out value="${s.destinationContentManager}"/>)</td>
<td><c:out value="${s.savedSearchId}"/></td>
<td>${s.jobRecurrence.recurrenceType} <c:out value="${s.jobRecurrence.scheduleString}"/></td>
<td>${s.jobRecurrence.startTime}</td><td>${s.jobRecurrence.endTime}</td>
<td><form method="post" action="${ctx}/do/DeleteBusinessRules" style="display:inline">
<input type="hidden" name="rulename" value="<c:out value='${s.name}'/>"/><t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/AddBusinessRules">New business rule</a></p>
</body></html>

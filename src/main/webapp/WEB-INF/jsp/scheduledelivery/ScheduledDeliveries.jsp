<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Scheduled Deliveries</title></head>
<body>
<h1>Scheduled Deliveries</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<table border="1"><tr><th>Name</th><th>Active</th><th>Recurrence</th><th>Starts</th><th>Ends</th><th>Folders</th><th>Modified assets only</th><th></th></tr>
<c:forEach var="s" items="${schedules}">
<tr><td><a href="${ctx}/do/EditScheduledDelivery?name=<c:out value='${s.name}'/>"><c:out value="${s.name}"/></a></td>
<td>${s.disabled ? 'No' : 'Yes'}</td>
<td>${s.jobRecurrence.recurrenceType} <c:out value="${s.jobRecurrence.scheduleString}"/></td>
<td>${s.jobRecurrence.startTime}</td><td>${s.jobRecurrence.endTime}</td>
<td><c:out value="${s.selectionContext.folderIds}"/> (${s.selectionContext.includeDescendants})</td>
<td>${s.deliveryModifiedAssetsOnly}</td>
<td><form method="post" action="${ctx}/do/DeleteScheduledDelivery" style="display:inline">
<input type="hidden" name="deliveryName" value="<c:out value='${s.name}'/>"/><t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</body></html>

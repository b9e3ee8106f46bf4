<%@ page contentType="text/html;charset=UTF-8" import="com.eldanex.web.mediaanalysis.MessageKeyCatalog" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>${MessageKeyCatalog.MEDIA_ANALYSIS_TITLE}</title></head>
<body>
<h1>${MessageKeyCatalog.MEDIA_ANALYSIS_TITLE}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${not maEnabled}"><p class="info">${MessageKeyCatalog.MAENABLED_INFO}</p></c:when>
<c:otherwise>
<p><a href="${ctx}/do/AddMediaAnalysisSchedule">Add schedule</a></p>
<table border="1">
<tr><th>Name</th><th>Saved search</th><th>Active</th><th>Recurrence</th><th>Schedule</th><th>Start</th><th>End</th><th></th></tr>
<c:forEach var="s" items="${schedules}">
<tr>
<td><c:out value="${s.name}"/></td>
<td><c:out value="${s.savedSearchId}"/></td>
<td>${s.disabled ? 'No' : 'Yes'}</td>
<td>${s.jobRecurrence.recurrenceType}</td>
<td><c:out value="${s.jobRecurrence.scheduleString}"/></td>
<td><fmt:formatDate value="${s.jobRecurrence.startTime}" pattern="MM/dd/yyyy HH:mm:ss"/></td>
<td><fmt:formatDate value="${s.jobRecurrence.endTime}" pattern="MM/dd/yyyy HH:mm:ss"/></td>
<td><c:url var="edit" value="/do/EditMediaAnalysisSchedule"><c:param name="schedulename" value="${s.name}"/></c:url>
<a href="${edit}">Edit</a>
<form method="post" action="${ctx}/do/DeleteMediaAnalysisSchedule" style="display:inline">
<input type="hidden" name="schedulename" value="<c:out value='${s.name}'/>"/>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Delete"/>
</form></td>
</tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/do/MAConfidenceTypes">Confidence thresholds</a> |
<a href="${ctx}/Admin.do?action=showQueueJobs">Analysis queue</a> |
<a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

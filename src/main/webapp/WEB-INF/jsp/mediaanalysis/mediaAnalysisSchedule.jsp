<%@ page contentType="text/html;charset=UTF-8" import="com.eldanex.web.mediaanalysis.MessageKeyCatalog" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="editing" value="${not empty schedule or not empty param.schedulename}"/>
<c:set var="title" value="${editing ? MessageKeyCatalog.MEDIA_ANALYSIS_EDIT_PAGE_TITLE : MessageKeyCatalog.MEDIA_ANALYSIS_NEW_PAGE_TITLE}"/>
<html><head><title>${title}</title></head>
<body>
<h1>${title}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${not maEnabled}"><p class="info">${MessageKeyCatalog.MAENABLED_INFO}</p></c:if>
<form method="post" action="${ctx}/do/SaveMediaAnalysisSchedule">
<c:if test="${editing}"><input type="hidden" name="schedulename" value="<c:out value='${empty param.schedulename ? name : param.schedulename}'/>"/></c:if>
<p>Name <input type="text" name="name" value="<c:out value='${name}'/>" ${editing ? 'readonly' : ''}/></p>
<p>Saved search <select name="savedSearch">
<c:forEach var="search" items="${savedSearchList}">
<option value="${search.id}" ${search.id.asString() == savedSearch ? 'selected' : ''}><c:out value="${search.name}"/></option>
</c:forEach></select></p>
<p>Active <select name="active"><option value="1">Yes</option><option value="0" ${active == '0' ? 'selected' : ''}>No</option></select></p>
<p>Start date (MM/dd/yyyy) <input type="text" name="startDate" value="<c:out value='${startDate}'/>"/>
time (HH:mm:ss) <input type="text" name="startTime" value="<c:out value='${startTime}'/>"/></p>
<p>End date (MM/dd/yyyy, optional) <input type="text" name="endDate" value="<c:out value='${endDate}'/>"/></p>
<p>Recurrence <select name="recurrence">
<c:forEach var="r" items="DAILY,WEEKLY,MONTHLY"><option ${recurrence == r ? 'selected' : ''}>${r}</option></c:forEach>
</select></p>
<p>Daily <input type="text" name="daily" value="<c:out value='${daily}'/>"/></p>
<p>Week days
<c:forEach var="d" items="MON,TUE,WED,THU,FRI,SAT,SUN">
<c:set var="on" value="false"/><c:forEach var="w" items="${weekDays}"><c:if test="${w == d}"><c:set var="on" value="true"/></c:if></c:forEach>
<label><input type="checkbox" name="weekDays" value="${d}" ${on ? 'checked' : ''}/>${d}</label>
</c:forEach></p>
<p>Day of month <input type="text" name="dayOfMonth" value="<c:out value='${dayOfMonth}'/>"/></p>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Save"/>
</form>
<p><a href="${ctx}/do/DisplayMediaAnalysisManager">Back to ${MessageKeyCatalog.MEDIA_ANALYSIS_TITLE}</a></p>
</body></html>

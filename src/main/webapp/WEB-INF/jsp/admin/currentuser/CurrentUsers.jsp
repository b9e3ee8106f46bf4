<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:url var="list" value="/Admin.do"><c:param name="action" value="searchUserSessions"/><c:param name="searchCriteria" value="${searchCriteria}"/>
<c:param name="searchUserField" value="${searchUserField}"/><c:param name="searchTimeDuration" value="${searchTimeDuration}"/>
<c:param name="hideInternalSessionFlag" value="${hideInternalSessionFlag}"/><c:param name="noOfItems" value="${noOfItems}"/>
<c:param name="pageCount" value="${pageCount}"/></c:url>
<html><head><title>Active user sessions</title></head>
<body>
<h1>Active user sessions</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="get" action="${ctx}/Admin.do">
<input type="hidden" name="action" value="searchUserSessions"/>
<input type="hidden" name="sortBy" value="${sortBy}"/><input type="hidden" name="isSort" value="false"/>
<p>Search by <select name="searchCriteria">
<option value="name" ${searchCriteria == 'name' ? 'selected' : ''}>name</option>
<option value="loginId" ${searchCriteria == 'loginId' ? 'selected' : ''}>login id</option>
<option value="time" ${searchCriteria == 'time' ? 'selected' : ''}>login time</option></select>
<input type="text" name="searchUserField" value="<c:out value='${searchUserField}'/>"/>
<select name="searchTimeDuration"><option value="oneday" ${searchTimeDuration == 'oneday' ? 'selected' : ''}>last day</option>
<option value="week" ${searchTimeDuration == 'week' ? 'selected' : ''}>last week</option></select>
<label><input type="checkbox" name="hideInternalSessionFlag" value="true" ${hideInternalSessionFlag == 'true' ? 'checked' : ''}/> only signed-in sessions</label>
Per page <select name="noOfItems"><c:forEach var="n" items="10,25,50,75,100"><option ${n == noOfItems ? 'selected' : ''}>${n}</option></c:forEach></select>
<input type="hidden" name="pageCount" value="<c:out value='${pageCount}'/>"/>
<input type="submit" value="Search"/></p>
</form>
<p>${totalUsers} sessions, page ${pageNumber} of ${totalPages}.
<c:forEach var="p" begin="1" end="${totalPages}"><a href="${list}&amp;pageNumber=${p}&amp;sortBy=${sortBy}&amp;isSort=false">${p}</a> </c:forEach></p>
<form method="post" action="${ctx}/Admin.do?action=deleteSessions"
 onsubmit="var ids=[];var b=this.querySelectorAll('input[name=sessionBox]:checked');for(var i=0;i&lt;b.length;i++)ids.push(b[i].value);this.selectedSessionIds.value=ids.join(',');">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="deleteSessions" value="delete"/>
<input type="hidden" name="selectedSessionIds" value="<c:out value='${selectedSessionIds}'/>"/>
<input type="hidden" name="sortBy" value="${sortBy}"/><input type="hidden" name="isSort" value="false"/>
<table border="1"><tr><th></th>
<c:forEach var="h" items="Name,Login id,Role,Server,Client IP,Login time,Last ping,Login type" varStatus="s">
<th><a href="${list}&amp;sortBy=${s.index}&amp;isSort=true&amp;sortorder=${sortorder}">${h}</a>${sortBy == s.index ? (sortorder == '1' ? ' v' : ' ^') : ''}</th></c:forEach>
<th>Client machine</th><th>Session</th></tr>
<c:forEach var="u" items="${current_users}">
<tr><td><c:if test="${u.sessionId != currentWorkingSession}"><input type="checkbox" name="sessionBox" value="${u.sessionId}"/></c:if></td>
<td><c:out value="${u.name}"/></td><td><c:out value="${u.loginId}"/></td><td><c:out value="${u.role}"/></td>
<td><c:out value="${u.serverMachineAddress}"/></td><td><c:out value="${u.clientIp}"/></td><td>${u.loginTime}</td><td>${u.lastPingTime}</td>
<td>${u.loginType}</td><td><c:out value="${u.clientMachineAddress}"/></td>
<td>${u.sessionId}${u.sessionId == currentWorkingSession ? ' (yours)' : ''}<c:if test="${not empty u.ssoToken}"> signed in</c:if></td></tr>
</c:forEach>
</table>
<p><input type="submit" value="Log out selected sessions"/></p>
</form>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:url var="list" value="/Admin.do"><c:param name="action" value="showuseradmin"/><c:param name="searchCriteria" value="${searchCriteria}"/>
<c:param name="searchString" value="${searchString}"/><c:param name="usersTypeSelector" value="${empty param.usersTypeSelector ? 'SHOW_ALL' : param.usersTypeSelector}"/></c:url>
<html><head><title>Users</title></head>
<body>
<h1>Users</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/Admin.do?action=showuserdetail">New user</a></p>
<form method="get" action="${ctx}/Admin.do">
<input type="hidden" name="action" value="showuseradmin"/>
<select name="searchCriteria"><c:forEach var="v" items="${searchValues}" varStatus="s"><option value="${v}" ${v == searchCriteria ? 'selected' : ''}>${SearchLabels[s.index]}</option></c:forEach></select>
<input type="text" name="searchString" value="<c:out value='${searchString}'/>"/>
<select name="usersTypeSelector"><c:forEach var="v" items="${userValues}" varStatus="s"><option value="${v}" ${v == param.usersTypeSelector ? 'selected' : ''}>${userLabels[s.index]}</option></c:forEach></select>
<input type="hidden" name="userCriteria" value="<c:out value='${userCriteria}'/>"/>
<input type="submit" value="Search"/>
</form>
<p>${totalUsers} users, page ${pageCount + 1} of ${totalPages}.
<c:forEach var="p" begin="0" end="${totalPages - 1}"><a href="${list}&amp;pageCount=${p}&amp;totalUsers=${totalUsers}">${p + 1}</a> </c:forEach></p>
<form method="post" action="${ctx}/Admin.do">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<table border="1"><tr><th></th>
<c:forEach var="h" items="Name,Login name,User id,Role,Disabled,Licence,Preference template" varStatus="s">
<th><a href="${list}&amp;sortBy=${s.index}">${h}</a>${sortBy == s.index ? (sortorder == 1 ? ' v' : ' ^') : ''}</th></c:forEach><th>Administrator</th></tr>
<c:forEach var="u" items="${useradmArray}" varStatus="s">
<tr><td><input type="checkbox" name="userIds" value="<c:out value='${u.userId}'/>"/></td>
<td><c:out value="${u.name}"/></td>
<td><a href="${ctx}/Admin.do?action=showuserdetail&amp;userId=<c:out value='${u.userId}'/>"><c:out value="${u.loginName}"/></a></td>
<td><c:out value="${u.userId}"/></td><td><c:out value="${u.roleName}"/> (${u.groupId})</td><td>${u.disabled ? 'yes' : 'no'}</td>
<td>${licenseType[s.index].licenseType}</td><td><c:out value="${u.preferenceTemplate}"/></td><td>${u.isAdmin ? 'yes' : 'no'}</td></tr>
</c:forEach>
</table>
<p><button name="action" value="disableuser">Disable</button> <button name="action" value="enableuser">Enable</button>
<button name="action" value="deleteuser">Delete</button>
<button name="action" value="changesecprofileuser">Change role to</button>
<select name="roleId"><c:forEach var="r" items="${roleinformation.roles}"><option value="${r.id}"><c:out value="${r.name}"/></option></c:forEach></select></p>
</form>
<p><a href="${ctx}/do/viewRoles">Roles</a> <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

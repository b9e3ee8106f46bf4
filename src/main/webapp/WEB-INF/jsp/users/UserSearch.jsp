<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="f" value="${userSearchForm}"/>
<html><head><title>User search</title></head>
<body>
<h1>User search</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/SearchUsers">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<p>First name <input type="text" name="firstName" value="<c:out value='${f.firstName}'/>"/>
Last name <input type="text" name="lastName" value="<c:out value='${f.lastName}'/>"/>
Login name <input type="text" name="loginName" value="<c:out value='${f.loginName}'/>"/>
User group id <input type="text" name="userGroupId" value="<c:out value='${f.userGroupId}'/>"/></p>
<p>Department <select name="department"><c:forEach var="o" items="${f.departments}"><option value="<c:out value='${o.value}'/>" ${o.value == f.department ? 'selected' : ''}><c:out value="${o.label}"/></option></c:forEach></select>
Role <select name="role"><c:forEach var="o" items="${f.roles}"><option value="<c:out value='${o.value}'/>" ${o.value == f.role ? 'selected' : ''}><c:out value="${o.label}"/></option></c:forEach></select>
Match <select name="operator"><c:forEach var="o" items="${f.operators}"><option value="${o.value}" ${o.value == f.operator ? 'selected' : ''}>${o.label}</option></c:forEach></select></p>
<input type="hidden" name="destinationUnitId" value="<c:out value='${f.destinationUnitId}'/>"/>
<input type="hidden" name="applyURL" value="<c:out value='${f.applyURL}'/>"/>
<input type="hidden" name="unit" value="<c:out value='${f.unit}'/>"/>
<input type="hidden" name="destinationFrame" value="<c:out value='${f.destinationFrame}'/>"/>
<input type="hidden" name="searchFrom" value="<c:out value='${f.searchFrom}'/>"/>
<input type="hidden" name="userSelectionType" value="<c:out value='${f.userSelectionType}'/>"/>
<p><input type="submit" value="Search"/></p>
</form>
<c:if test="${not empty f.searchResults}">
<form method="post" action="${ctx}/<c:out value='${f.applyURL}'/>">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="destinationUnitId" value="<c:out value='${f.destinationUnitId}'/>"/>
<table border="1"><tr><th></th><th>Login name</th><th>Name</th><th>User id</th><th>Groups</th></tr>
<c:forEach var="u" items="${f.searchResults}">
<tr><td><input type="${f.userSelectionType == 'single' ? 'radio' : 'checkbox'}" name="selectedUserIds" value="<c:out value='${u.userId.id}'/>"/></td>
<td><c:out value="${u.loginName}"/></td><td><c:out value="${u.name}"/></td><td><c:out value="${u.userId.id}"/></td>
<td><a href="${ctx}/do/DisplayUserUserGroups?userId=<c:out value='${u.userId.id}'/>">user groups</a></td></tr>
</c:forEach>
</table>
<c:if test="${not empty f.applyURL}"><p><input type="submit" value="Apply"/></p></c:if>
</form>
</c:if>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

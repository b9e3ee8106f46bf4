<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Settings</title></head>
<body>
<h1><c:out value="${searchResultsPage == 'true' ? 'Search results' : 'Settings'}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="get" action="${ctx}/do/GroupsList"><input type="hidden" name="Searchable" value="true"/>
<input name="searchValue" value="<c:out value='${param.searchValue}'/>"/> <input type="submit" value="Search"/></form>
<p><a href="${ctx}/do/NewOrEditGroup?mode=new">New Configuration group</a> | <a href="${ctx}/do/GroupsList">All groups</a></p>
<c:choose>
<c:when test="${searchResultsPage == 'true'}">
<c:choose><c:when test="${empty propertiesSearchList}"><p>No Search results</p></c:when><c:otherwise>
<table><tr><th>Group</th><th>Component</th><th>Setting</th><th>Value</th></tr>
<c:forEach var="r" items="${propertiesSearchList}">
<tr><td><a href="${ctx}/do/GroupDetails?groupId=${r.group.id}"><c:out value="${r.group.groupName}"/></a></td>
<td><a href="${ctx}/do/NewOrEditComponent?componentId=${r.component.id}"><c:out value="${r.component.component}"/></a></td>
<td><c:out value="${r.data.name}"/></td><td><c:out value="${r.data.value}"/></td></tr>
</c:forEach></table></c:otherwise></c:choose>
</c:when>
<c:otherwise>
<c:choose><c:when test="${empty groupsList}"><p>No sections are available</p></c:when><c:otherwise>
<table><tr><th>Configuration group</th><th>Description</th><th>Enabled</th><th>Read-only</th><th></th></tr>
<c:forEach var="g" items="${groupsList}">
<tr><td><a href="${ctx}/do/GroupDetails?groupId=${g.id}"><c:out value="${g.groupName}"/></a></td><td><c:out value="${g.description}"/></td>
<td>${g.enabled}</td><td>${g.readOnly}</td>
<td><a href="${ctx}/do/NewOrEditGroup?groupId=${g.id}">Edit</a>
<form method="post" action="${ctx}/do/DeleteSystemSettingsComponentGroupById" style="display:inline">
<input type="hidden" name="groupId" value="${g.id}"/><t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Delete"/></form></td></tr>
</c:forEach></table></c:otherwise></c:choose>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

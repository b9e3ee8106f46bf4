<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Folder type user groups</title></head>
<body>
<h1>User groups chosen for the folder type</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<ul><c:forEach var="g" items="${sessionScope.selectedAllowedUserGroups}">
<li><c:out value="${g.value}" escapeXml="false"/> <c:if test="${sessionScope.viewOnly != 'true'}"><a href="${ctx}/do/ManageUserGroupsContainerType?type=delete&amp;userGroupId=${g.key}">remove</a></c:if></li>
</c:forEach></ul>
<form method="get" action="${ctx}/do/ManageUserGroupsContainerType">
<label><input type="checkbox" name="container-type-select-all-subgroups" value="true" ${sessionScope['container-type-select-all-subgroups'] == 'true' ? 'checked' : ''}/>
choosing a group also chooses all groups below it</label>
<input type="hidden" name="container-type-select-all-subgroups" value="false"/><input type="submit" value="Set"/>
</form>
<p><a href="${ctx}/do/ContainerTypeUserGroupHierarchyItems">Choose more user groups</a></p>
</body></html>

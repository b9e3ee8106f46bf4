<%@ include file="head.jspf" %>
<c:set var="f" value="${securityPolicyForm}"/>
<html><head><title>Groups that differ</title></head>
<body>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<h3>Groups below <c:out value="${f.userGroupData.path}"/> granted ${f.permissionName} otherwise</h3>
<ul>
<c:forEach items="${f.childUserGroupsWithPermissionDifferences}" var="g">
<li><a href="${ctx}/do/DisplaySecurityPolicyPermissions?securityPolicyId=<c:out value='${param.securityPolicyId}'/>&userGroupId=${g.id}"><c:out value="${g.path}"/></a></li>
</c:forEach>
</ul>
<c:if test="${empty f.childUserGroupsWithPermissionDifferences}"><p>None.</p></c:if>
</body></html>

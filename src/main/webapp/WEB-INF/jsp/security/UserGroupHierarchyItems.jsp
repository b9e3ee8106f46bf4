<%@ include file="head.jspf" %>
<%-- the rows of the user group tree kept in the session; each opens its group or shows it on the page of the tree's type --%>
<c:set var="h" value="${sessionScope.userGroupHierarchyForm.userGroupHierarchy}"/>
<ul class="tree">
<c:forEach items="${h.nodes}" var="n">
<li style="margin-left:${n.depth * 16}px">
<a href="${ctx}/do/DisplayUserGroupHierarchy?type=${h.type}&userGroupId=${n.id}&userGroupIdToOpen=${n.id}">${n.open ? '-' : '+'}</a>
<c:choose>
<c:when test="${h.type == 'SecurityPolicy'}"><c:set var="href" value="${ctx}/do/DisplaySecurityPolicyPermissions?securityPolicyId=${sessionScope.currentSecurityPolicyId}&userGroupId=${n.id}"/></c:when>
<c:when test="${h.type == 'TransformerInstance'}"><c:set var="href" value="${ctx}/do/UserGroupTransformerInstance?userGroupId=${n.id}"/></c:when>
<c:when test="${h.type == 'ContainerType'}"><c:set var="href" value="${ctx}/do/ManageUserGroupsContainerType?userGroupId=${n.id}"/></c:when>
<c:when test="${h.type == 'ImportTemplate'}"><c:set var="href" value="${ctx}/do/UserGroupImportTemplate?userGroupId=${n.id}"/></c:when>
<c:otherwise><c:set var="href" value="${ctx}/do/DisplayUserGroup?userGroupId=${n.id}&mode=view"/></c:otherwise>
</c:choose>
<a href="${href}" target="detail"><c:if test="${n.selected}"><b></c:if><c:out value="${n.name}"/><c:if test="${n.selected}"></b></c:if></a>
</li>
</c:forEach>
</ul>

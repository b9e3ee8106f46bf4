<%@ include file="head.jspf" %>
<%-- the user groups picked for a delivery-template instance (kept in the session until the instance is saved) --%>
<html><head><title>User groups</title></head>
<body>
<c:set var="subgroups" value="${sessionScope['select-all-subgroups'] == 'true'}"/>
<c:if test="${empty sessionScope.viewOnly}"><p>With subgroups: <b>${subgroups ? 'yes' : 'no'}</b>
(<a href="${ctx}/do/UserGroupTransformerInstance?select-all-subgroups=${not subgroups}">${subgroups ? 'no' : 'yes'}</a>)</p></c:if>
<ul>
<c:forEach items="${sessionScope.selectedUserGroups}" var="g">
<li>${fn:replace(fn:escapeXml(g.value), '&amp;gt;', '&gt;')}
<c:if test="${empty sessionScope.viewOnly}"><a href="${ctx}/do/UserGroupTransformerInstance?userGroupId=${g.key}&type=delete">remove</a></c:if></li>
</c:forEach>
</ul>
</body></html>

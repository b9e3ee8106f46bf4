<%@ include file="header.jspf" %>
<html><head><title>Cascading Groups</title></head>
<body>
<h1><c:if test="${not empty template_icon}"><img src="${template_icon}" alt="" width="24"/></c:if> Cascading Groups</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/CreateCascadingGroup">Create Cascading Group</a> | <a href="${ctx}/do/DisplayMetadataConfigurations">Metadata Editor</a></p>
<p>Sort: <c:forEach var="by" items="id,name"><c:forEach var="order" items="asc,desc">
<a href="${ctx}/do/DisplayCascadingGroups?cascadingGroupsSortBy=${by}&amp;cascadingGroupsSortOrder=${order}">${by}&nbsp;${order}</a> </c:forEach></c:forEach></p>
<c:choose>
<c:when test="${empty cascadingGroups}"><p>No Cascading Groups</p></c:when>
<c:otherwise>
<table border="1">
<tr><th>Id</th><th>Prompt</th><th>Description</th><th>Table</th><th></th></tr>
<c:forEach var="g" items="${cascadingGroups}">
<tr><td><c:out value="${g.id}"/></td><td><c:out value="${g.prompt}"/></td><td><c:out value="${g.descr}"/></td><td><c:out value="${g.domainTableName}"/></td>
<td><c:url var="show" value="/do/ShowCascadingGroup"><c:param name="cascadingGroupId" value="${g.id}"/><c:param name="viewMode" value="view"/></c:url>
<a href="${show}">View</a>
<c:url var="edit" value="/do/ShowCascadingGroup"><c:param name="cascadingGroupId" value="${g.id}"/><c:param name="viewMode" value="edit"/></c:url>
<a href="${edit}">Edit</a>
<form method="post" action="${ctx}/do/DeleteCascadingGroup" style="display:inline"><t:nonce id="${nonceId}"/>
<input type="hidden" name="cascadingGroupId" value="<c:out value='${g.id}'/>"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
</body></html>

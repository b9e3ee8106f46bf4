<%@ include file="head.jspf" %>
<c:set var="f" value="${userGroupForm}"/>
<html><head><title>Directory groups</title></head>
<body>
<h2>Directory groups</h2>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/SearchOtdsGroup">
<t:nonce id="${sid}"/>
<input type="hidden" name="userGroupId" value="<c:out value='${param.userGroupId}'/>"/>
<p>Partition <select name="otdsPartition">
<c:forEach items="${f.otdsDomainName}" var="p"><option ${p == otdsPartition ? 'selected' : ''}><c:out value="${p}"/></option></c:forEach>
</select> <input type="submit" value="Search"/></p>
</form>
<c:if test="${not empty f.otdsGroups}">
<table border="1"><tr><th>Directory group</th><th>Taken by</th><th></th></tr>
<c:forEach items="${f.otdsGroups}" var="g">
<tr><td><c:out value="${g.name}"/></td><td><c:out value="${f.otmmToOtdsGroupMap[g.name]}"/></td>
<td><c:url var="use" value="/do/EditUserGroup"><c:param name="userGroupId" value="${param.userGroupId}"/><c:param name="mode" value="edit"/><c:param name="otdsGroupMapping" value="${g.name}"/></c:url>
<a href="${use}">Use for this user group</a></td></tr>
</c:forEach>
</table>
</c:if>
<p><a href="${ctx}/do/DisplayUserGroup?userGroupId=<c:out value='${param.userGroupId}'/>&mode=view">Back to the user group</a></p>
</body></html>

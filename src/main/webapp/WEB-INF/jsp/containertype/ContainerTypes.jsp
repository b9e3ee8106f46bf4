<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>${empty template_title ? 'Folder types' : template_title}</title></head>
<body>
<h1>Folder types</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<table border="1"><tr><th>Id</th><th>Name</th><th>Description</th><th>Model</th><th>Active</th><th>Allowed below</th><th>User groups</th><th></th></tr>
<c:forEach var="ct" items="${containerTypes}">
<tr><td><c:out value="${ct.id}"/></td>
<td><a href="${ctx}/do/ShowContainerType?id=<c:out value='${ct.id}'/>&amp;viewOnly=true"><c:out value="${ct.name}"/></a></td>
<td><c:out value="${ct.description}"/></td><td><c:out value="${ct.metadataModelId}"/></td><td>${not ct.inactive}</td>
<td><c:out value="${ct.childTypes}"/></td><td><c:out value="${ct.allowableUserGroups}"/></td>
<td><a href="${ctx}/do/ShowContainerType?id=<c:out value='${ct.id}'/>&amp;editView=true">Edit</a>
<form method="post" action="${ctx}/do/deleteContainerType" style="display:inline">
<input type="hidden" name="id" value="<c:out value='${ct.id}'/>"/><t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/ShowContainerType">New folder type</a></p>
</body></html>

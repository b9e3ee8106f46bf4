<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Brand configurations</title></head>
<body>
<h1>Brand configurations</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${empty brandConfigurations}"><p>No Brand Configuration</p></c:if>
<table border="1"><tr><th>Id</th><th>Name</th><th>Description</th><th>Folder</th><th></th></tr>
<c:forEach var="b" items="${brandConfigurations}">
<tr><td>${b.id.asString()}</td>
<td><a href="${ctx}/do/ShowBrandConfiguration?brandConfigId=${b.id.asString()}&amp;type=view"><c:out value="${b.name}"/></a></td>
<td><c:out value="${b.description}"/></td><td><c:out value="${empty b.location ? '----- NA -----' : b.location}"/></td>
<td><a href="${ctx}/do/ShowBrandConfiguration?brandConfigId=${b.id.asString()}&amp;type=edit">Edit</a>
<form method="post" action="${ctx}/do/DeleteBrandConfiguration" style="display:inline" onsubmit="return confirm('Are you sure you want to delete this Brand Configuration?')">
<input type="hidden" name="brandConfigId" value="${b.id.asString()}"/><t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/CreateBrandConfiguration">New brand configuration</a></p>
</body></html>

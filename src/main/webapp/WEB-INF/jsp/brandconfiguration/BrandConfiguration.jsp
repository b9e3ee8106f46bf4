<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="view" value="${type == 'view'}"/>
<html><head><title>Brand configuration</title></head>
<body>
<h1>Brand configuration</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/SaveBrandConfiguration">
<input type="hidden" name="id" value="${id}"/>
<table>
<tr><td>Id</td><td>${id}</td></tr>
<tr><td>Name</td><td><input type="text" name="name" value="<c:out value='${name}'/>" ${view ? 'readonly' : ''}/></td></tr>
<tr><td>Description</td><td><input type="text" name="description" value="<c:out value='${description}'/>" ${view ? 'readonly' : ''}/></td></tr>
<tr><td>Folder</td><td><input type="text" name="folder" value="<c:out value='${folder}'/>" ${view ? 'readonly' : ''}/></td></tr>
</table>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<c:choose>
<c:when test="${view}"><a href="${ctx}/do/ShowBrandConfiguration?brandConfigId=${brandConfigId}&amp;type=edit">Edit</a></c:when>
<c:otherwise><input type="submit" value="Save"/></c:otherwise>
</c:choose>
</form>
<p><a href="${ctx}/do/DisplayBrandConfigurations">Back to Brand configurations</a></p>
</body></html>

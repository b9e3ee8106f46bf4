<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Advanced search configurations</title></head>
<body>
<h1>Advanced search configurations</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/CreateSearchConfiguration">Create Advanced Search Configuration</a></p>
<c:choose>
<c:when test="${empty displaySearchConfigurationsForm.searchConfigurations}"><p>No Search Configuration</p></c:when>
<c:otherwise>
<table>
<tr><th>Id</th><th>Name</th><th>Description</th><th>Search fields</th><th>Fixed conditions</th><th></th></tr>
<c:forEach var="sc" items="${displaySearchConfigurationsForm.searchConfigurations}">
<tr><td><c:out value="${sc.id}"/></td><td><c:out value="${sc.name}"/></td><td><c:out value="${sc.description}"/></td>
<td><c:out value="${sc.candidateFieldIds}"/></td><td><c:forEach var="fx" items="${sc.fixedFields}"><c:out value="${fx.fieldId} ${fx.operator} ${fx.values}"/><c:forEach var="ch" items="${fx.children}"> (<c:out value="${ch.fieldId} ${ch.operator} ${ch.values}"/>)</c:forEach>; </c:forEach></td>
<td><a href="${ctx}/do/ShowSearchConfiguration?searchConfigId=${sc.id}&amp;type=view">View</a>
<a href="${ctx}/do/ShowSearchConfiguration?searchConfigId=${sc.id}&amp;type=edit">Edit</a>
<form method="post" action="${ctx}/do/DeleteSearchConfiguration" style="display:inline">
<input type="hidden" name="searchConfigId" value="${sc.id}"/>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

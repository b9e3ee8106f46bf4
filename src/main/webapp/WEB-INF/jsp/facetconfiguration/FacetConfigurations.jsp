<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Facet configurations</title></head>
<body>
<h1>Facet configurations</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/CreateFacetConfiguration">Create Facet Configuration</a></p>
<c:choose>
<c:when test="${empty displayFacetConfigurationsForm.facetConfigurations}"><p>No Facet Configuration</p></c:when>
<c:otherwise>
<table>
<tr><th>Id</th><th>Name</th><th>Description</th><th></th></tr>
<c:forEach var="fc" items="${displayFacetConfigurationsForm.facetConfigurations}">
<tr><td><c:out value="${fc.id}"/></td><td><c:out value="${fc.name}"/></td><td><c:out value="${fc.description}"/></td>
<td><a href="${ctx}/do/ShowFacetConfiguration?facetConfigId=${fc.id}&amp;type=view">View</a>
<a href="${ctx}/do/ShowFacetConfiguration?facetConfigId=${fc.id}&amp;type=edit">Edit</a>
<form method="post" action="${ctx}/do/DeleteFacetConfiguration" style="display:inline">
<input type="hidden" name="facetConfigId" value="${fc.id}"/>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

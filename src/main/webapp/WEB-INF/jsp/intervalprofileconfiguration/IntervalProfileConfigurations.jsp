<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Interval profile configurations</title></head>
<body>
<h1>Interval profile configurations</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/CreateIntervalProfileConfiguration?intervalProfileType=NUMERIC">Create numeric profile</a>
| <a href="${ctx}/do/CreateIntervalProfileConfiguration?intervalProfileType=DATE">Create date profile</a></p>
<c:choose>
<c:when test="${empty displayIntervalProfileConfigurationsForm.intervalProfileConfigurations}"><p>No Interval profile Configuration</p></c:when>
<c:otherwise>
<table>
<tr><th>Id</th><th>Name</th><th>Description</th><th></th></tr>
<c:forEach var="p" items="${displayIntervalProfileConfigurationsForm.intervalProfileConfigurations}">
<tr><td><c:out value="${p.id}"/></td><td><c:out value="${p.name}"/></td><td><c:out value="${p.description}"/></td>
<td><a href="${ctx}/do/ShowIntervalProfileConfiguration?intervalProfileConfigId=<c:out value='${p.id}'/>&amp;type=view">View</a>
<a href="${ctx}/do/ShowIntervalProfileConfiguration?intervalProfileConfigId=<c:out value='${p.id}'/>&amp;type=edit">Edit</a>
<form method="post" action="${ctx}/do/DeleteIntervalProfileConfiguration" style="display:inline">
<input type="hidden" name="intervalProfileConfigId" value="<c:out value='${p.id}'/>"/>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

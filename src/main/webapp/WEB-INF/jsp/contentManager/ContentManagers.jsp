<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Intelligent storage management</title></head>
<body>
<%@ include file="tabs.jspf" %>
<table border="1"><tr><th>Id</th><th>Name</th><th>Class</th><th>Storage root</th><th>Provider</th><th>System</th><th>Attributes</th><th></th></tr>
<c:forEach var="cm" items="${contentManagerInfo}">
<tr><td><c:out value="${cm.id}"/></td>
<td><a href="${ctx}/do/EditContentManager?contentManagerId=<c:out value='${cm.id}'/>"><c:out value="${cm.name}"/></a></td>
<td><c:out value="${cm.className}"/></td><td><c:out value="${cm.storageRoot}"/></td>
<td><c:out value="${cm.storageProvider.entityId}"/></td><td>${cm.systemContentManager}</td>
<td><c:forEach var="a" items="${cm.attributeMap}"><c:out value="${a.key}"/>=<c:out value="${a.value}"/> </c:forEach></td>
<td><a href="${ctx}/do/AddContentManager?isDuplicate=true&amp;contentManagerId=<c:out value='${cm.id}'/>">Duplicate</a>
<form method="post" action="${ctx}/do/DeleteContentManager" style="display:inline">
<input type="hidden" name="contentManagerId" value="<c:out value='${cm.id}'/>"/><t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/AddContentManager">New content manager</a></p>
</body></html>

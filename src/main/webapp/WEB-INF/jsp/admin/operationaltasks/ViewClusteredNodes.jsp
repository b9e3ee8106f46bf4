<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title><c:out value="${template_title}"/></title></head>
<body>
<h1><c:out value="${template_title}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<table border="1">
<tr><th>Node</th><th>Protocol</th><th>Port</th><th>Address</th><th>Server</th><th>Indexer</th><th></th></tr>
<c:forEach var="node" items="${clusteredNodes}">
<c:url var="nodeQuery" value=""><c:param name="server" value="${node.name}"/></c:url>
<tr><td><c:out value="${node.name}"/></td><td><c:out value="${node.protocol}"/></td><td><c:out value="${node.port}"/></td>
<td><c:out value="${node.baseUrl}"/></td><td>${node.active ? 'running' : 'not reachable'}</td><td>${node.indexerActive ? 'running' : 'stopped'}</td>
<td><a href="${ctx}/Admin.do?action=editclusterinfo&amp;serverId=${node.name}">Edit</a>
 <a href="${ctx}/Admin.do?action=deleteclustermember&amp;server=${node.name}">Delete</a>
 <a href="${ctx}/Admin.do?action=getlogs&amp;server=${node.name}">Logs</a>
 <a href="${ctx}/Admin.do?action=manageservice&amp;server=${node.name}&amp;servicename=otmm&amp;operation=restart">Restart server</a>
 <a href="${ctx}/Admin.do?action=manageservice&amp;server=${node.name}&amp;servicename=indexer&amp;operation=restart">Restart indexer</a>
 <a href="${ctx}/Admin.do?action=manageservice&amp;server=${node.name}&amp;servicename=indexer&amp;operation=statusCheck">Check indexer</a></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

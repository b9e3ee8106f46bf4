<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Preference templates</title></head>
<body>
<h1>Preference templates</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/DisplayPreferenceTemplate?mode=new&amp;reset=TRUE">New preference template</a></p>
<table border="1"><tr><th>Id</th><th>Name</th><th>Description</th></tr>
<c:forEach var="tpl" items="${userPreferencesTemplates}">
<tr><td>${tpl.prefTemplateId.id}</td>
<td><a href="${ctx}/do/DisplayPreferenceTemplate?mode=edit&amp;preferenceTemplateId=${tpl.prefTemplateId.id}"><c:out value="${tpl.name}"/></a></td>
<td><c:out value="${tpl.description}"/></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

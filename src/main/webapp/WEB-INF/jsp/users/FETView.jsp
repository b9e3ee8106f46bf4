<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title><c:out value="${template_title}"/></title></head>
<body>
<h1><c:out value="${template_title}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${empty feature}"><p>No such function enablement token.</p></c:if>
<c:if test="${not empty feature}">
<table border="1">
<tr><th>Id</th><td><c:out value="${feature.id.id}"/></td></tr>
<tr><th>Description</th><td><c:out value="${feature.description}"/></td></tr>
<tr><th>Action</th><td><c:out value="${feature.action}"/> <c:out value="${feature.actionDetails}"/></td></tr>
<tr><th>Target</th><td><c:out value="${feature.target}"/> <c:out value="${feature.targetDetails}"/></td></tr>
<tr><th>Custom</th><td><c:out value="${feature.customFET}"/></td></tr>
</table>
</c:if>
<p><a href="${ctx}/<c:out value='${empty backURL ? "do/displayFETs" : backURL}'/>">Back</a></p>
</body></html>

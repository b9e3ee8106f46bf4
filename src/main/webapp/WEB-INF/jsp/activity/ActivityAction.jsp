<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Activity action</title></head>
<body>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${actionMode eq 'editMode'}">
<h1>${isEdit eq 'true' ? 'Edit activity action' : 'Register activity action'}</h1>
<form method="post" action="${ctx}/do/RegisterActivityAction">
<input type="hidden" name="action" value="${isEdit eq 'true' ? 'EDIT' : 'REGISTER'}"/>
<c:choose>
<c:when test="${isEdit eq 'true'}"><p>Id <c:out value="${actionId}"/><input type="hidden" name="actionId" value="<c:out value='${actionId}'/>"/></p></c:when>
<c:otherwise><p>Id <input name="actionId" value="<c:out value='${actionId}'/>"/></p></c:otherwise>
</c:choose>
<p>Label <input name="label" value="<c:out value='${label}'/>"/></p>
<p>Implementation class <input name="implementationClass" size="60" value="<c:out value='${implementationClass}'/>"/></p>
<p>Type <select name="actionType"><c:forEach var="type" items="STEP,EVALUATION"><option value="${type}" ${type eq actionType ? 'selected' : ''}>${type}</option></c:forEach></select></p>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Save"/> <a href="${cancelLink}${not empty param.page ? '?actionId='.concat(actionId) : ''}">Cancel</a>
</form>
</c:when>
<c:otherwise>
<h1>Activity actions details</h1>
<table border="1">
<tr><th>Id</th><td><c:out value="${actionId}"/></td></tr>
<tr><th>Label</th><td><c:out value="${label}"/></td></tr>
<tr><th>Implementation class</th><td><c:out value="${implementationClass}"/></td></tr>
<tr><th>Type</th><td><c:out value="${actionType}"/></td></tr>
</table>
<c:if test="${not empty editLink}"><p><a href="<c:url value='${editLink}'><c:param name='actionId' value='${actionId}'/><c:param name='page' value='detail'/></c:url>">Edit</a></p></c:if>
<p><a href="${backLink}"><c:out value="${backLinkTitle}"/></a></p>
</c:otherwise>
</c:choose>
</body></html>

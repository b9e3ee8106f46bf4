<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="editing" value="${not empty param.rulename}"/>
<c:set var="title" value="${editing ? 'Edit business rule' : 'New business rule'}"/>
<html><head><title>${title}</title></head>
<body>
<h1>${title}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/SaveBusinessRules">
<c:if test="${editing}"><input type="hidden" name="rulename" value="<c:out value='${param.rulename}'/>"/></c:if>
<p>Name <input type="text" name="name" value="<c:out value='${name}'/>" ${editing ? 'readonly' : ''}/></p>
<p>Destination content manager <select name="contentManager">
<c:forEach var="cm" items="${contentManagerInfoList}"><option value="<c:out value='${cm.id}'/>" ${cm.id.asString() == contentManager ? 'selected' : ''}><c:out value="${cm.name}"/></option></c:forEach>
</select></p>
<p>Saved search <select name="savedSearch">
<c:forEach var="search" items="${savedSearchList}"><option value="${search.id}" ${search.id.asString() == savedSearch ? 'selected' : ''}><c:out value="${search.name}"/></option></c:forEach>
</select></p>
<%@ include file="/WEB-INF/jsp/scheduledelivery/recurrence.jspf" %>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Save"/>
</form>
<p><a href="${ctx}/do/DisplayBusinessRules">Back to Business Rules</a></p>
</body></html>

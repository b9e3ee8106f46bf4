<%@ page contentType="text/html;charset=UTF-8" import="com.eldanex.web.mediaanalysis.MessageKeyCatalog" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>${MessageKeyCatalog.MACONFIDENCE_TYPES_LIST_VIEW_PAGE_TITLE}</title></head>
<body>
<h1>${MessageKeyCatalog.MACONFIDENCE_TYPES_LIST_VIEW_PAGE_TITLE}</h1>
<p>${MessageKeyCatalog.MACONFIDENCE_INFO}</p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${requestScope.mode == 'edit'}">
<form method="post" action="${ctx}/do/SaveNewOrUpdateMAConfidenceType">
<table border="1"><tr><th>Confidence type</th><th>Threshold</th></tr>
<c:forEach var="ct" items="${confidenceTypes}">
<tr><td><c:out value="${ct.name}"/><input type="hidden" name="propertyname" value="<c:out value='${ct.name}'/>"/></td>
<td><input type="text" name="propertyvalue" value="${ct.value}"/></td></tr>
</c:forEach></table>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Save"/> <a href="${ctx}${MessageKeyCatalog.MACONFIDENCE_TYPE_BACK_LINK_VALUE}">Cancel</a>
</form>
</c:when>
<c:otherwise>
<table border="1"><tr><th>Confidence type</th><th>Threshold</th></tr>
<c:forEach var="ct" items="${confidenceTypes}">
<tr><td><c:out value="${ct.name}"/></td><td>${ct.value}</td></tr>
</c:forEach></table>
<p><a href="${ctx}/do/MAConfidenceTypes?mode=edit">Edit</a></p>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/do/DisplayMediaAnalysisManager">${MessageKeyCatalog.MEDIA_ANALYSIS_TITLE}</a> |
<a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

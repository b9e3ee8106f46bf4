<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Edit Scheduled Delivery</title></head>
<body>
<h1>Edit Scheduled Delivery</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/SaveScheduledDelivery">
<input type="hidden" name="deliveryName" value="<c:out value='${name}'/>"/>
<p>Name <input type="text" name="name" value="<c:out value='${name}'/>" readonly/></p>
<%@ include file="recurrence.jspf" %>
<p>Deliver modified assets only <select name="deliveryModifiedAssets"><option>false</option><option ${deliveryModifiedAssets == 'true' ? 'selected' : ''}>true</option></select></p>
<p>Sub folders <select name="includeSubFolders"><option>IMMEDIATE</option><option ${includeSubFolders == 'ALL' ? 'selected' : ''}>ALL</option></select></p>
<p>Preserve the folder hierarchy <select name="preserveExportHierarchy"><option>false</option><option ${preserveExportHierarchy ? 'selected' : ''}>true</option></select></p>
<p>Transformers: <c:forEach var="m" items="${schedule.contentTypeTransformerMaps}"><c:out value="${m.key}"/>: <c:out value="${m.value}"/> </c:forEach>;
destination <c:out value="${schedule.exportRequest.destination}"/></p>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Save"/>
</form>
<p><a href="${ctx}/do/DisplayScheduledDeliveries">Back to Scheduled Deliveries</a></p>
</body></html>

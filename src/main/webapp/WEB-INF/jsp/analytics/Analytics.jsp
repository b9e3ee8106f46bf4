<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="f" value="${sessionScope.analyticsDetailsForm}"/>
<c:set var="pg" value="${fn:toLowerCase(requestScope.page)}"/>
<html><head><title>Analytics</title></head>
<body>
<h1>Analytics</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Administration</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<%-- every tab posts its own fields back to Analytics, which keeps them in the session form until SaveAnalytics --%>
<form method="post" action="${ctx}/do/Analytics">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<p><button name="page" value="General">General</button> <button name="page" value="Events">Events</button>
<button name="page" value="Metadata">Metadata</button></p>
<c:choose>
<c:when test="${pg == 'events'}">
<h2>Events</h2>
<%-- two columns: the even rows, then the odd ones; the flags are posted in that order --%>
<table><tr>
<c:forEach begin="0" end="1" var="col"><td><table>
<c:forEach items="${f.detailsList}" var="e" begin="${col}" step="2">
<tr><td><input type="hidden" name="eventId" value="${e.eventId.asString()}"/><input type="hidden" name="eventName" value="<c:out value='${e.eventName}'/>"/>
<c:out value="${e.eventName}"/></td>
<td><select name="propertyEnabled"><option value="true" ${e.enabled ? 'selected' : ''}>recorded</option>
<option value="false" ${e.enabled ? '' : 'selected'}>not recorded</option></select></td></tr>
</c:forEach>
</table></td></c:forEach>
</tr></table>
</c:when>
<c:when test="${pg == 'metadata'}">
<h2>Metadata</h2>
<p>Field group <select name="fieldGroup"><option>select field group</option>
<c:forEach items="${f.metadata}" var="g"><option value="${g.id.asString()}" ${g.id.asString() == param.fieldGroup ? 'selected' : ''}><c:out value="${g.name}"/></option></c:forEach>
</select> <button name="page" value="Metadata">Show fields</button></p>
<c:set var="configured" value=",${fn:join(f.analyticFields, ',')},"/>
<h3>Fields of the group</h3>
<ul><c:forEach items="${f.metadataFields}" var="m">
<li><c:choose><c:when test="${fn:contains(configured, ','+=m.id.asString()+=',')}">(reported)</c:when>
<c:otherwise><input type="checkbox" name="analyticFields" value="${m.id.asString()}"/></c:otherwise></c:choose>
<c:out value="${m.id.asString()}"/> <c:out value="${m.prompt}"/></li>
</c:forEach></ul>
<h3>Fields analytics reports on</h3>
<ul><c:forEach items="${f.analyticFields}" var="id"><c:if test="${not empty id}">
<li><input type="hidden" name="analyticFields" value="${id}"/><label><input type="checkbox" name="removeFields" value="${id}"/> remove</label> <c:out value="${id}"/></li>
</c:if></c:forEach></ul>
</c:when>
<c:otherwise>
<h2>General</h2>
<p>Analytics is ${f.analyticsEnabled ? 'enabled' : 'disabled'}: <button name="mode" value="enable">Enable</button> <button name="mode" value="disable">Disable</button></p>
<table>
<tr><th>Enabled</th><td><input type="checkbox" name="analyticsEnabled" value="true" ${f.analyticsEnabled ? 'checked' : ''}/></td></tr>
<tr><th>Data collector host *</th><td><input name="collectorHostName" value="<c:out value='${f.collectorHostName}'/>"/></td></tr>
<tr><th>Data collector port *</th><td><input name="collectornPort" value="${f.collectornPort}"/></td></tr>
<tr><th>Tenant id *</th><td><input name="tenantID" value="<c:out value='${f.tenantID}'/>"/></td></tr>
<tr><th>iHub URL</th><td><input name="iHubUrl" value="<c:out value='${f.iHubUrl}'/>"/></td></tr>
<tr><th>Asset details report</th><td><input name="assetDetailsreport" value="<c:out value='${f.assetDetailsreport}'/>"/></td></tr>
<tr><th>System analytics dashboard</th><td><input name="systemAnalyticsdashBoard" value="<c:out value='${f.systemAnalyticsdashBoard}'/>"/></td></tr>
<tr><th>Usage analytics dashboard</th><td><input name="usageAnalyticsDashboard" value="<c:out value='${f.usageAnalyticsDashboard}'/>"/></td></tr>
<tr><th>Custom metadata only</th><td><input type="checkbox" name="customMetadataOnly" value="true" ${f.customMetadataOnly ? 'checked' : ''}/></td></tr>
</table>
</c:otherwise>
</c:choose>
<p><button formaction="${ctx}/do/SaveAnalytics">Save</button></p>
</form>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Export and Import Admin Configurations</title></head>
<body>
<h1>Export and Import Admin Configurations</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Administration</a> | <a href="${ctx}/do/ImportAdminConfigurations">Import status</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<h2>Export system configurations</h2>
<form method="post" action="${ctx}/do/ExportAdminConfigurations">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<c:forTokens items="CUSTOM_TABLE_EDITOR,METADATA_EDITOR,DOMAIN_VALUES,METADATA_LOCALES,SECURITY_POLICIES,FETS,ROLES,USER_GROUPS,FOLDER_TYPES,PROPERTY_TEMPLATES,PREFERENCE_TEMPLATES,ADV_SEARCH_CONFIGURATIONS,TRANSFORMERS,MIME_TYPES,CONTENT_TYPES,FACET_CONFIGURATIONS,INTERVAL_FACET_PROFILES,BRAND_CONFIGURATIONS,SCHEDULED_DELIVERIES" delims="," var="id">
<label><input type="checkbox" name="configIds" value="${id}"/> ${id}</label><br/>
</c:forTokens>
<input type="submit" value="Export"/>
</form>
<h2>Import system configurations</h2>
<form method="post" action="${ctx}/do/ImportAdminConfigurations" enctype="multipart/form-data" onsubmit="this.action += '?otmmNonce=' + encodeURIComponent(this.elements['otmmNonce'].value)">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="file" name="importConfigFile" accept=".xml,.zip" multiple required/>
<label><input type="checkbox" name="overwriteOrSkip"/> Overwrite existing configurations</label>
<input type="submit" name="import" value="Import"/>
</form>
<h2>Recent imports</h2>
<table>
<tr><th>Job</th><th>User</th><th>Started</th><th>Ended</th><th>Status</th><th>Message</th></tr>
<c:forEach items="${eventReports}" var="r">
<tr><td><c:out value="${r.eventId}"/></td><td><c:out value="${r.userId}"/></td><td><c:out value="${r.startTime}"/></td>
<td><c:out value="${r.endTime}"/></td><td><c:out value="${r.status}"/></td><td><c:out value="${r.errorMessage}"/></td></tr>
</c:forEach>
</table>
</body></html>

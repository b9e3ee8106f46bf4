<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" import="com.privoza.servlet.admin.common.WebAdminSession,com.privoza.servlet.common.Common,com.eldanex.security.SecuritySession,java.util.*" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<%
	// allowed['TOKEN'] is true when the signed-in user's role has the function token enabled.
	final WebAdminSession ws = (WebAdminSession) session.getAttribute("web_admin_session");
	pageContext.setAttribute("allowed", new AbstractMap<String, Boolean>() {
		public Boolean get(Object token) {
			return ws != null && !Common.isTokenRestricted(new SecuritySession(ws.getSecurityCtx()), (String) token);
		}
		public Set<Map.Entry<String, Boolean>> entrySet() {
			return Collections.emptySet();
		}
	});
%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Administration</title></head>
<body>
<h1>Administration</h1>
<p>Signed in as <c:out value="${sessionScope.web_admin_session.session.securitySession.loginName}"/></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<ul>
<%-- one link to the entry of each job; each area adds its links under its own line --%>
<%-- metadata configuration editor --%>
<c:if test="${allowed['METADATA:CONFIGURE']}"><li><a href="${ctx}/do/DisplayMetadataConfigurations">Metadata Editor</a> (models, field groups, fields, tabular fields, lookup domains, cascading groups)</li></c:if>
<%-- metadata languages, profiles, admin configurations, analytics --%>
<c:set var="sysadmin" value="${sessionScope.web_admin_session.securityCtx.systemAdministrator}"/>
<c:if test="${allowed['METADATA:CONFIGURE']}"><li><a href="${ctx}/do/DisplayMetadataLanguageConfiguratons">Metadata languages</a></li></c:if>
<c:if test="${sysadmin or allowed['PROPERTY_TEMPLATES:VIEW'] or allowed['PROPERTY_TEMPLATES:CREATE'] or allowed['PROPERTY_TEMPLATES:EDIT']}"><li><a href="${ctx}/do/ManageMetadataProfiles">Metadata profiles</a></li></c:if>
<c:if test="${sysadmin or allowed['PROPERTY_TEMPLATES:CREATE'] or allowed['PROPERTY_TEMPLATES:EDIT']}"><li><a href="${ctx}/do/UserGroupImportTemplate">User groups of an import template</a></li></c:if>
<c:if test="${sysadmin}"><li><a href="${ctx}/do/ShowAdminConfigurations">Export and import admin configurations</a>
(<a href="${ctx}/do/ImportAdminConfigurations">import status</a>)</li></c:if>
<c:if test="${sysadmin or allowed['ANALYTICS:MANAGE']}"><li><a href="${ctx}/do/Analytics?view=Analytics">Analytics</a></li></c:if>
<%-- custom table editor, metadata editors --%>
<c:if test="${allowed['CUSTOM_TABLES:CONFIGURE']}">
<li><a href="${ctx}/do/DisplayMetadataTableEditor">Custom Table Editor</a>:
<a href="${ctx}/do/DisplayMetadataTables">Metadata Tables</a>, <a href="${ctx}/do/DisplayTabularMetadataTables">Tabular Metadata Tables</a>,
<a href="${ctx}/do/DisplayLookupDomainTables">Lookup Domain Tables</a>, <a href="${ctx}/do/DisplayCascadingMappingTables">Cascading Mapping Tables</a>,
<a href="${ctx}/Admin.do?action=display-custom-table-editor">Custom Table Service Editor</a></li>
</c:if>
<c:if test="${allowed['METADATA:CONFIGURE']}">
<li><a href="${ctx}/Admin.do?action=display-meta-editor">Metadata Editor</a>,
<a href="${ctx}/Admin.do?action=importMetadataConfiguration">Import Metadata Configuration</a>,
<a href="${ctx}/Admin.do?action=exportMetadataConfiguration">Export Metadata Configuration</a></li>
</c:if>
<c:if test="${allowed['METADATA_LOCALE:CONFIGURE']}"><li><a href="${ctx}/Admin.do?action=display-metadata-locale-editor">Metadata Locale Editor</a></li></c:if>
<c:if test="${allowed['ANALYTICS:CONFIGURE']}"><li><a href="${ctx}/Admin.do?action=display-analytics-editor">Analytics Editor</a></li></c:if>
<%-- user groups and security policies --%>
<%-- the actions let in system administrators and the administrators of a user group or security policy --%>
<li><a href="${ctx}/do/DisplayUserGroups">User groups</a></li>
<li><a href="${ctx}/do/ManageSecurityPolicies">Security policies</a></li>
<%-- users, roles, tokens, preference templates, sessions --%>
<c:if test="${allowed['USER:MANAGE']}"><li><a href="${ctx}/Admin.do?action=showuseradmin">Users</a></li>
<li><a href="${ctx}/do/DisplayUserSearch?userSelectionType=single">Find users</a> (<a href="${ctx}/do/DisplayAdminSearch">administrators</a>)</li></c:if>
<li><a href="${ctx}/do/DisplayUserUserGroups">My user groups</a></li>
<c:if test="${allowed['ROLE:MANAGE']}"><li><a href="${ctx}/do/viewRoles">Roles</a></li>
<li><a href="${ctx}/do/displayFETs">Function enablement tokens</a></li></c:if>
<c:if test="${allowed['PREFERENCES:VIEW']}"><li><a href="${ctx}/Admin.do?action=showpreferenceadmin">Preference templates</a></li></c:if>
<c:if test="${allowed['USER(ACTIVE_USERS):VIEW']}"><li><a href="${ctx}/Admin.do?action=showcurrentusers">Active user sessions</a></li></c:if>
<%-- transformers, mime types, content types --%>
<c:if test="${allowed['MANAGE_TRANSFORMERS']}"><li><a href="${ctx}/do/TransformerList">Transformers</a></li>
<li><a href="${ctx}/do/MimeTypes">Mime types</a></li>
<li><a href="${ctx}/do/ContentTypesList">Content types</a></li></c:if>
<%-- folder types, content managers, brands, deliveries, video --%>
<c:set var="sysadmin" value="${sessionScope.web_admin_session.securityCtx.systemAdministrator}"/>
<c:if test="${sysadmin or allowed['FOLDER_TYPES:MANAGE']}"><li><a href="${ctx}/do/ShowContainerTypes">Folder types</a></li></c:if>
<c:if test="${sysadmin}"><li><a href="${ctx}/do/DisplayContentManager">Content managers</a>, <a href="${ctx}/do/DisplayBusinessRules">business rules</a></li></c:if>
<c:if test="${sysadmin or allowed['BRANDS:MANAGE']}"><li><a href="${ctx}/do/DisplayBrandConfigurations">Brand configurations</a></li></c:if>
<c:if test="${sysadmin or allowed['YOUTUBE_CONFIGURATION']}"><li><a href="${ctx}/do/DisplayYouTubeConfiguration">YouTube accounts of delivery transformers</a></li></c:if>
<c:if test="${allowed['MANAGE_SCHEDULE_DELIVERY']}"><li><a href="${ctx}/do/DisplayScheduledDeliveries">Scheduled deliveries</a></li></c:if>
<c:if test="${sysadmin or allowed['UTILITIES(REGENERATE_VIDEO_PROXIES):VIEW']}"><li><a href="${ctx}/Admin.do?action=showfailedVideo">Failed video proxies</a></li></c:if>
<%-- facets, interval profiles, search, system settings --%>
<c:if test="${sessionScope.web_admin_session.session.securitySession.systemAdministrator}"><li><a href="${ctx}/do/DisplayFacetConfigurations">Facet configurations</a></li>
<li><a href="${ctx}/do/DisplaySearchConfigurations">Advanced search configurations</a></li></c:if>
<c:if test="${allowed['INTERVAL_PROFILES:MANAGE']}"><li><a href="${ctx}/do/DisplayIntervalProfileConfigurations">Interval profile configurations</a></li></c:if>
<c:if test="${sessionScope.web_admin_session.session.securitySession.systemAdministrator or allowed['SYSTEM_SETTINGS.ALL']}"><li><a href="${ctx}/do/GroupsList">Settings</a></li></c:if>
<%-- media analysis --%>
<c:if test="${allowed['MEDIAANALYSIS.VIEW']}">
<li><a href="${ctx}/do/DisplayMediaAnalysisManager">Media analysis schedules</a></li>
<li><a href="${ctx}/do/MAConfidenceTypes">Media analysis confidence thresholds</a></li>
<li><a href="${ctx}/Admin.do?action=showQueueJobs">Media analysis queue</a></li>
</c:if>
<%-- cluster, activities, asset importer, streaming --%>
<c:if test="${allowed['MANAGE_ENVIRONMENT']}"><li><a href="${ctx}/Admin.do?action=showclusterinfo">Cluster</a></li></c:if>
<c:if test="${allowed['ACTIVITIES(ACTIVITY_ACTIONS):MANAGE']}"><li><a href="${ctx}/do/DisplayActivityActions">Activity actions</a></li></c:if>
<li><a href="${ctx}/Admin.do?action=showActivitieslocks">Activity locks</a></li>
<c:if test="${sessionScope.web_admin_session.securityCtx.systemAdministrator or allowed['UTILITIES(ASSET_IMPORTER):MANAGE']}"><li><a href="${ctx}/do/DisplayAssetImporterJobs">Asset importer</a></li></c:if>
<li><form method="get" action="${ctx}/do/StreamAssetContent">Asset content: id <input name="stream_id" size="6"/>
<select name="content_kind"><option>master</option><option>screen_res</option><option>thumbnail</option></select>
<input type="hidden" name="stream_id_type" value="asset"/><input type="submit" value="Stream"/></form></li>
<li><form method="get" action="${ctx}/do/StreamExport">Exported file <input name="file"/><input type="submit" value="Stream"/></form></li>
<%-- recycle bin, locks, domain values, callbacks --%>
<c:if test="${allowed['UTILITIES(RECYCLE_BIN):VIEW'] or allowed['UTILITIES(RECYCLE_BIN):PURGE'] or allowed['UTILITIES(RECYCLE_BIN):RECOVER']}"><li><a href="${ctx}/Admin.do?action=recyclebin">Recycle bin</a></li></c:if>
<c:if test="${allowed['METADATA:CONFIGURE']}"><li><a href="${ctx}/Admin.do?action=startdomaineditor">Domain values</a></li></c:if>
<c:if test="${allowed['UTILITIES(RELEASE_LOCKS):VIEW']}"><li><a href="${ctx}/Admin.do?action=showlocks">Asset locks</a></li></c:if>
</ul>
<form method="post" action="${ctx}/Admin.do?action=forwardaction">
<input type="hidden" name="forward_param" value="Logout"/>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Log out"/>
</form>
</body></html>

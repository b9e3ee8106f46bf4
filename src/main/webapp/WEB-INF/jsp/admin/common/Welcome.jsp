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
<%-- issue 3: metadata configuration editor --%>
<c:if test="${allowed['METADATA:CONFIGURE']}"><li><a href="${ctx}/do/DisplayMetadataConfigurations">Metadata Editor</a> (models, field groups, fields, tabular fields, lookup domains, cascading groups)</li></c:if>
<%-- issue 4: metadata languages, profiles, admin configurations, analytics --%>
<%-- issue 5: custom table editor, metadata editors --%>
<%-- issue 6: user groups and security policies --%>
<%-- issue 7: users, roles, tokens, preference templates, sessions --%>
<c:if test="${allowed['USER:MANAGE']}"><li><a href="${ctx}/Admin.do?action=showuseradmin">Users</a></li>
<li><a href="${ctx}/do/DisplayUserSearch?userSelectionType=single">Find users</a> (<a href="${ctx}/do/DisplayAdminSearch">administrators</a>)</li></c:if>
<li><a href="${ctx}/do/DisplayUserUserGroups">My user groups</a></li>
<c:if test="${allowed['ROLE:MANAGE']}"><li><a href="${ctx}/do/viewRoles">Roles</a></li>
<li><a href="${ctx}/do/displayFETs">Function enablement tokens</a></li></c:if>
<c:if test="${allowed['PREFERENCES:VIEW']}"><li><a href="${ctx}/Admin.do?action=showpreferenceadmin">Preference templates</a></li></c:if>
<c:if test="${allowed['USER(ACTIVE_USERS):VIEW']}"><li><a href="${ctx}/Admin.do?action=showcurrentusers">Active user sessions</a></li></c:if>
<%-- issue 8: transformers, mime types, content types --%>
<%-- issue 9: folder types, content managers, brands, deliveries, video --%>
<%-- issue 10: facets, interval profiles, search, system settings --%>
<%-- issue 11: media analysis --%>
<%-- issue 12: cluster, activities, asset importer, streaming --%>
<%-- issue 13: recycle bin, locks, domain values, callbacks --%>
<c:if test="${allowed['UTILITIES(RELEASE_LOCKS):VIEW']}"><li><a href="${ctx}/Admin.do?action=showlocks">Asset locks</a></li></c:if>
</ul>
<form method="post" action="${ctx}/Admin.do?action=forwardaction">
<input type="hidden" name="forward_param" value="Logout"/>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Log out"/>
</form>
</body></html>

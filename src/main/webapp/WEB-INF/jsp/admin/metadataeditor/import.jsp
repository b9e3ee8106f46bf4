<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Import Metadata Configuration</title></head><body>
<h1>Import Metadata Configuration</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a> | <a href="${ctx}/Admin.do?action=display-meta-editor">Metadata Editor</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" enctype="multipart/form-data" action="${ctx}/Admin.do?action=importMetadataConfiguration&amp;import=true" onsubmit="this.action += '&amp;otmmNonce=' + encodeURIComponent(this.elements['otmmNonce'].value)">
<p>Metadata configuration file: <input type="file" name="configFile"/></p>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Import"/>
</form>
<p>The file is saved as work in progress; apply it in the metadata editor.
<a href="${ctx}/Admin.do?action=exportMetadataConfiguration">Export the applied configuration</a></p>
</body></html>

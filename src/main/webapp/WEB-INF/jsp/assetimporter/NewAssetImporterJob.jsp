<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>New Asset Importer Job</title></head>
<body>
<h1>New Asset Importer Job</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/SaveAssetImporterJob" enctype="multipart/form-data" onsubmit="this.action += '?otmmNonce=' + encodeURIComponent(this.elements['otmmNonce'].value)">
<p>Name <input name="name"/></p>
<p>File (.xlsx, or text with delimited columns; first row NAME, FILE, ...) <input type="file" name="fileName"/></p>
<p>Relative path of the content files <input name="relativeFilePath"/></p>
<p>Batch size <input name="batchSize" value="50"/> Delimiter <input name="tabularDelimiter" value="|" size="2"/></p>
<p><label><input type="checkbox" name="validateRequiredFields" value="validate" checked/> Validate required fields</label>
<label><input type="checkbox" name="trimWhiteSpaces" value="trim" checked/> Trim white spaces</label></p>
<p>Job <select name="jobType"><option value="VALIDATE">Validate</option><option value="IMPORT">Import</option></select></p>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Start"/> <a href="${ctx}/do/DisplayAssetImporterJobs">Cancel</a>
</form>
</body></html>

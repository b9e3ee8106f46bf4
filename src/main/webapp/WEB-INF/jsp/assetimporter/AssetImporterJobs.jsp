<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>Asset Importer Jobs</title></head>
<body>
<h1>Asset Importer Jobs</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/CreateAssetImporterJob">New Asset Importer Job</a>
 <a href="${ctx}/GetAssetImporterJobLogFiles.do?jobType=asset_importer_sample_template">Download the template</a></p>
<table border="1">
<tr><th>Name</th><th>Type</th><th>Status</th><th>File</th><th>Created by</th><th>Batches: error / in progress / completed</th><th></th></tr>
<c:forEach var="job" items="${assetImporterJobs}">
<c:set var="counts" value="${assetImporterJobsCountByStatus[job.id]}"/>
<tr><td><a href="${ctx}/do/ViewAssetImporterJob?assetImporterJobId=${job.id}"><c:out value="${job.name}"/></a></td>
<td>${job.type}</td><td>${job.status}</td><td><c:out value="${job.inputFile}"/></td><td><c:out value="${job.createdBy}"/></td>
<td>${counts['ERROR']} / ${counts['INPROGRESS']} / ${counts['COMPLETED']}</td>
<td><a href="<c:url value='/GetAssetImporterJobLogFiles.do'><c:param name='jobType' value='asset_importer_job'/><c:param name='assetImporterJobId' value='${job.id}'/><c:param name='assetImporterJobFileName' value='${job.inputFile}'/></c:url>">Validation file</a>
<c:if test="${job.type eq 'VALIDATE' and job.status eq 'COMPLETED'}">
<form method="post" action="${ctx}/do/UpdateAssetImporterJob" style="display:inline"><input type="hidden" name="jobId" value="${job.id}"/>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/><input type="submit" value="Import"/></form></c:if>
<form method="post" action="${ctx}/do/DeleteAssetImporterJob" style="display:inline" onsubmit="return confirm('Are you sure you want to delete this Asset Importer Job?')">
<input type="hidden" name="jobId" value="${job.id}"/><t:nonce id="${sessionScope.web_admin_session.sessionId}"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

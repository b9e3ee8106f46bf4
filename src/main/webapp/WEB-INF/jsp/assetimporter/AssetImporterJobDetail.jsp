<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="job" value="${assetImporterJobById}"/>
<html><head><title>Asset Importer Job Detail</title></head>
<body>
<h1>Asset Importer Job Detail</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${empty job}"><p>No such job.</p></c:when>
<c:otherwise>
<table border="1">
<tr><th>Name</th><td><c:out value="${job.name}"/></td></tr>
<tr><th>Type</th><td>${job.type}</td></tr>
<tr><th>Status</th><td>${job.status}${job.valid ? '' : ' (rows with errors)'}</td></tr>
<tr><th>File</th><td><c:out value="${job.inputFile}"/></td></tr>
<tr><th>Relative path</th><td><c:out value="${job.relativeFilePath}"/></td></tr>
<tr><th>Rows processed</th><td>${job.lastProcessedIndex}</td></tr>
<tr><th>Batch size</th><td>${job.batchSize}</td></tr>
<tr><th>Created by</th><td><c:out value="${job.createdBy}"/></td></tr>
<tr><th>Ended</th><td><c:out value="${job.endTime}"/></td></tr>
</table>
<h2>Import jobs</h2>
<c:if test="${empty job.importJobs}"><p>No Asset Import Jobs</p></c:if>
<table border="1">
<tr><th>Batch</th><th>Rows</th><th>Status</th><th>Imported</th><th>Errors</th><th></th></tr>
<c:forEach var="batch" items="${job.importJobs}">
<tr><td>${batch.id}</td><td>${batch.firstRow} - ${batch.lastRow}</td><td>${batch.status}</td><td>${batch.importedCount}</td><td>${batch.errorCount}</td>
<td><a href="<c:url value='/GetAssetImporterJobLogFiles.do'><c:param name='jobType' value='asset_importer_job_import'/><c:param name='assetImporterJobId' value='${job.id}'/><c:param name='assetImporterJobFileName' value='${job.inputFile}'/><c:param name='assetImporterJobBatchId' value='${batch.id}'/></c:url>">Log</a></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/do/DisplayAssetImporterJobs">Asset Importer Jobs</a></p>
</body></html>

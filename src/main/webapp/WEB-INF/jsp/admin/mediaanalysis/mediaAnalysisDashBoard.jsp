<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="pg" value="${empty pageNumber ? 1 : pageNumber}"/>
<c:set var="selected" value="${sessionScope.allSelectedAssets[pg]}"/>
<html><head><title>Media Analysis Queue</title></head>
<body>
<h1>Media Analysis Queue</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="get" action="${ctx}/Admin.do">
<input type="hidden" name="action" value="showQueueJobs"/>
Search by <select name="criteriaselector">
<c:forEach var="c" items="ASSET_ID,ASSET_NAME,JOB_STATUS"><option ${criteriaselector == c ? 'selected' : ''}>${c}</option></c:forEach>
</select>
<input type="text" name="searchstring" value="<c:out value='${searchUserField}'/>"/>
status <select name="statusselector">
<c:forEach var="s" items="COMPLETED,INPROGRESS,ERROR,NEW"><option ${statusselector == s ? 'selected' : ''}>${s}</option></c:forEach>
</select>
<input type="submit" value="Search"/>
</form>
<c:if test="${showJobQueue == 'true'}">
<form method="post" action="${ctx}/Admin.do?action=showQueueJobs"
  onsubmit="var ids=[];var boxes=this.querySelectorAll('input[name=pick]:checked');for(var i=0;i<boxes.length;i++)ids.push(boxes[i].value);this.selectedAssetIds.value=ids.join(',');">
<input type="hidden" name="selectedAssetIds" value=""/>
<input type="hidden" name="pageSize" value="${pageSize}"/>
<input type="hidden" name="noOfItems" value="${noOfItems}"/>
<input type="hidden" name="prevNavPage" value="${pg}"/>
<input type="hidden" name="showJobQueue" value="true"/>
<c:if test="${not empty criteriaselector}"><input type="hidden" name="criteriaselector" value="<c:out value='${criteriaselector}'/>"/>
<input type="hidden" name="searchstring" value="<c:out value='${searchUserField}'/>"/>
<input type="hidden" name="statusselector" value="<c:out value='${statusselector}'/>"/></c:if>
<c:if test="${not empty sortOrder}"><input type="hidden" name="sortOrder" value="<c:out value='${sortOrder}'/>"/></c:if>
<table border="1">
<tr><th></th><th>Thumbnail</th>
<c:forEach var="col" items="Name,AssetId,Status,Queued Date,Start Date,End Date">
<c:url var="sort" value="/Admin.do"><c:param name="action" value="showQueueJobs"/><c:param name="sortOrder" value="${col}|${sortOrder == col.concat('|0') ? 1 : 0}"/>
<c:if test="${not empty criteriaselector}"><c:param name="criteriaselector" value="${criteriaselector}"/><c:param name="searchstring" value="${searchUserField}"/><c:param name="statusselector" value="${statusselector}"/></c:if></c:url>
<th><a href="<c:out value='${sort}'/>">${col}</a></th>
</c:forEach><th>Job</th><th>Details</th></tr>
<c:forEach var="job" items="${currentPageJobAssets}">
<tr><td><input type="checkbox" name="pick" value="<c:out value='${job.assetId}'/>" ${selected.contains(job.assetId.asString()) ? 'checked' : ''}/></td>
<td><img src="<c:out value='${currentPageAssetThumbnails[job.assetId]}'/>" alt="" width="48"/></td>
<td><c:out value="${job.assetName}"/></td><td><c:out value="${job.assetId}"/></td><td>${job.status}</td>
<td><fmt:formatDate value="${job.queuedTime}" pattern="MM/dd/yyyy HH:mm:ss"/></td>
<td><fmt:formatDate value="${job.startTime}" pattern="MM/dd/yyyy HH:mm:ss"/></td>
<td><fmt:formatDate value="${job.endTime}" pattern="MM/dd/yyyy HH:mm:ss"/></td>
<td><c:out value="${job.jobId}"/></td><td><c:out value="${job.errorDetails}"/></td></tr>
</c:forEach>
</table>
<p>${totalAssets} jobs, page ${pg} of ${totalPages}
<c:forEach var="p" begin="1" end="${totalPages}"><button type="submit" name="pageNumber" value="${p}">${p}</button></c:forEach></p>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<button type="submit" name="reSubmitMediaAnalysis" value="reSubmitMediaAnalysis">Resubmit selected assets for analysis</button>
</form>
</c:if>
<c:if test="${showJobQueue != 'true'}"><p>No jobs found.</p></c:if>
<p><a href="${ctx}/do/DisplayMediaAnalysisManager">Media analysis schedules</a> |
<a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

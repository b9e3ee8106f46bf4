<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="admin" value="${pageContext.request.contextPath}/Admin.do"/>
<c:set var="selected" value=","/>
<c:forEach var="page" items="${sessionScope.allSelectedAssets}"><c:forEach var="id" items="${page.value}"><c:set var="selected" value="${selected}${id},"/></c:forEach></c:forEach>
<html><head><title>Failed video proxies</title></head>
<body>
<h1>Failed video proxies</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<%-- the ticked assets of the page go as one comma-joined selectedAssetIds --%>
<form method="post" action="${admin}?action=showfailedVideo" onsubmit="var ids = []; var boxes = this.querySelectorAll('input.asset:checked');
 for (var i = 0; i < boxes.length; i++) ids.push(boxes[i].value); this.selectedAssetIds.value = ids.join(','); this.selectedAssetIds.disabled = ids.length == 0;">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<p>Search <select name="criteriaselector">
<c:forEach var="c" items="ASSET_NAME,IMPORT_USER"><option ${c == criteriaselector ? 'selected' : ''}>${c}</option></c:forEach></select>
<input type="text" name="searchstring" value="<c:out value='${searchUserField}'/>"/>
Per page <input type="text" name="pageSize" size="3" value="${pageSize}"/>
<input type="hidden" name="noOfItems" value="${pageSize}"/>
<input type="hidden" name="prevNavPage" value="${pageNumber}"/>
<input type="hidden" name="sortOrder" value="<c:out value='${empty sortOrder ? "Name|0" : sortOrder}'/>"/>
<input type="hidden" name="selectedAssetIds"/>
<input type="submit" value="Search"/></p>
<p>${totalAssets} failed job(s), page ${pageNumber} of ${totalPages}<c:if test="${not empty isSearchSet}"> (search: <c:out value="${isSearchSet}"/>)</c:if>,
sorted by <c:out value="${empty sortOrder ? 'Name|0' : sortOrder}"/></p>
<table border="1">
<tr><th></th>
<th><a href="${admin}?action=showfailedVideo&amp;sortOrder=Name|${sortOrder == 'Name|0' ? 1 : 0}">Name</a></th>
<th><a href="${admin}?action=showfailedVideo&amp;sortOrder=Imported User|${sortOrder == 'Imported User|0' ? 1 : 0}">Imported by</a></th>
<th><a href="${admin}?action=showfailedVideo&amp;sortOrder=Imported Date|${sortOrder == 'Imported Date|0' ? 1 : 0}">Imported on</a></th>
<th>Asset id</th><th>Error</th></tr>
<c:forEach var="job" items="${currentPageVideoAssets}">
<tr><td><input type="checkbox" class="asset" value="<c:out value='${job.assetId}'/>" ${selected.contains(','.concat(job.assetId).concat(',')) ? 'checked' : ''}/></td>
<td><c:out value="${job.assetName}"/></td><td><c:out value="${job.importUser}"/></td><td>${job.importDate}</td>
<td><c:out value="${job.assetId}"/></td><td><c:out value="${job.errorMessage}"/></td></tr>
</c:forEach>
</table>
<c:if test="${pageNumber > 1}"><button type="submit" name="pageNumber" value="${pageNumber - 1}">Previous page</button></c:if>
<c:if test="${pageNumber < totalPages}"><button type="submit" name="pageNumber" value="${pageNumber + 1}">Next page</button></c:if>
<button type="submit" name="reSubmitVideoTranscode" value="reSubmitVideoTranscode" formaction="${admin}?action=reSubmitVideoTranscode">Regenerate selected proxies</button>
<button type="submit" name="updateVideoStatus" value="updateVideoStatus" formaction="${admin}?action=updateVideoStatus">Ignore selected</button>
</form>
<p><a href="${admin}?action=showWelcome">Home</a></p>
</body></html>

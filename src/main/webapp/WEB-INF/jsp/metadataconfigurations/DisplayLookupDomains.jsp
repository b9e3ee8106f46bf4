<%@ include file="header.jspf" %>
<html><head><title>Lookup Domains</title></head>
<body>
<h1><c:if test="${not empty template_icon}"><img src="${template_icon}" alt="" width="24"/></c:if> Lookup Domains</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<p><a href="${ctx}/do/CreateLookupDomain">Create Lookup Domain</a> | <a href="${ctx}/do/DisplayMetadataConfigurations">Metadata Editor</a></p>
<p>Sort: <c:forEach var="by" items="id,name"><c:forEach var="order" items="asc,desc">
<a href="${ctx}/do/DisplayLookupDomains?lookupDomainsSortBy=${by}&amp;lookupDomainsSortOrder=${order}">${by}&nbsp;${order}</a> </c:forEach></c:forEach></p>
<c:choose>
<c:when test="${empty allDomains}"><p>No Lookup Domains</p></c:when>
<c:otherwise>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Table</th><th>Data type</th><th>Cacheable</th><th></th></tr>
<c:forEach var="g" items="${allDomains}">
<c:set var="editable" value="${displayLookupDomainsForm.isDomainEditable(g.domainId.id)}"/>
<tr><td><c:out value="${g.domainId}"/></td><td><c:out value="${g.name}"/></td><td><c:out value="${g.queryTableName}"/></td><td><c:out value="${g.datatype}"/></td><td>${g.cacheable}</td>
<td><c:url var="show" value="/do/ShowLookupDomain"><c:param name="lookupDomainId" value="${g.domainId}"/><c:param name="viewMode" value="view"/><c:param name="isDomainEditable" value="${editable}"/></c:url>
<a href="${show}">View</a>
<c:if test="${editable}">
<c:url var="edit" value="/do/ShowLookupDomain"><c:param name="lookupDomainId" value="${g.domainId}"/><c:param name="viewMode" value="edit"/><c:param name="isDomainEditable" value="true"/></c:url>
<a href="${edit}">Edit</a>
<form method="post" action="${ctx}/do/DeleteLookupDomain" style="display:inline"><t:nonce id="${nonceId}"/>
<input type="hidden" name="lookupDomainId" value="<c:out value='${g.domainId}'/>"/><input type="submit" value="Delete"/></form>
</c:if></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
</body></html>

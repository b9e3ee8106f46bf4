<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="form" value="${searchConfigurationForm}"/>
<html><head><title>Advanced Search Configuration</title></head>
<body>
<h1><c:out value="${empty form.id ? 'Create Advanced Search Configuration' : 'Advanced Search Configuration'}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${not empty type}"><p>Mode: <c:out value="${type}"/></p></c:if>
<form method="post" action="${ctx}/do/SaveSearchConfiguration">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="id" value="${form.id}"/>
<p>Name <input name="name" value="<c:out value='${form.name}'/>"/>
Description <input name="description" value="<c:out value='${form.description}'/>"/>
Context <select name="restrictionContext"><c:forEach var="e" items="${validContexts}"><option value="${e.key}" ${e.key == form.restrictionContext ? 'selected' : ''}><c:out value="${e.value}"/></option></c:forEach></select>
Facet configuration <select name="facetConfigurationId"><option value="">-- none --</option>
<c:forEach var="fc" items="${sessionScope.facetConfigurations}"><option value="${fc.id}" ${fc.id == form.facetConfigurationId ? 'selected' : ''}><c:out value="${fc.name}"/></option></c:forEach></select></p>
<p>User groups <c:if test="${empty userGroupList}">Search configuration has no user groups associated with it.</c:if>
<c:forEach var="g" items="${userGroupList}"><c:set var="checked" value=""/><c:forEach var="sel" items="${form.userGroupIds}"><c:if test="${sel == g}"><c:set var="checked" value="checked"/></c:if></c:forEach>
<label><input type="checkbox" name="userGroupIds" value="${g}" ${checked}/> <c:out value="${g}"/></label></c:forEach></p>
<h2>Search fields</h2>
<table>
<c:forEach var="cf" items="${sessionScope.candidateSearchFields}" varStatus="s">
<tr><td><select name="${cf.label}_Candidate"><option value="-PROPERTY-">-- select --</option>
<c:forEach var="m" items="${candidateMetadataFields}"><option value="${m.id}" ${m.id == cf.fieldId ? 'selected' : ''}><c:out value="${m.prompt}"/></option></c:forEach></select></td>
<td><button type="submit" formaction="${ctx}/do/DeleteSearchField?candidateIndex=${s.index}">Delete</button></td></tr>
</c:forEach>
</table>
<h2>Fixed conditions</h2>
<table>
<c:forEach var="row" items="${sessionScope.fixedSearchFields}" varStatus="s">
<tr><td>
<c:choose>
<c:when test="${row.tabular}">
<c:set var="r" value="${row}"/>
Table <select name="${row.label}_Fixed"><option value="-PROPERTY-">-- select --</option>
<c:forEach var="m" items="${metadataFields}"><c:set var="v" value="${m.tabular ? '[' : ''}${m.tabular ? m.prompt : ''}${m.tabular ? ']' : ''}${m.id}"/>
<option value="<c:out value='${v}'/>" ${v == row.fieldId ? 'selected' : ''}><c:out value="${m.prompt}"/></option></c:forEach></select>
<c:forEach var="r" items="${row.tabularFieldFixedSearchFields}" varStatus="cs">
<br/><c:set var="fieldOptions" value="${row.metadataTableFields}"/><c:set var="tableOptions" value="${false}"/>
<%@ include file="fixedRow.jspf" %>
<button type="submit" formaction="${ctx}/do/DeleteSearchField?fixedIndex=${cs.index}&amp;groupName=${fn:escapeXml(row.dispalyName)}">Delete column condition</button>
</c:forEach>
<br/><button type="submit" formaction="${ctx}/do/AddSearchField?tabularGroupName=${fn:escapeXml(row.dispalyName)}" name="addSearchField" value="Fixed">Add column condition</button>
</c:when>
<c:otherwise>
<c:set var="r" value="${row}"/><c:set var="fieldOptions" value="${metadataFields}"/><c:set var="tableOptions" value="${true}"/>
<%@ include file="fixedRow.jspf" %>
</c:otherwise>
</c:choose></td>
<td><button type="submit" formaction="${ctx}/do/DeleteSearchField?fixedIndex=${s.index}">Delete</button></td></tr>
</c:forEach>
</table>
<p><button type="submit" formaction="${ctx}/do/AddSearchField" name="addSearchField" value="Candidate">Add search field</button>
<button type="submit" formaction="${ctx}/do/AddSearchField" name="addSearchField" value="Fixed">Add fixed condition</button>
<button type="submit" formaction="${ctx}/do/ChangeSearchField">Apply field changes</button>
<button type="submit">Save</button></p>
</form>
<p><a href="${ctx}/do/DisplaySearchConfigurations">Advanced search configurations</a> | <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

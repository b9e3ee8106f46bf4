<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="form" value="${facetConfigurationForm}"/>
<html><head><title>Facet Configuration</title></head>
<body>
<h1><c:out value="${empty form.id ? 'Create Facet Configuration' : 'Facet Configuration'}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:forEach var="e" items="${fieldErrors}"><p class="error"><c:out value="${e.value[0]}"/></p></c:forEach>
<c:if test="${not empty type}"><p>Mode: <c:out value="${type}"/></p></c:if>
<c:if test="${not empty changedFacetFieldType}"><p>Changed field type: <c:out value="${changedFacetFieldType}"/></p></c:if>
<form method="post" action="${ctx}/do/SaveFacetConfiguration">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="id" value="${form.id}"/>
<p>Name <input name="name" value="<c:out value='${form.name}'/>"/>
Description <input name="description" value="<c:out value='${form.description}'/>"/></p>
<p>Facets displayed <input name="defaultFacetsDisplayed" value="${empty form.defaultFacetsDisplayed ? 5 : form.defaultFacetsDisplayed}"/>
Values displayed <input name="defaultFacetValuesDisplayed" value="${empty form.defaultFacetValuesDisplayed ? 5 : form.defaultFacetValuesDisplayed}"/>
Value limit <input name="facetValueLimit" value="${empty form.facetValueLimit ? 100 : form.facetValueLimit}"/>
Value order <select name="facetValueOrder"><c:forEach var="o" items="COUNT,VALUE"><option value="${o}" ${o == form.facetValueOrder ? 'selected' : ''}>${o}</option></c:forEach></select>
Min asset count <input name="minAssetCount" value="${empty form.minAssetCount ? 1 : form.minAssetCount}"/>
Min facet values <input name="minFacetvalues" value="${empty form.minFacetvalues ? 1 : form.minFacetvalues}"/></p>
<table>
<tr><th>Seq</th><th>Field</th><th>Type</th><th>Multi-select</th><th>Settings</th><th></th></tr>
<c:forEach var="f" items="${sessionScope.facetFields}" varStatus="s">
<c:set var="l" value="${f.label}"/>
<tr><td><input name="${l}_Sequence" value="${f.seq}" size="3"/></td>
<td><select name="${l}_Id"><option value="-PROPERTY-">-- select --</option>
<c:forEach var="m" items="${candidateMetadataFields}"><option value="${m.id}" ${m.id == f.fieldId ? 'selected' : ''}><c:out value="${m.prompt}"/></option></c:forEach></select></td>
<td><c:out value="${f.facetType}"/></td>
<td><select name="${l}_MultiSelected"><option value="false">No</option><option value="true" ${f.multiSelected ? 'selected' : ''}>Yes</option></select></td>
<td>
<c:if test="${f.facetType == 'NUMERIC_RANGE' || f.facetType == 'NUMERIC_INTERVAL' || f.facetType == 'DATE_RANGE' || f.facetType == 'DATE_INTERVAL'}">
<select name="${l}_FacetType"><option value="range">Range</option><option value="interval" ${f.interval ? 'selected' : ''}>Interval</option></select>
</c:if>
<c:choose>
<c:when test="${f.facetType == 'NUMERIC_RANGE'}">Start <input name="${l}_Start" value="${f.start}" size="5"/> End <input name="${l}_End" value="${f.end}" size="5"/> Range size <input name="${l}_RangeSize" value="${f.rangeSize}" size="5"/></c:when>
<c:when test="${f.facetType == 'DATE_RANGE'}">Start <input name="${l}_StartDate" value="${f.startDate}" size="10"/> End <input name="${l}_EndDate" value="${f.endDate}" size="10"/> Range <input name="${l}_RangeDate" value="${f.rangeDate}" size="8"/></c:when>
<c:when test="${f.facetType == 'NUMERIC_INTERVAL' || f.facetType == 'DATE_INTERVAL'}">
Profile <select name="${l}_IntervalProfile"><option value="-PROFILE-">-- select --</option>
<c:forEach var="p" items="${f.facetType == 'NUMERIC_INTERVAL' ? numericIntervalProfiles : dateIntervalProfiles}"><option value="${p.id}" ${p.id == f.intervalProfileId ? 'selected' : ''}><c:out value="${p.name}"/></option></c:forEach></select>
Order by <select name="${l}_OrderBy"><option value="sequence">Sequence</option><option value="count" ${f.displayBySequence ? '' : 'selected'}>Count</option></select></c:when>
</c:choose></td>
<td><button type="submit" formaction="${ctx}/do/DeleteFacetField?fieldIndex=${s.index}">Delete</button></td></tr>
</c:forEach>
</table>
<p><button type="submit" formaction="${ctx}/do/AddFacetField" name="addFacetField" value="Candidate">Add facet field</button>
<button type="submit" formaction="${ctx}/do/ChangeFacetField">Apply field changes</button>
<button type="submit">Save</button></p>
</form>
<p><a href="${ctx}/do/DisplayFacetConfigurations">Facet configurations</a> | <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

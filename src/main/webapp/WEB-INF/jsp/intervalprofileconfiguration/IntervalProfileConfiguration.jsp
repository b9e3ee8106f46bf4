<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="form" value="${intervalProfileConfigurationForm}"/>
<html><head><title>Interval profile Configuration</title></head>
<body>
<h1><c:out value="${form.isNew ? 'Create Interval profile Configuration' : 'Interval profile Configuration'}"/> (<c:out value="${form.intervalProfileType}"/>)</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${not empty type}"><p>Mode: <c:out value="${type}"/></p></c:if>
<c:if test="${not empty sessionScope.evaluatedDateInterval}"><p>Evaluated interval: <c:out value="${sessionScope.evaluatedDateInterval}"/></p></c:if>
<form method="post" action="${ctx}/do/SaveIntervalProfileConfiguration">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="isNew" value="${form.isNew}"/>
<input type="hidden" name="intervalProfileType" value="<c:out value='${form.intervalProfileType}'/>"/>
<p>Id <c:choose><c:when test="${form.isNew}"><input name="id" value="<c:out value='${form.id}'/>"/></c:when>
<c:otherwise><c:out value="${form.id}"/><input type="hidden" name="id" value="<c:out value='${form.id}'/>"/></c:otherwise></c:choose>
Name <input name="name" value="<c:out value='${form.name}'/>"/>
Description <input name="description" value="<c:out value='${form.description}'/>"/></p>
<table>
<tr><th>Seq</th><th>Label</th><th>Start</th><th>End</th><th></th></tr>
<c:forEach var="i" items="${sessionScope.facetIntervals}" varStatus="s">
<c:set var="n" value="${i.id}"/>
<tr><td><input name="${n}_Sequence" value="${i.seq}" size="3"/></td>
<td><input name="${n}_DisplayLabel" value="<c:out value='${i.label}'/>"/></td>
<c:choose>
<c:when test="${form.intervalProfileType == 'DATE'}">
<c:forEach var="end" items="Start,End"><c:set var="r" value="${end == 'Start' ? i.relativeStartDate : i.relativeEndDate}"/>
<td><select name="${n}_${end}Value_BaseUnit"><option value="Fixed Date">Fixed Date</option>
<c:forEach var="u" items="${sessionScope.relativeDateBaseUnits}"><option value="${u.id}" ${u.id == r.baseTimeUnit ? 'selected' : ''}><c:out value="${u.name}"/></option></c:forEach></select>
<input name="${n}_${end}Value_FixedDate" value="${end == 'Start' ? i.fixedStartDate : i.fixedEndDate}" size="10" placeholder="MM/DD/YYYY"/>
<select name="${n}_${end}Value_AdjustmentOffsetDirection"><option value="-OFFSET-">-OFFSET-</option>
<option value="Plus" ${r.adjustmentOffset >= 0 ? 'selected' : ''}>Plus</option><option value="Minus" ${r.adjustmentOffset < 0 ? 'selected' : ''}>Minus</option></select>
<input name="${n}_${end}Value_AdjustmentOffset" value="${empty r.adjustmentOffset ? '' : (r.adjustmentOffset < 0 ? -r.adjustmentOffset : r.adjustmentOffset)}" size="3"/>
<select name="${n}_${end}Value_AdjustmentOffsetUnit"><option value="-UNITS-">-UNITS-</option>
<c:forEach var="u" items="${sessionScope.relativeDateAdjustmentUnits}"><option value="${u.id}" ${u.id == r.adjustmentUnits ? 'selected' : ''}><c:out value="${u.name}"/></option></c:forEach></select></td>
</c:forEach>
<td><button type="submit" formaction="${ctx}/do/EvaluateDateInterval" name="evaluatedIntervalId" value="${n}">Evaluate</button>
</c:when>
<c:otherwise>
<td><input name="${n}_StartValue" value="${i.startValue}" size="6"/>
<select name="${n}_InclusiveStart_hidden"><option value="true">inclusive</option><option value="false" ${i.startInclusive ? '' : 'selected'}>exclusive</option></select></td>
<td><input name="${n}_EndValue" value="${i.endValue}" size="6"/>
<select name="${n}_InclusiveEnd_hidden"><option value="true">inclusive</option><option value="false" ${i.endInclusive ? '' : 'selected'}>exclusive</option></select></td>
<td>
</c:otherwise>
</c:choose>
<button type="submit" formaction="${ctx}/do/DeleteFacetInterval?facetIntervalIndex=${s.index}">Delete</button></td></tr>
</c:forEach>
</table>
<p><button type="submit" formaction="${ctx}/do/AddFacetInterval" name="addFacetInterval" value="Candidate">Add interval</button>
<button type="submit">Save</button></p>
</form>
<p><a href="${ctx}/do/DisplayIntervalProfileConfigurations">Interval profile configurations</a> | <a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

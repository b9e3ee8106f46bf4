<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="admin" value="${pageContext.request.contextPath}/Admin.do"/>
<c:set var="domainId" value="${empty domainId ? param.DOMAIN_ID : domainId}"/>
<c:set var="domainName" value="${empty domainName ? param.DOMAIN_NAME : domainName}"/>
<html><head><title>Domain values</title></head>
<body>
<h1>Values of domain <c:out value="${domainName}"/> (<c:out value="${domainId}"/>)</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<table border="1">
<tr><th>Code</th><th>Display value</th><th></th></tr>
<c:forEach var="v" items="${sessionScope.web_admin_session.domainValues}">
<tr><td><c:out value="${v.code}"/></td><td><c:out value="${v.displayValue}"/></td>
<td><form method="post" action="${admin}?action=deletedomainvalue">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="DOMAIN_ID" value="<c:out value='${domainId}'/>"/>
<input type="hidden" name="DOMAIN_NAME" value="<c:out value='${domainName}'/>"/>
<input type="hidden" name="DOMAINVALUE_CODE_VALUE_DELETE" value="<c:out value='${v.code}'/>"/>
<input type="hidden" name="DOMAINVALUE_DISPLAY_VALUE_DELETE" value="<c:out value='${v.displayValue}'/>"/>
<input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
<c:url var="add" value="/Admin.do"><c:param name="action" value="showadddomainvaluejsp"/><c:param name="DOMAIN_ID" value="${domainId}"/><c:param name="DOMAIN_NAME" value="${domainName}"/></c:url>
<p><a href="${add}">Add a value</a> | <a href="${admin}?action=startdomaineditor">Domains</a></p>
</body></html>

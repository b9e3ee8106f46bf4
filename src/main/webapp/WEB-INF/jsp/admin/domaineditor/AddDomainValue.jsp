<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<html><head><title>Add a domain value</title></head>
<body>
<h1>Add a value to domain <c:out value="${param.DOMAIN_NAME}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${pageContext.request.contextPath}/Admin.do?action=adddomainvalue">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="DOMAIN_ID" value="<c:out value='${param.DOMAIN_ID}'/>"/>
<input type="hidden" name="DOMAIN_NAME" value="<c:out value='${param.DOMAIN_NAME}'/>"/>
<p>Code <input type="text" name="DOMAINVALUE_CODE_VALUE_ADD"/></p>
<p>Display value <input type="text" name="DOMAINVALUE_DISPLAY_VALUE_ADD"/></p>
<p><input type="submit" value="Add"/></p>
</form>
</body></html>

<%@ include file="head.jspf" %>
<html><head><title>User groups</title></head>
<body>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<jsp:include page="UserGroupHierarchyItems.jsp"/>
</body></html>

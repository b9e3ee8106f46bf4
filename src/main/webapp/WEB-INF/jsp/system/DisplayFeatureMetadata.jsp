<%@ page contentType="text/html;charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title><c:out value="${empty pageTitle ? 'Page' : pageTitle}"/></title></head>
<body>
<h1><c:out value="${empty pageTitle ? 'Page' : pageTitle}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:if test="${empty errMsgs and not empty layoutType}">
<table class="${layoutType}">
<tr><c:forEach var="col" items="${headerRow.column}"><th class="${col.cls}"><c:out value="${col.UIElement.displayField.fieldName}"/></th></c:forEach></tr>
<c:forEach var="row" items="${bodyRowList}">
<tr title="<c:out value='${row.title}'/>"><c:forEach var="col" items="${row.column}"><c:set var="f" value="${col.UIElement.displayField}"/>
<td class="${col.cls}" id="<c:out value='${f.fieldId}'/>"><c:out value="${dataHolder.resolve(f.value.data)}"/></td></c:forEach></tr>
</c:forEach>
</table>
</c:if>
<p><a href="${ctx}/Admin.do?action=showWelcome">Home</a></p>
</body></html>

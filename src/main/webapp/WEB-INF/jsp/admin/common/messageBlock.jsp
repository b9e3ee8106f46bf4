<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${not empty errMsgs}"><p class="error"><c:out value="${errMsgs}"/></p></c:if>
<c:if test="${not empty infoMsgs}"><p class="info"><c:out value="${infoMsgs}"/></p></c:if>

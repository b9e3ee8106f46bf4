<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="saveUrl" value="${pageContext.request.scheme}://${pageContext.request.serverName}:${pageContext.request.serverPort}${ctx}/do/SaveYouTubeConfiguration"/>
<html><head><title>Map youtube account to delivery template</title></head>
<body>
<h1>Map youtube account to delivery template</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:choose>
<c:when test="${empty transformerIdAndNameMap}"><p>Every YouTube delivery transformer instance has an account.</p></c:when>
<c:otherwise>
<%-- Google's consent page; it sends the browser back to SaveYouTubeConfiguration with the code and the
     state: transformer instance id, channel e-mail, client id, client secret, redirect URI and this session's nonce, joined by ( = ) --%>
<form method="get" action="https://accounts.google.com/o/oauth2/auth" target="youtubeConsent"
 onsubmit="this.client_id.value = this.clientId.value; this.state.value = [this.transformer.value, this.email.value, this.clientId.value, this.clientSecret.value, this.redirect_uri.value, this.otmmNonce.value].join('(');
 this.transformer.disabled = this.email.disabled = this.clientId.disabled = this.clientSecret.disabled = this.otmmNonce.disabled = true;">
<t:nonce id="youtube"/>
<p>Delivery transformer <select name="transformer">
<c:forEach var="e" items="${transformerIdAndNameMap}"><option value="<c:out value='${e.key}'/>"><c:out value="${e.value}"/></option></c:forEach>
</select></p>
<p>YouTube channel e-mail <input type="text" name="email"/></p>
<p>Client id <input type="text" name="clientId" size="60"/></p>
<p>Client secret <input type="password" name="clientSecret"/></p>
<input type="hidden" name="client_id"/><input type="hidden" name="state"/>
<input type="hidden" name="redirect_uri" value="${saveUrl}"/>
<input type="hidden" name="scope" value="https://www.googleapis.com/auth/youtube.upload"/>
<input type="hidden" name="response_type" value="code"/><input type="hidden" name="access_type" value="offline"/>
<input type="hidden" name="approval_prompt" value="force"/>
<input type="submit" value="Sign in to YouTube"/>
</form>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/do/DisplayYouTubeConfiguration">Back</a></p>
</body></html>

<%@ include file="head.jspf" %>
<html><head><title>Metadata Language</title></head>
<body>
<h1>Metadata Language</h1>
<p><a href="${ctx}/Admin.do?action=showWelcome">Administration</a></p>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<c:set var="defaults" value="0"/>
<c:forEach items="${sessionScope.configuredLanguages}" var="l"><c:if test="${l['default']}"><c:set var="defaults" value="${defaults + 1}"/></c:if></c:forEach>
<c:if test="${defaults == 0}"><p class="warning">A default metadata language must be selected.</p></c:if>
<c:if test="${defaults > 1}"><p class="warning">Only one metadata language can be set as default.</p></c:if>
<table>
<tr><th>Default</th><th>Code</th><th>Language</th><th>In use</th><th></th></tr>
<c:forEach items="${sessionScope.configuredLanguages}" var="l" varStatus="s">
<tr>
<td><a href="${ctx}/do/SetDefaultMetadataLanguage?selectIndex=${s.index}">${l['default'] ? '(default)' : 'set default'}</a></td>
<td><c:out value="${l.code}"/></td>
<td><c:choose><c:when test="${s.index == 0}"><c:out value="${l.language}"/></c:when><c:otherwise>
<form method="get" action="${ctx}/do/SelectMetadataLanguage"><input type="hidden" name="selectIndex" value="${s.index}"/>
<select name="metadataLanguageIndex"><c:forEach items="${sessionScope.availableLanguages}" var="a" varStatus="as">
<option value="${as.index}" ${a.code == l.code ? 'selected' : ''}><c:out value="${a.language}"/></option></c:forEach></select>
<input type="submit" value="Select"/></form></c:otherwise></c:choose></td>
<td>${l.inUse ? 'yes' : ''}</td>
<td><c:if test="${s.index > 0}"><a href="${ctx}/do/DeleteMetadataLanguage?selectIndex=${s.index}" onclick="return confirm('Are you sure you want to delete this metadata language?')">Delete</a></c:if></td>
</tr>
</c:forEach>
</table>
<p><a href="${ctx}/do/AddMetadataLanguage">Add</a></p>
<form method="post" action="${ctx}/do/SaveMetadataLanguageConfiguraton" onsubmit="return confirm('Are you sure you want to save all changes in metadata language configuration?')">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Save"/>
<a href="${ctx}/do/DisplayMetadataLanguageConfiguratons" onclick="return confirm('Are you sure you want to abandon all changes in metadata language configuration?')">Cancel</a>
</form>
</body></html>

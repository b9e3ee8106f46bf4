<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="editing" value="${isEdit == 'true' or fn:contains(requestScope['javax.servlet.forward.request_uri'], 'EditContentManager')}"/>
<c:set var="title" value="${editing ? 'Edit content manager' : 'New content manager'}"/>
<c:set var="cm" value="${contentManagerInfo[0]}"/>
<html><head><title>${title}</title></head>
<body>
<h1>${title}</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<%-- the attribute values go URL-encoded (the form decodes them); empty new rows are left out --%>
<form method="post" action="${ctx}/do/SaveContentManager" onsubmit="var rows = this.querySelectorAll('tr.attr'); for (var i = 0; i < rows.length; i++) { var f = rows[i].querySelectorAll('input');
 if (!f[0].value && !f[1].value && rows[i].className == 'attr new') { f[0].disabled = f[1].disabled = true; } else { f[1].value = encodeURIComponent(f[1].value); } }">
<input type="hidden" name="edit" value="${editing}"/>
<table>
<tr><td>Id</td><td><input type="text" name="contentManagerId" value="<c:out value='${cm.id}'/>" ${editing ? 'readonly' : ''}/></td></tr>
<tr><td>Name</td><td><input type="text" name="contentManagerName" value="<c:out value='${cm.name}'/>"/></td></tr>
<tr><td>Class</td><td><input type="text" name="contentManagerClassName" size="60" value="<c:out value='${cm.className}'/>"/></td></tr>
<tr><td>Storage root</td><td><input type="text" name="storageRoot" value="<c:out value='${cm.storageRoot}'/>"/></td></tr>
<tr><td>Storage provider</td><td><select name="storageProviderId">
<c:forEach var="p" items="${storageProviderList}"><option value="<c:out value='${p.entityId}'/>" ${p.entityId == cm.storageProvider.entityId ? 'selected' : ''}><c:out value="${p.name}"/></option></c:forEach>
</select></td></tr>
<tr><td>Storage type</td><td><select name="storageTypeId">
<c:forEach var="p" items="${storageProviderList}"><optgroup label="<c:out value='${p.name}'/>">
<c:forEach var="st" items="${p.storageTypes}"><option value="<c:out value='${st.entityId}'/>" ${st.entityId == cm.storageType.entityId ? 'selected' : ''}><c:out value="${st.name}"/></option></c:forEach>
</optgroup></c:forEach>
</select></td></tr>
<tr><td>System content manager</td><td><input type="checkbox" name="systemContentManager" value="true" ${cm.systemContentManager ? 'checked' : ''}/></td></tr>
</table>
<table><tr><th>Attribute</th><th>Value</th></tr>
<c:forEach var="a" items="${attributeMap}">
<tr class="attr"><td><input type="text" name="attributeName" value="<c:out value='${a.key}'/>"/></td><td><input type="text" name="attributeValue" value="<c:out value='${a.value}'/>"/></td></tr>
</c:forEach>
<tr class="attr new"><td><input type="text" name="attributeName"/></td><td><input type="text" name="attributeValue"/></td></tr>
<tr class="attr new"><td><input type="text" name="attributeName"/></td><td><input type="text" name="attributeValue"/></td></tr>
</table>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Save"/>
<input type="submit" value="Test connection" formaction="${ctx}/do/${editing ? 'EditContentManager' : 'AddContentManager'}?validate=true"/>
</form>
<p><a href="${ctx}/do/DisplayContentManager">Back to Content Managers</a></p>
</body></html>

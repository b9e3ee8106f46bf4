<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<%-- The user groups chosen for a preference template (session preferenceTemplateSelectedUserGroups), and the save of the template. --%>
<h2>User groups the template is applied to</h2>
<table border="1"><tr><th>Id</th><th>Path</th><th></th></tr>
<c:forEach var="g" items="${sessionScope.preferenceTemplateSelectedUserGroups}">
<tr><td>${g.key.id}</td><td><c:out value="${g.value}"/></td>
<td><c:url var="remove" value="/do/DisplaySelectedUserGroups"><c:param name="type" value="delete"/><c:param name="userGroupId" value="${g.key.id}"/>
<c:param name="preferenceTemplateId" value="${param.preferenceTemplateId}"/><c:param name="templateName" value="${param.templateName}"/>
<c:param name="description" value="${param.description}"/></c:url><a href="${remove}">remove</a></td></tr>
</c:forEach>
</table>
<form method="post" action="${ctx}/do/DisplaySelectedUserGroups">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="preferenceTemplateId" value="<c:out value='${param.preferenceTemplateId}'/>"/>
<input type="hidden" name="templateName" value="<c:out value='${param.templateName}'/>"/>
<input type="hidden" name="description" value="<c:out value='${param.description}'/>"/>
<p>Add user group id <input type="text" name="userGroupId"/>
<label><input type="checkbox" name="select-all-subgroups" value="true" ${sessionScope['select-all-subgroups'] == 'true' ? 'checked' : ''}/> with all its subgroups</label>
<input type="hidden" name="select-all-subgroups" value="false"/>
<input type="submit" value="Add"/></p>
</form>
<form method="post" action="${ctx}/do/SavePreferenceTemplate">
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="hidden" name="preferenceTemplateId" value="<c:out value='${param.preferenceTemplateId}'/>"/>
<p>Template name <c:out value='${param.templateName}'/><input type="hidden" name="templateName" value="<c:out value='${param.templateName}'/>"/>
Description <input type="text" name="description" value="<c:out value='${param.description}'/>"/>
<input type="submit" value="Save and apply to the users of these groups"/></p>
</form>
<p><a href="${ctx}/Admin.do?action=showpreferenceadmin">Preference templates</a></p>

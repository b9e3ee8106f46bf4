<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="ct" value="${containerType}"/>
<c:set var="ro" value="${viewOnly == 'true' ? 'disabled' : ''}"/>
<html><head><title>Folder type</title></head>
<body>
<h1>Folder type</h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/do/saveContainerType" enctype="multipart/form-data" onsubmit="this.action += '?otmmNonce=' + encodeURIComponent(this.elements['otmmNonce'].value)">
<input type="hidden" name="editView" value="${editView == 'true'}"/>
<input type="hidden" name="viewOnly" value="${viewOnly == 'true'}"/>
<table>
<tr><td>Id</td><td><input type="text" name="id" value="<c:out value='${ct.id}'/>" ${editView == 'true' or viewOnly == 'true' ? 'readonly' : ''}/></td></tr>
<tr><td>Name</td><td><input type="text" name="name" value="<c:out value='${ct.name}'/>" ${ro}/></td></tr>
<tr><td>Description</td><td><input type="text" name="description" value="<c:out value='${ct.description}'/>" ${ro}/></td></tr>
<tr><td>Metadata model</td><td><select name="metadataModelId" ${ro}>
<c:forEach var="m" items="${modelIds}"><option ${m == ct.metadataModelId.asString() ? 'selected' : ''}><c:out value="${m}"/></option></c:forEach>
</select> <input type="submit" value="Change model" formaction="${ctx}/do/ModelChange" onclick="this.formAction += '?otmmNonce=' + encodeURIComponent(this.form.elements['otmmNonce'].value)" ${ro}/></td></tr>
<tr><td>Active</td><td><input type="checkbox" name="active" value="true" ${empty ct or not ct.inactive ? 'checked' : ''} ${ro}/></td></tr>
<tr><td>Only one parent folder</td><td><input type="checkbox" name="restrictedToHaveSingleParent" value="true" ${ct.restrictedToHaveSingleParent ? 'checked' : ''} ${ro}/></td></tr>
<tr><td>Can stand below the root folders</td><td><input type="checkbox" name="root" value="true" ${ct.root ? 'checked' : ''} ${ro}/></td></tr>
<tr><td>Can contain assets</td><td><input type="checkbox" name="assets" value="true" ${ct.assets ? 'checked' : ''} ${ro}/></td></tr>
<tr><td>Only these folder types below</td><td><input type="checkbox" name="containerChildrenRestricted" value="true" ${ct.containerChildrenRestricted ? 'checked' : ''} ${ro}/>
<c:forEach var="other" items="${allowedContainerTypes}">
<c:set var="on" value="false"/><c:forEach var="s" items="${selectedAllowedChildIds}"><c:if test="${s == other.id.asString()}"><c:set var="on" value="true"/></c:if></c:forEach>
<label><input type="checkbox" name="allowedChildTypeIds" value="<c:out value='${other.id}'/>" ${on ? 'checked' : ''} ${ro}/><c:out value="${other.name}"/></label>
</c:forEach></td></tr>
</table>
<table border="1"><tr><th>Field</th><th>Inherited one level</th><th>Inherited all levels</th></tr>
<c:forEach var="f" items="${fieldIds}">
<c:set var="one" value="false"/><c:forEach var="s" items="${selectedOneLevelFieldIds}"><c:if test="${s == f.key}"><c:set var="one" value="true"/></c:if></c:forEach>
<c:set var="all" value="false"/><c:forEach var="s" items="${selectedAllLevelFieldIds}"><c:if test="${s == f.key}"><c:set var="all" value="true"/></c:if></c:forEach>
<tr><td><c:out value="${f.value}"/></td>
<td><input type="checkbox" name="oneLevelInheritedFields" value="<c:out value='${f.key}'/>" ${one ? 'checked' : ''} ${ro}/></td>
<td><input type="checkbox" name="allLevelInheritedFields" value="<c:out value='${f.key}'/>" ${all ? 'checked' : ''} ${ro}/></td></tr>
</c:forEach>
</table>
<p>Thumbnail: <c:if test="${not empty thumbnailId}"><img src="${ctx}/do/ShowContainerTypeImage?id=<c:out value='${ct.id}'/>&amp;imageType=THUMBNAIL&amp;cache=none" alt="<c:out value='${thumbnailId}'/>"/>
<label><input type="checkbox" name="revertThumbnail" value="true" ${ro}/>remove</label></c:if>
<input type="file" name="thumbNailFile" ${ro}/></p>
<p>Preview: <c:if test="${not empty previewId}"><img src="${ctx}/do/ShowContainerTypeImage?id=<c:out value='${ct.id}'/>&amp;imageType=PREVIEW&amp;cache=none" alt="<c:out value='${previewId}'/>"/>
<label><input type="checkbox" name="revertPreview" value="true" ${ro}/>remove</label></c:if>
<input type="file" name="previewFile" ${ro}/></p>
<p>User groups allowed to use it (none: everyone):
<c:forEach var="g" items="${sessionScope.selectedAllowedUserGroups}"><c:out value="${g.value}" escapeXml="false"/>
<c:if test="${viewOnly != 'true'}"><a href="${ctx}/do/ManageUserGroupsContainerType?type=delete&amp;userGroupId=${g.key}" target="picker">remove</a></c:if>; </c:forEach>
<c:if test="${viewOnly != 'true'}"><a href="${ctx}/do/DisplayUserGroupHierarchy?type=ContainerType&amp;userGroupId=1&amp;userGroupIdToOpen=1" target="picker">Choose user groups</a></c:if></p>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<c:choose>
<c:when test="${viewOnly == 'true'}"><a href="${ctx}/do/ShowContainerType?id=<c:out value='${ct.id}'/>&amp;editView=true">Edit</a></c:when>
<c:otherwise><input type="submit" value="Save"/></c:otherwise>
</c:choose>
</form>
<p><a href="${ctx}/do/ShowContainerTypes">Back to Folder types</a></p>
</body></html>

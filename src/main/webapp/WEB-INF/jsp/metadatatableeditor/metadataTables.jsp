<%@ include file="header.jspf" %>
<h1>Metadata Tables</h1>
<c:set var="tables" value="${metadataTables}"/><c:set var="list" value="DisplayMetadataTables"/>
<c:set var="sortParam" value="metadataTablesSortBy"/><c:set var="orderParam" value="metadataTablesSortOrder"/>
<c:set var="nameParam" value="metadataTableName"/><c:set var="show" value="ShowMetadataTable"/>
<c:set var="create" value="CreateMetadataTable"/><c:set var="delete" value="DeleteMetadataTable"/>
<c:set var="emptyText" value="No Metadata Tables"/>
<%@ include file="tableList.jspf" %>

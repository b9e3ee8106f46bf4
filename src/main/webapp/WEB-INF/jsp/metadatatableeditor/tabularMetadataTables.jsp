<%@ include file="header.jspf" %>
<h1>Tabular Metadata Tables</h1>
<c:set var="tables" value="${tabularMetadataTables}"/><c:set var="list" value="DisplayTabularMetadataTables"/>
<c:set var="sortParam" value="tabularMetadataTablesSortBy"/><c:set var="orderParam" value="tabularMetadataTablesSortOrder"/>
<c:set var="nameParam" value="tabularMetadataTableName"/><c:set var="show" value="ShowTabularMetadataTable"/>
<c:set var="create" value="CreateTabularMetadataTable"/><c:set var="delete" value="DeleteTabularMetadataTable"/>
<c:set var="emptyText" value="No Tabular Metadata Tables"/>
<%@ include file="tableList.jspf" %>

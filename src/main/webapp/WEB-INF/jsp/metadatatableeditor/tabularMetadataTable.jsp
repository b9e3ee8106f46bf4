<%@ include file="header.jspf" %>
<h1>Tabular Metadata Table</h1>
<c:set var="nameParam" value="tabularMetadataTableName"/><c:set var="save" value="SaveTabularMetadataTable"/>
<c:set var="show" value="ShowTabularMetadataTable"/><c:set var="list" value="DisplayTabularMetadataTables"/>
<%@ include file="tableForm.jspf" %>

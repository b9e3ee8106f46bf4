<%@ include file="header.jspf" %>
<h1>Metadata Table</h1>
<c:set var="nameParam" value="metadataTableName"/><c:set var="save" value="SaveMetadataTable"/>
<c:set var="show" value="ShowMetadataTable"/><c:set var="list" value="DisplayMetadataTables"/>
<%@ include file="tableForm.jspf" %>

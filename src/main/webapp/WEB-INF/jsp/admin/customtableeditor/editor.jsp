<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="endpoint" value="/MetadataEditor.do"/>
<c:set var="methods" value="MetadataAdminServices.retrieveDatabaseTables,MetadataAdminServices.createMetadataDatabaseTable,MetadataAdminServices.createLookupDatabaseTable,MetadataAdminServices.updateDatabaseTable,MetadataAdminServices.deleteMetadataDatabaseTable,MetadataAdminServices.deleteLookupDatabaseTable,MetadataAdminServices.updateLookupTableValues,MetadataAdminServices.createCascadingDomainTable,MetadataAdminServices.updateCascadingDomainTable,MetadataAdminServices.deleteCascadingDomainTable,MetadataAdminServices.keepAlive"/>
<c:set var="params" value="databaseTableName,tableName"/>
<c:set var="xmlParams" value="databaseTable,lookupTable"/>
<html><head><title>Custom Table Editor</title></head><body>
<h1>Custom Table Editor</h1>
<%@ include file="../metadataeditor/client.jspf" %>
<p>Changing calls need the nonce that the last retrieveDatabaseTables call handed out.</p>
</body></html>

<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="endpoint" value="/MetadataEditor.do"/>
<c:set var="methods" value="MetadataAdminServices.retrieveMetadataConfiguration,MetadataAdminServices.retrieveMetadataReferenceData,MetadataServices.retrieveAllModels,MetadataAdminServices.saveWorkInProgress,MetadataAdminServices.revertWorkInProgress,MetadataAdminServices.validateMetadataConfiguration,MetadataAdminServices.applyMetadataConfiguration,MetadataAdminServices.modelDeletable,MetadataAdminServices.fieldSearchable,MetadataAdminServices.fieldDeletable,MetadataAdminServices.tabularFieldGroupDeletable,MetadataAdminServices.loadDomainValues,MetadataAdminServices.keepAlive"/>
<c:set var="params" value="modelId,fieldId,tabularFieldGroupId,domainId,tableName,joinColumnName,displayColumnName"/>
<c:set var="xmlParams" value="metadataConfiguration"/>
<html><head><title>Metadata Editor</title></head><body>
<h1>Metadata Editor</h1>
<%@ include file="client.jspf" %>
<p>Applying needs the nonce that the last retrieveMetadataConfiguration call handed out.
<a href="${ctx}/Admin.do?action=importMetadataConfiguration">Import</a> |
<a href="${ctx}/Admin.do?action=exportMetadataConfiguration">Export</a></p>
</body></html>

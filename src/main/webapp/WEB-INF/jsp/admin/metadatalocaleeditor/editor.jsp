<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="endpoint" value="/MetadataLocaleEditor.do"/>
<c:set var="methods" value="MetadataAdminServices.retrieveAvailableMetadataLocales,MetadataAdminServices.retrieveMetadataLocales,MetadataAdminServices.updateMetadataLocales,MetadataAdminServices.keepAlive"/>
<c:set var="params" value=""/>
<c:set var="xmlParams" value="metadataLocaleList"/>
<html><head><title>Metadata Locale Editor</title></head><body>
<h1>Metadata Locale Editor</h1>
<%@ include file="../metadataeditor/client.jspf" %>
<p>Saving needs the nonce that the last retrieveAvailableMetadataLocales call handed out.</p>
</body></html>

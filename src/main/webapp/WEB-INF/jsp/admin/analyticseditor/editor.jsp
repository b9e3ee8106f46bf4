<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="endpoint" value="/MetadataEditor.do"/>
<c:set var="methods" value="MetadataServices.retrieveAllModels,MetadataAdminServices.retrieveMetadataConfiguration"/>
<c:set var="params" value=""/>
<c:set var="xmlParams" value=""/>
<html><head><title>Analytics Editor</title></head><body>
<h1>Analytics Editor</h1>
<%@ include file="../metadataeditor/client.jspf" %>
<p>The models and fields above are what analytics can report on; the analytics settings themselves:
<a href="${ctx}/do/Analytics?view=Analytics">Analytics</a>.</p>
</body></html>

<%@ include file="header.jspf" %>
<h1>Custom Table Editor</h1>
<ul>
<li><a href="${ctx}/do/DisplayMetadataTables">Metadata Tables</a> (<a href="${ctx}/do/CreateMetadataTable">Quick Add</a>)</li>
<li><a href="${ctx}/do/DisplayTabularMetadataTables">Tabular Metadata Tables</a> (<a href="${ctx}/do/CreateTabularMetadataTable">Quick Add</a>)</li>
<li><a href="${ctx}/do/DisplayLookupDomainTables">Lookup Domain Tables</a> (<a href="${ctx}/do/CreateLookupDomainTable">Quick Add</a>)</li>
<li><a href="${ctx}/do/DisplayCascadingMappingTables">Cascading Mapping Tables</a> (<a href="${ctx}/do/CreateCascadingMappingTable">Quick Add</a>)</li>
</ul>
</body></html>

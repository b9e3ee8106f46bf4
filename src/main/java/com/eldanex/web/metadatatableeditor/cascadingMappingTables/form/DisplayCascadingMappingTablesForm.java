/*
 * Holds the cascading mapping tables for a listing page, along with the column and direction they
 * are sorted by, as plain values.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables.form;

import com.eldanex.metadata.admin.CascadingLookupTable;
import com.eldanex.web.struts.BaseActionForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayCascadingMappingTablesForm extends BaseActionForm
{
	/** logger */
	private static final Log log = LogFactory.getLog(DisplayCascadingMappingTablesForm.class);
	
	/**
	 * Stores the given array reference itself, not a copy.
	 */
	private CascadingLookupTable[] _cascadingMappingTables;
	/**
	 * Sort column and order are kept as free strings; this form does not check their values.
	 */
	private String _cascadingMappingTablesSortBy;
	private String _cascadingMappingTablesSortOrder;

    public CascadingLookupTable[] getCascadingMappingTables()
    {
        return _cascadingMappingTables;
    }
    public void setCascadingMappingTables(CascadingLookupTable[] metadataTables)
    {
        _cascadingMappingTables = metadataTables;
    }
    public String getCascadingMappingTablesSortBy()
    {
        return _cascadingMappingTablesSortBy;
    }
    public void setCascadingMappingTablesSortBy(String metadataTablesSortBy)
    {
        _cascadingMappingTablesSortBy = metadataTablesSortBy;
    }
    public String getCascadingMappingTablesSortOrder()
    {
        return _cascadingMappingTablesSortOrder;
    }
    public void setCascadingMappingTablesSortOrder(String metadataTablesSortOrder)
    {
        _cascadingMappingTablesSortOrder = metadataTablesSortOrder;
    }
}

/*
 * Form bean that carries the lookup domain tables for a list view, the chosen sort column and
 * order, and a map from table name to whether that table uses the custom format.
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables.form;

import com.eldanex.metadata.admin.LookupTable;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayLookupDomainTablesForm extends BaseActionForm 
{
    private static final Log log = LogFactory.getLog(DisplayLookupDomainTablesForm.class);
    
    /**
     * Holds the array reference passed to the setter; the getter returns that same array.
     */
    private LookupTable [] _lookupDomainTables;
    private Map<String, Boolean> _lookupDomainTableFormatsMap;
    private String _lookupDomainTablesSortBy;
    private String _lookupDomainTablesSortOrder;

    public LookupTable[] getLookupDomainTables() {
        return _lookupDomainTables;
    }

    public void setLookupDomainTables(LookupTable[] lookupDomainTables) {
        _lookupDomainTables = lookupDomainTables;
    }

    public Map<String, Boolean> getLookupDomainTableFormats() {
        return _lookupDomainTableFormatsMap;
    }

    public void setLookupDomainTableFormats(Map<String, Boolean> lookupDomainTableFormatsMap) {
        _lookupDomainTableFormatsMap = lookupDomainTableFormatsMap;
    }
    
    public String getLookupDomainTablesSortBy() {
        return _lookupDomainTablesSortBy;
    }

    public void setLookupDomainTablesSortBy(String lookupDomainTablesSortBy) {
        _lookupDomainTablesSortBy = lookupDomainTablesSortBy;
    }

    public String getLookupDomainTablesSortOrder() {
        return _lookupDomainTablesSortOrder;
    }

    public void setLookupDomainTablesSortOrder(String lookupDomainTablesSortOrder) {
        _lookupDomainTablesSortOrder = lookupDomainTablesSortOrder;
    }
    
    /**
     * Returns the mapped flag when the name is non-null and has an entry, and true otherwise, so
     * null or unknown names count as custom.
     */
    public boolean isLookupDomainTableCustom(String tableName)
    {
        boolean value = true;
        if (tableName != null && _lookupDomainTableFormatsMap.get(tableName) != null)
        {
            value = _lookupDomainTableFormatsMap.get(tableName).booleanValue();
        }
        return value;
    }
}

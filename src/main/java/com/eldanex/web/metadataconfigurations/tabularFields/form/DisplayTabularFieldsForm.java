/*
 * Carries what a listing of tabular fields needs: the array of metadata tables, the sort column
 * and sort order as plain strings, and a map from field id to an editable flag. Callers fill it
 * through the setters before the page reads it. isTabularFieldEditable looks an id up in that map
 * and falls back to true, so the map must be set before that method is called with a non-null id,
 * or the lookup throws NullPointerException.
 */
package com.eldanex.web.metadataconfigurations.tabularFields.form;

import com.eldanex.metadata.MetadataTable;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Struts form for displaying the tabular fields.
 */
public class DisplayTabularFieldsForm extends BaseActionForm
{
    private static final Log log = LogFactory.getLog(DisplayTabularFieldsForm.class);

    private MetadataTable[] _tabularFields;
    private Map<String, Boolean> _tabularFieldPermissionsMap;
    private String _tabularFieldsSortBy;
    private String _tabularFieldsSortOrder;

    public MetadataTable[] getTabularFields() {
        return _tabularFields;
    }

    public void setTabularFields(MetadataTable[] metadataTables) {
        _tabularFields = metadataTables;
    }

    public Map<String, Boolean> getTabularFieldPermissions() {
        return _tabularFieldPermissionsMap;
    }
    
    public void setTabularFieldPermissions(Map<String, Boolean> tabularFieldPermissionsMap) {
        _tabularFieldPermissionsMap = tabularFieldPermissionsMap;
    }

    public String getTabularFieldsSortBy() {
        return _tabularFieldsSortBy;
    }

    public void setTabularFieldsSortBy(String tabularFieldsSortBy) {
        _tabularFieldsSortBy = tabularFieldsSortBy;
    }

    public String getTabularFieldsSortOrder() {
        return _tabularFieldsSortOrder;
    }

    public void setTabularFieldsSortOrder(String tabularFieldsSortOrder) {
        _tabularFieldsSortOrder = tabularFieldsSortOrder;
    }

    /**
     * Returns the permission recorded for the given tabular field, or true when none is recorded.
     */
    public boolean isTabularFieldEditable(String tabularFieldId)
    {
        // Start from editable, so a null id and an id with no map entry both count as editable.
        boolean value = true;

        // Example: with the map {f1=false}, id f1 yields false while id f2 yields true.
        if(tabularFieldId!=null && _tabularFieldPermissionsMap.get(tabularFieldId)!=null)
        {
            value = _tabularFieldPermissionsMap.get(tabularFieldId).booleanValue();
        }

        return value;
    }
}

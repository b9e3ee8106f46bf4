/*
 * Backs the form for one tabular field definition: its id, name and table name, its list of
 * MetadataTableField entries, one array per column attribute (names, columns, types, lookups,
 * restrictions and the enabled, displayable, editable, required, searchable and facetable flags),
 * and the option lists offered for choosing those values. Arrays and lists passed to the setters
 * are kept by reference, without copying or validation, so later changes a caller makes to them
 * show through the matching getter. Nothing here checks that the attribute arrays have equal
 * lengths, so code that reads them by a shared index must check that itself.
 */
package com.eldanex.web.metadataconfigurations.tabularFields.form;

import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.ExtMetaDatasource;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.MetadataEdittype;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

public class TabularFieldForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity of the tabular field being edited; each starts null and the getters return null
	 * until the matching setter runs.
	 */
	private String _id = null;
	private String _name = null;
	private String _tableName = null;
	/**
	 * Field definitions held as MetadataTableField objects alongside the per-attribute arrays
	 * below; nothing in this class keeps the two forms in step.
	 */
	private List<MetadataTableField> _tableFields = null;

        private Long _lockingSession = null;

    /**
     * getIsNew reports false unless setIsNew(true) has been called.
     */
    private boolean _isNew = false;
	/**
	 * Defaults to true, the same fallback DisplayTabularFieldsForm.isTabularFieldEditable uses
	 * when no permission is recorded for a field.
	 */
	private boolean _isTabularFieldEditable = true;
	/**
	 * Free-form string; no values are checked here.
	 */
	private String _viewMode = null;
        
	/**
	 * One array per column attribute; each starts null, so its getter returns null until the
	 * matching setter has run.
	 */
	private String[] _fieldId = null;
	private String[] _fieldName = null;
	private String[] _columnName = null;
	
	private String[] _dataType = null;
	/**
	 * Lengths are primitive ints, unlike the String data types beside them, so an unassigned slot
	 * in an allocated array reads as 0, not null.
	 */
	private int[] _dataLength = null;
	
	/**
	 * Edit type, lookup domain and external datasource are kept as String ids; matching them
	 * against the available lists below is left to the caller.
	 */
	private String[] _editType = null;
    private String[] _lookupDomainId = null;
    private String[] _externalDatasourceId = null;
	
    private String[] _fieldRestrictionId = null;
    /**
     * Restriction names are a List while the restriction ids above are an array, so the two are
     * set separately and may differ in size.
     */
    private List<String> _fieldRestrictionNames = null;
	
	private String[] _cascadingGroupId = null;
	
    /**
     * Primitive boolean arrays: a slot that is never assigned reads as false, never null.
     */
    private boolean[] _isEnabled = null;
	private boolean[] _isDisplayable = null;
	private boolean[] _isEditable = null;

	private boolean[] _isRequired = null;
	private boolean[] _isSearchable = null;
    /**
     * Searchable scope ids are Strings, so unlike the boolean arrays around them their slots can
     * be null.
     */
    private String[] _searchableScopeId = null;
    private boolean[] _isFacetable = null;
	
	/**
	 * Option lists offered for selection; each starts null, so page code must handle a null list
	 * before iterating it.
	 */
	private List<DatabaseTable> _availableTables = null;
        private List<DatabaseColumn> _tableColumns = null;
        private List<MetadataDatatype> _availableDataTypes = null;
        private List<MetadataEdittype> _availableEditTypes = null;
        private List<LookupDomain> _availableLookupDomains = null;
        private List<ExtMetaDatasource> _availableExternalDatasources = null;
        private List<FieldRestriction> _availableRestrictions = null;
        private List<CascadingGroup> _availableCascadingGroups = null;
        
        /**
         * A list of ids held apart from the _fieldId array; the two are set independently of each
         * other.
         */
        private List<String> _allTabularFieldIds = null;
        
        public boolean[] getIsEnabled() {
            return _isEnabled;
        }

        public void setIsEnabled(boolean[] isEnabled) {
            this._isEnabled = isEnabled;
        }
	
	public boolean[] getIsDisplayable() {
		return _isDisplayable;
	}
	
	public void setIsDisplayable(boolean[] isDisplayable) {
		this._isDisplayable = isDisplayable;
	}

	public boolean[] getIsEditable() {
		return _isEditable;
	}
	
	public void setIsEditable(boolean[] isEditable) {
		this._isEditable = isEditable;
	}
	
	public boolean[] getIsRequired() {
		return _isRequired;
	}
	
	public void setIsRequired(boolean[] isRequired) {
		this._isRequired = isRequired;
	}

	public boolean[] getIsSearchable() {
		return _isSearchable;
	}
	
	public void setIsSearchable(boolean[] isSearchable) {
		this._isSearchable = isSearchable;
	}
        
        public String[] getSearchableScopeId() {
            return _searchableScopeId;
        }

        public void setSearchableScopeId(String[] searchableScopeId) {
            this._searchableScopeId = searchableScopeId;
        }

        public boolean[] getIsFacetable() {
            return _isFacetable;
        }

        /**
         * The parameter shares the field's name, so the this. prefix is what makes the assignment
         * reach the field rather than the parameter itself.
         */
        public void setIsFacetable(boolean[] _isFacetable) {
            this._isFacetable = _isFacetable;
        }

	public String getId() {
		return _id;
	}
	
	public void setId(String id) {
		_id = id;
	}
	
	public String getName() {
		return _name;
	}
	
	public void setName(String name) {
		_name = name;
	}

	public String getTableName() {
		return _tableName;
	}

	public void setTableName(String tableName) {
		_tableName = tableName;
	}

	public List<MetadataTableField> getTableFields() {
		return _tableFields;
	}
	
	public void setTableFields(List<MetadataTableField> tableFields) {
		_tableFields = tableFields;
	}

        public Long getLockingSession() {
            return _lockingSession;
        }

        public void setLockingSession(Long _lockingSession) {
        }

        /**
         * Named getIsNew rather than isNew, so bean introspection exposes the property as isNew,
         * matching setIsNew.
         */
        public boolean getIsNew() {
            return _isNew;
        }

        public void setIsNew(boolean isNew) {
            this._isNew = isNew;
        }

	/**
	 * Same naming pattern: the bean property is isTabularFieldEditable, paired with
	 * setIsTabularFieldEditable.
	 */
	public boolean getIsTabularFieldEditable() {
		return _isTabularFieldEditable;
	}

	public void setIsTabularFieldEditable(boolean isTabularFieldEditable) {
		_isTabularFieldEditable = isTabularFieldEditable;
	}

	public String getViewMode() {
		return _viewMode;
	}

	public void setViewMode(String viewMode) {
		_viewMode = viewMode;
	}

	public List<DatabaseTable> getAvailableTables() {
		return _availableTables;
	}

	public void setAvailableTables(List<DatabaseTable> availableTables) {
		_availableTables = availableTables;
	}

	public List<DatabaseColumn> getTableColumns() {
		return _tableColumns;
	}

	public void setTableColumns(List<DatabaseColumn> tableColumns) {
		_tableColumns = tableColumns;
	}
	
	public List<MetadataDatatype> getAvailableDataTypes() {
		return _availableDataTypes;
	}

	public void setAvailableDataTypes(List<MetadataDatatype> availableDataTypes) {
		_availableDataTypes = availableDataTypes;
	}	

	public List<MetadataEdittype> getAvailableEditTypes() {
		return _availableEditTypes;
	}

	public void setAvailableEditTypes(List<MetadataEdittype> availableEditTypes) {
		_availableEditTypes = availableEditTypes;
	}

	public List<LookupDomain> getAvailableLookupDomains() {
		return _availableLookupDomains;
	}

	public void setAvailableLookupDomains(List<LookupDomain> availableLookupDomains) {
		_availableLookupDomains = availableLookupDomains;
	}

    public List<ExtMetaDatasource> getAvailableExternalDatasources() {
       return _availableExternalDatasources;
    }

    public void setAvailableExternalDatasources(List<ExtMetaDatasource> availableExternalDatasources) {
        _availableExternalDatasources = availableExternalDatasources;
    }
	
	public List<FieldRestriction> getAvailableRestrictions() {
		return _availableRestrictions;
	}

	public void setAvailableRestrictions(List<FieldRestriction> availableRestrictions) {
		_availableRestrictions = availableRestrictions;
	}

	public List<CascadingGroup> getAvailableCascadingGroups() {
		return _availableCascadingGroups;
	}

	public void setAvailableCascadingGroups(List<CascadingGroup> availableCascadingGroups) {
		_availableCascadingGroups = availableCascadingGroups;
	}

	public String[] getFieldId() {
		return _fieldId;
	}

	public void setFieldId(String[] fieldId) {
		this._fieldId = fieldId;
	}	

	public String[] getFieldName() {
		return _fieldName;
	}

	public void setFieldName(String[] fieldName) {
		this._fieldName = fieldName;
	}	
	
	public String[] getColumnName() {
		return _columnName;
	}

	public void setColumnName(String[] columnName) {
		this._columnName = columnName;
	}

	public String[] getDataType() {
		return _dataType;
	}

	public void setDataType(String[] dataType) {
		this._dataType = dataType;
	}
	
	public int[] getDataLength() {
		return _dataLength;
	}

	public void setDataLength(int[] dataLength) {
		this._dataLength = dataLength;
	}
	
	public String[] getEditType() {
		return _editType;
	}

	public void setEditType(String[] editType) {
		this._editType = editType;
	}
	
	public String[] getLookupDomainId() {
		return _lookupDomainId;
	}

	public void setLookupDomainId(String[] lookupDomainId) {
		this._lookupDomainId = lookupDomainId;
	}

    public String[] getExternalDatasourceId() {
	    return _externalDatasourceId;
	}
    
	public void setExternalDatasourceId(String[] externalDatasourceId) {
	    this._externalDatasourceId = externalDatasourceId;
	}

    public String[] getFieldRestrictionId() {
		return _fieldRestrictionId;
	}

	public void setFieldRestrictionId(String[] fieldRestrictionId) {
		this._fieldRestrictionId = fieldRestrictionId;
	}

    public List<String> getFieldRestrictionNames() {
        return _fieldRestrictionNames;
    }

    public void setFieldRestrictionNames(List<String> fieldRestrictionNames) {
		this._fieldRestrictionNames = fieldRestrictionNames;
	}
	
	public String[] getCascadingGroupId() {
		return _cascadingGroupId;
	}

	public void setCascadingGroupId(String[] cascadingGroupId) {
		this._cascadingGroupId = cascadingGroupId;
	}
        
        public List<String> getAllTabularFieldIds() {
            return _allTabularFieldIds;
        }

        public void setAllTabularFieldIds(List<String> allTabularFieldIds) {
            this._allTabularFieldIds = allTabularFieldIds;
        }
}

/*
 * Carries the settings of one metadata field through a form bean made only of getters and setters,
 * with no logic of its own. It holds the field's id and name, its storage table and column, data
 * type and length, and edit type. It also holds the ids of a linked lookup domain, external data
 * source, restriction and cascading group, a set of boolean flags, and the option lists those
 * values are chosen from. Every setter stores the reference it is given.
 */
package com.eldanex.web.metadataconfigurations.fields.form;

import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.ExtMetaDatasource;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.MetadataEdittype;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

public class FieldForm extends BaseActionForm
{
	/**
	 * Fixed version stamp that Java serialization uses when instances of this form are serialized.
	 */
	private static final long serialVersionUID = 1L;

	private String _id = null;
	private String _name = null;
	private String _tableName = null;
	private String _columnName = null;
	private String _dataType = null;
	/**
	 * Starts at 0 when nothing sets it, since it is a primitive int; this class puts no bound or
	 * check on the value.
	 */
	private int _dataLength = 0;
	private String _editType = null;
	private String _lookupDomainId = null;
	private String _externalDatasourceId = null;
	/**
	 * The restriction is kept both by id and by name, and this class does not keep the two in
	 * step, so a caller that changes one must set the other itself.
	 */
	private String _fieldRestrictionId = null;
	private String _fieldRestrictionName = null;
	private String _cascadingGroupId = null;
	
	
	/**
	 * Boxed Long, so it stays null until a setter supplies a value, unlike the primitive data
	 * length, which defaults to 0.
	 */
	private Long _lockingSession = null;

	private boolean _isNew = false;
    /**
     * The only flag that starts as true; every other boolean here starts false, and this one is
     * separate from _isEditable, with nothing in the class linking their values.
     */
    private boolean _isFieldEditable = true;
	private boolean _isEnabled = false;
	private boolean _isEditable = false;
	private boolean _isSortable = false;
	private boolean _isFacetable = false;
	private boolean _isDisplayable = false;
	private boolean _isRequired = false;
	private boolean _isSearchable = false;
	private boolean _isKeywordSearchable = false;
	private boolean _isMultilingual = false;

	/**
	 * The option lists start null and nothing in this class fills them, so a read that runs before
	 * the matching setter gets null rather than an empty list.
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
	 * List of field ids, null until set; like the option lists, it is stored as the very list
	 * object the caller passes in.
	 */
	private List<String> _allFieldIds = null;

	/**
	 * Adds nothing beyond the superclass constructor; every field starts at its declared default.
	 */
	public FieldForm()
	{
		super();
	}

	public String getId()
	{
		return _id;
	}

	public void setId(String id)
	{
		_id = id;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getTableName()
	{
		return _tableName;
	}

	public void setTableName(String tableName)
	{
		_tableName = tableName;
	}

	public String getColumnName()
	{
		return _columnName;
	}

	public void setColumnName(String columnName)
	{
		_columnName = columnName;
	}

	public String getDataType()
	{
		return _dataType;
	}

	public void setDataType(String dataType)
	{
		_dataType = dataType;
	}

	public int getDataLength()
	{
		return _dataLength;
	}

	public void setDataLength(int dataLength)
	{
		_dataLength = dataLength;
	}

	public String getEditType()
	{
		return _editType;
	}

	public void setEditType(String editType)
	{
		_editType = editType;
	}

	public String getLookupDomainId()
	{
		return _lookupDomainId;
	}

	public void setLookupDomainId(String lookupDomainId)
	{
		_lookupDomainId = lookupDomainId;
	}

	public String getExternalDatasourceId()
	{
		return _externalDatasourceId;
	}

	public void setExternalDatasourceId(String externalDatasourceId)
	{
		_externalDatasourceId = externalDatasourceId;
	}

	public String getFieldRestrictionId()
	{
		return _fieldRestrictionId;
	}

	public void setFieldRestrictionId(String fieldRestrictionId)
	{
		_fieldRestrictionId = fieldRestrictionId;
	}

	public String getFieldRestrictionName()
	{
		return _fieldRestrictionName;
	}

	public void setFieldRestrictionName(String fieldRestrictionName)
	{
		_fieldRestrictionName = fieldRestrictionName;
	}


	public String getCascadingGroupId() {
		return _cascadingGroupId;
	}

	public void setCascadingGroupId(String cascadingGroupId) {
		this._cascadingGroupId = cascadingGroupId;
	}

	/**
	 * Flag accessors are named getIsX and setIsX, so under JavaBeans naming the properties are
	 * isEnabled, isEditable and so on; renaming them to the usual isX form would change the
	 * property names that bean lookups resolve.
	 */
	public boolean getIsEnabled()
	{
		return _isEnabled;
	}

	public void setIsEnabled(boolean isEnabled)
	{
		_isEnabled = isEnabled;
	}

	public boolean getIsEditable()
	{
		return _isEditable;
	}

	public void setIsEditable(boolean isEditable)
	{
		_isEditable = isEditable;
	}

	public boolean getIsSortable()
	{
		return _isSortable;
	}

	public void setIsSortable(boolean isSortable)
	{
		_isSortable = isSortable;
	}

	public boolean getIsFacetable()
	{
		return _isFacetable;
	}

	public void setIsFacetable(boolean isFacetable)
	{
		_isFacetable = isFacetable;
	}

	public boolean getIsDisplayable()
	{
		return _isDisplayable;
	}

	public void setIsDisplayable(boolean isDisplayable)
	{
		_isDisplayable = isDisplayable;
	}

	public boolean getIsRequired()
	{
		return _isRequired;
	}

	public void setIsRequired(boolean isRequired)
	{
		_isRequired = isRequired;
	}

	public boolean getIsSearchable()
	{
		return _isSearchable;
	}

	public void setIsSearchable(boolean isSearchable)
	{
		_isSearchable = isSearchable;
	}

	public boolean getIsKeywordSearchable()
	{
		return _isKeywordSearchable;
	}

	public void setIsKeywordSearchable(boolean isKeywordSearchable)
	{
		_isKeywordSearchable = isKeywordSearchable;
	}

	/**
	 * Here the setter comes before the getter, but the pair still forms the isMultilingual
	 * property.
	 */
	public void setIsMultilingual(boolean multilingual) {
		this._isMultilingual = multilingual;
	}

	public boolean getIsMultilingual() {
		return _isMultilingual;
	}

	public Long getLockingSession()
	{
		return _lockingSession;
	}

	/**
	 * The parameter shares the field's name, so the this. prefix is what writes the field; without
	 * it the value would be assigned back to the parameter and lost.
	 */
	public void setLockingSession(Long _lockingSession)
	{
		this._lockingSession = _lockingSession;
	}

	public boolean getIsNew()
	{
		return _isNew;
	}

	public void setIsNew(boolean isNew)
	{
		_isNew = isNew;
	}

    public boolean getIsFieldEditable()
    {
        return _isFieldEditable;
    }

    public void setIsFieldEditable(boolean isFieldEditable)
    {
        _isFieldEditable = isFieldEditable;
    }

	/**
	 * The getter returns the stored list itself, so changes a caller makes to it are seen by the
	 * form and by anyone else holding that list.
	 */
	public List<DatabaseTable> getAvailableTables()
	{
		return _availableTables;
	}

	public void setAvailableTables(List<DatabaseTable> availableTables)
	{
		_availableTables = availableTables;
	}

	public List<DatabaseColumn> getTableColumns()
	{
		return _tableColumns;
	}

	public void setTableColumns(List<DatabaseColumn> tableColumns)
	{
		_tableColumns = tableColumns;
	}

	public List<MetadataDatatype> getAvailableDataTypes()
	{
		return _availableDataTypes;
	}

	public void setAvailableDataTypes(List<MetadataDatatype> availableDataTypes)
	{
		_availableDataTypes = availableDataTypes;
	}

	public List<MetadataEdittype> getAvailableEditTypes()
	{
		return _availableEditTypes;
	}

	public void setAvailableEditTypes(List<MetadataEdittype> availableEditTypes)
	{
		_availableEditTypes = availableEditTypes;
	}

	public List<LookupDomain> getAvailableLookupDomains()
	{
		return _availableLookupDomains;
	}

	public void setAvailableLookupDomains(List<LookupDomain> availableLookupDomains)
	{
		_availableLookupDomains = availableLookupDomains;
	}

	public List<ExtMetaDatasource> getAvailableExternalDatasources()
	{
		return _availableExternalDatasources;
	}

	public void setAvailableExternalDatasources(List<ExtMetaDatasource> availableExternalDatasources)
	{
		_availableExternalDatasources = availableExternalDatasources;
	}

	public List<FieldRestriction> getAvailableRestrictions() {
		return _availableRestrictions;
	}

	public void setAvailableRestrictions(List<FieldRestriction> availableRestrictions) {
		this._availableRestrictions = availableRestrictions;
	}

	public List<CascadingGroup> getAvailableCascadingGroups() {
		return _availableCascadingGroups;
	}

	public void setAvailableCascadingGroups(
			List<CascadingGroup> availableCascadingGroups) {
		this._availableCascadingGroups = availableCascadingGroups;
	}

	public List<String> getAllFieldIds() {
		return _allFieldIds;
	}
	
	public void setAllFieldIds(List<String> allFieldIds) {
		this._allFieldIds = allFieldIds;
	}
}

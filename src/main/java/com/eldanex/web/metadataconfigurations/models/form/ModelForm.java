/*
 * Form bean for a single model's edit page: it holds the model's id, name, object type, locking
 * session and view mode, the available and associated field groups, the choices of object types,
 * every model id, and the sort settings for the field group list. It has only plain getters and
 * setters with no checks, so each value stays as set until replaced. Every reference field starts
 * null, a new form counts as not new, and it counts as editable until told otherwise.
 */
package com.eldanex.web.metadataconfigurations.models.form;

import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.admin.ModelObjectType;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

public class ModelForm extends BaseActionForm
{
	/**
	 * For serialization
	 */
	private static final long serialVersionUID = 1L;
	
	private String _id = null;
	
	private String _name = null;
	
	private String _objectType = null;
	
	/**
	 * Boxed Long, so it can stay null when no locking session has been set.
	 */
	private Long _lockingSession = null;
	
	private String _viewMode = null;

	/**
	 * Field groups that can still be chosen, kept apart from the ones already associated below.
	 */
	private List <MetadataCategory> _availableFieldGroups = null;
	
	private List <MetadataCategory> _associatedFieldGroups = null;

	/**
	 * The associated group ids as plain strings; the setters never sync this array with the
	 * MetadataCategory list above.
	 */
	private String[] _associatedFieldGroupId = null;
	
	private ModelObjectType[] _modelObjectTypes = null;
	
	/**
	 * All model ids, held as plain strings.
	 */
	private List <String> _allModelIds = null;
	
	// Indicates if a new model is created or an existing model is updated.
	private boolean _isNew = false;
	
	// Indicates if an existing model is editable
	private boolean _isModelEditable = true;
	
	/**
	 * Unlike the tabular field sort settings, these have no default and stay null until set.
	 */
	private String _fieldGroupsSortBy;	
	private String _fieldGroupsSortOrder;
	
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
	
	public String getObjectType() {
		return _objectType;
	}

	public void setObjectType(String objectType) {
		_objectType = objectType;
	}	
	
	public Long getLockingSession() {
		return _lockingSession;
	}
	
	public void setLockingSession(Long lockingSession) {
		_lockingSession = lockingSession;
	}
	
	public String getViewMode() {
		return _viewMode;
	}

	public void setViewMode(String viewMode) {
		_viewMode = viewMode;
	}
	
	public List <MetadataCategory> getAvailableFieldGroups()
	{
		return _availableFieldGroups;
	}
	
	public void setAvailableFieldGroups(List <MetadataCategory> availableFieldGroups)
	{
		_availableFieldGroups = availableFieldGroups;
	}
	
	public ModelObjectType[] getModelObjectTypes()
	{
		return _modelObjectTypes;
	}
	
	public void setModelObjectTypes(ModelObjectType[] modelObjectTypes)
	{
		_modelObjectTypes = modelObjectTypes;
	}
	
	public List <String> getAllModelIds()
	{
		return _allModelIds;
	}
	
	public void setAllModelIds(List <String> allModelIds)
	{
		_allModelIds = allModelIds;
	}

	public List <MetadataCategory> getAssociatedFieldGroups()
	{
		return _associatedFieldGroups;
	}

	public void setAssociatedFieldGroups(List <MetadataCategory> associatedFieldGroups)
	{
		_associatedFieldGroups = associatedFieldGroups;
	}

	public String[] getAssociatedFieldGroupId() {
		return _associatedFieldGroupId;
	}

	public void setAssociatedFieldGroupId(String[] associatedFieldGroupId) {
		_associatedFieldGroupId = associatedFieldGroupId;
	}

	/**
	 * Because the getter is named getIsNew, JavaBeans introspection exposes the property as
	 * "isNew", matching setIsNew.
	 */
	public boolean getIsNew() {
		return _isNew;
	}

	public void setIsNew(boolean isNew) {
		_isNew = isNew;
	}

	/**
	 * Named getIsModelEditable, so the bean property is "isModelEditable" rather than
	 * "modelEditable".
	 */
	public boolean getIsModelEditable() {
		return _isModelEditable;
	}

	public void setIsModelEditable(boolean isModelEditable) {
		_isModelEditable = isModelEditable;
	}	
	
	public String getFieldGroupsSortBy() {
		return _fieldGroupsSortBy;
	}

	public void setFieldGroupsSortBy(String fieldGroupsSortBy) {
		_fieldGroupsSortBy = fieldGroupsSortBy;
	}

	public String getFieldGroupsSortOrder() {
		return _fieldGroupsSortOrder;
	}

	public void setFieldGroupsSortOrder(String fieldGroupsSortOrder) {
		_fieldGroupsSortOrder = fieldGroupsSortOrder;
	}
}

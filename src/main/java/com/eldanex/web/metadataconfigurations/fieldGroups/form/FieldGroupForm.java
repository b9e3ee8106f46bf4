/*
 * Holds the state of a single field group edit page. This covers the group's id, name, locking
 * session and view mode, and the metadata fields and tables offered for association. It also holds
 * the elements currently associated, plus separate sort column and direction pairs for the plain
 * field list and the tabular field list. The associated elements are kept both as objects and as
 * an array of id strings. Each of the two is set on its own, so nothing here keeps them in step.
 * Two flags record whether the group is new and whether it may be edited.
 */
package com.eldanex.web.metadataconfigurations.fieldGroups.form;

import com.eldanex.metadata.MetadataElement;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

public class FieldGroupForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;
	/**
	 * Object properties start as null, so a caller reading one before setting it gets null back.
	 */
	private String _id = null;
	private String _name = null;
	private Long _lockingSession = null;
	private String _viewMode = null;
	private List<MetadataField> _availableFields = null;
	private List<MetadataTable> _availableTables = null;
	private List<MetadataElement> _associatedElements = null;
	private String[] _associatedElementsId = null;
	/**
	 * Starts false, so the form counts as an existing group unless a caller marks it new. It is
	 * read through getIsNew, so the bean property name is isNew.
	 */
	private boolean _isNew = false;
	/**
	 * Starts true, so a group counts as editable unless a caller turns this off.
	 */
	private boolean _isFieldGroupEditable = true;
	/**
	 * Ids of every field group, kept exactly as the caller passes them in.
	 */
	private List<String> _allFieldGroupIds = null;
	/**
	 * Sort settings for the plain field list. The tabular list below has its own pair, so the two
	 * lists sort independently.
	 */
	private String _fieldsSortBy;
	private String _fieldsSortOrder;
	private String _tabularFieldsSortBy;
	private String _tabularFieldsSortOrder;
	

	public String[] getAssociatedElementsId() {
		return _associatedElementsId;
	}

	public void setAssociatedElementsId(String[] associatedElementsId) {
		this._associatedElementsId = associatedElementsId;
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

	public List<MetadataField> getAvailableFields() {
		return _availableFields;
	}

	public void setAvailableFields(List<MetadataField> availableFields) {
		_availableFields = availableFields;
	}

	public List<MetadataTable> getAvailableTables() {
		return _availableTables;
	}

	public void setAvailableTables(List<MetadataTable> availableTables) {
		_availableTables = availableTables;
	}

	public List<MetadataElement> getAssociatedElements() {
		return _associatedElements;
	}

	public void setAssociatedElements(List<MetadataElement> associatedElements) {
		_associatedElements = associatedElements;
	}
	
	public boolean getIsNew() {
		return _isNew;
	}

	public void setIsNew(boolean isNew) {
		_isNew = isNew;
	}
	
	public boolean getIsFieldGroupEditable() {
		return _isFieldGroupEditable;
	}

	public void setIsFieldGroupEditable(boolean isFieldGroupEditable) {
		_isFieldGroupEditable = isFieldGroupEditable;
	}
	
	public List<String> getAllFieldGroupIds() {
		return _allFieldGroupIds;
	}

	public void setAllFieldGroupIds(List<String> allFieldGroupIds) {
		_allFieldGroupIds = allFieldGroupIds;
	}
	
	public String getFieldsSortBy() {
		return _fieldsSortBy;
	}

	public void setFieldsSortBy(String fieldsSortBy) {
		_fieldsSortBy = fieldsSortBy;
	}

	public String getFieldsSortOrder() {
		return _fieldsSortOrder;
	}

	public void setFieldsSortOrder(String fieldsSortOrder) {
		_fieldsSortOrder = fieldsSortOrder;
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
}

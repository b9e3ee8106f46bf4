/*
 * Holds the data for a page that lists metadata field groups: the groups array, the sort column
 * and direction, and a map of editability flags keyed by group id. isFieldGroupEditable looks a
 * group id up in that map, so the map should be set before the page asks about any group.
 */
package com.eldanex.web.metadataconfigurations.fieldGroups.form;

import com.eldanex.metadata.MetadataCategory;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayFieldGroupsForm extends BaseActionForm {
	private static final Log log = LogFactory
			.getLog(DisplayFieldGroupsForm.class);

	private MetadataCategory[] _metadataFieldGroups;
	private Map<String, Boolean> _fieldGroupPermissionsMap;
	
	private String _fieldGroupsSortBy;
	private String _fieldGroupsSortOrder;

	/*
	 * Getters and Setters
	 */

	public MetadataCategory[] getMetadataFieldGroups() {
		return _metadataFieldGroups;
	}

	public void setMetadataFieldGroups(MetadataCategory[] metadataFieldGroups) {
		_metadataFieldGroups = metadataFieldGroups;
	}

	public Map<String, Boolean> getFieldGroupPermissions() {
		return _fieldGroupPermissionsMap;
	}

	public void setFieldGroupPermissions(Map<String, Boolean> fieldGroupPermissionsMap) {
		_fieldGroupPermissionsMap = fieldGroupPermissionsMap;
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
	
	/**
	 * Defaults to editable. A null id, or an id with no entry in the map, returns true; any other
	 * id returns the stored flag. With the map {"g1"→false}, "g1" gives false and "g2" gives true.
	 * A non-null id needs the map to have been set first.
	 */
	public boolean isFieldGroupEditable(String fieldGroupId) {
		boolean value = true;
		if (fieldGroupId != null && _fieldGroupPermissionsMap.get(fieldGroupId) != null) {
			value = _fieldGroupPermissionsMap.get(fieldGroupId).booleanValue();
		}
		
		return value;
	}
}

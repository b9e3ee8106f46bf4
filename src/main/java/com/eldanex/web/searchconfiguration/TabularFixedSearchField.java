/*
 * A fixed search field that stands for a table group. It holds the table's column metadata, the
 * child fixed search fields added under the group, a display name, lookup values keyed by string
 * and a cascading group list. When it reads a request, it fills its own value through the parent
 * class and then passes the same request to each child field in list order. AddSearchFieldAction
 * finds a group by comparing this display name with the form's tabular group name, ignoring case,
 * and appends new child fields to the list.
 */
package com.eldanex.web.searchconfiguration;

import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.admin.LookupValue;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class TabularFixedSearchField extends FixedSearchField{

	List<MetadataTableField> metadataTableFields = null;
	/**
	 * Child fields of this group. This list is null until it is set; populateValue then skips it.
	 * AddSearchFieldAction calls size and add on it, so it must be set before a child field is
	 * added there.
	 */
	List<FixedSearchField> tabularFieldFixedSearchFields = null;
	/**
	 * Compared, ignoring case, with the form's tabular group name to choose the group that gets a
	 * new child field. It is also used as the prefix of each child label.
	 */
	private String dispalyName = null;
	private Map<String, LookupValue[]> fieldToLookupValuesMap = null;
	private List<String> cascadingGroupList= null;
	
	public TabularFixedSearchField() {
		super();
	}
	

	public List<String> getCascadingGroupList() {
		return cascadingGroupList;
	}


	public void setCascadingGroupList(List<String> cascadingGroupList) {
		this.cascadingGroupList = cascadingGroupList;
	}


	public Map<String, LookupValue[]> getFieldToLookupValuesMap() {
		return fieldToLookupValuesMap;
	}


	public void setFieldToLookupValuesMap(
			Map<String, LookupValue[]> fieldToLookupValuesMap) {
		this.fieldToLookupValuesMap = fieldToLookupValuesMap;
	}


	public TabularFixedSearchField(String label) {
		super(label);
	}
	
	/**
	 * @return the dispalyName
	 */
	public String getDispalyName() {
		return dispalyName;
	}

	/**
	 * @param dispalyName the dispalyName to set
	 */
	public void setDispalyName(String dispalyName) {
		this.dispalyName = dispalyName;
	}

	public List<MetadataTableField> getMetadataTableFields() {
		return metadataTableFields;
	}

	public void setMetadataTableFields(
			List<MetadataTableField> metadataTableFields) {
		this.metadataTableFields = metadataTableFields;
	}	

	public List<FixedSearchField> getTabularFieldFixedSearchFields() {
		return tabularFieldFixedSearchFields;
	}

	public void setTabularFieldFixedSearchFields(
			List<FixedSearchField> tabularFieldFixedSearchFields) {
		this.tabularFieldFixedSearchFields = tabularFieldFixedSearchFields;
	}

	
	@Override
	public void populateValue(HttpServletRequest req) {
		// The parent fills this field's own value first. Each child then reads the same request in
		// list order.
		super.populateValue(req);	
		if(this.tabularFieldFixedSearchFields != null){
			for (FixedSearchField tabularFieldFixedSearchField : tabularFieldFixedSearchFields){
				tabularFieldFixedSearchField.populateValue(req);
			}
		}
	}

	
}

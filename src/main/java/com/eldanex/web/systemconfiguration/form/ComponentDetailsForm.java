/*
 * Carries one component's page: scalar fields for the component, systemConfigurationDataList with
 * its settings for display, and array fields with the setting rows sent back. Row i is read from
 * index i of every array, so the arrays must share one order and one length. Getters return the
 * stored arrays and list themselves, not copies, so changes made through them change the form.
 */
package com.eldanex.web.systemconfiguration.form;

import com.eldanex.system.SystemConfigurationData;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

/**
 * Model of the component page: the component's fields, its settings, and the posted setting rows
 * as parallel arrays (one entry per row in each; the booleans are posted for every row).
 */
public class ComponentDetailsForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;
	private String id;
	private String groupId;
	private String component;
	private String componentDescription;
	/**
	 * Primitive booleans start false and are never null, so a form that was never filled reports
	 * componentEnabled and readOnly as false.
	 */
	private boolean componentEnabled;
	private String key;
	private boolean readOnly;
	/**
	 * Null until set, so a new form holds no settings.
	 */
	private List<SystemConfigurationData> systemConfigurationDataList;
	/**
	 * Row arrays stay null until rows are bound; for row i, propertyId[i] goes with name[i],
	 * value[i], dataType[i] and so on through delete[i]. Example: two rows give length 2 in each
	 * array, and delete[1] is the flag of the second row.
	 */
	private String[] propertyId;
	private String[] componentId;
	private String[] name;
	/**
	 * orizialName[i] is held beside name[i] for the same row, so each row carries both values.
	 */
	private String[] orizialName;
	private String[] value;
	private String[] dataType;
	private String[] description;
	private boolean[] propertyEnabled;
	private boolean[] propertyPublicSystemConfiguration;
	/**
	 * delete is read per row like the other arrays; its length has to match propertyId for the
	 * index pairing to hold.
	 */
	private boolean[] delete;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getComponent() {
		return component;
	}
	public void setComponent(String component) {
		this.component = component;
	}
	public String getComponentDescription() {
		return componentDescription;
	}
	public void setComponentDescription(String componentDescription) {
		this.componentDescription = componentDescription;
	}
	public boolean isComponentEnabled() {
		return componentEnabled;
	}
	public void setComponentEnabled(boolean componentEnabled) {
		this.componentEnabled = componentEnabled;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	public List<SystemConfigurationData> getSystemConfigurationDataList() {
		return systemConfigurationDataList;
	}
	public void setSystemConfigurationDataList(List<SystemConfigurationData> systemConfigurationDataList) {
		this.systemConfigurationDataList = systemConfigurationDataList;
	}
	public String[] getPropertyId() {
		return propertyId;
	}
	public void setPropertyId(String[] propertyId) {
		this.propertyId = propertyId;
	}
	public String[] getComponentId() {
		return componentId;
	}
	public void setComponentId(String[] componentId) {
		this.componentId = componentId;
	}
	public String[] getName() {
		return name;
	}
	public void setName(String[] name) {
		this.name = name;
	}
	public String[] getOrizialName() {
		return orizialName;
	}
	public void setOrizialName(String[] orizialName) {
		this.orizialName = orizialName;
	}
	public String[] getValue() {
		return value;
	}
	public void setValue(String[] value) {
		this.value = value;
	}
	public String[] getDataType() {
		return dataType;
	}
	public void setDataType(String[] dataType) {
		this.dataType = dataType;
	}
	public String[] getDescription() {
		return description;
	}
	public void setDescription(String[] description) {
		this.description = description;
	}
	public boolean[] getPropertyEnabled() {
		return propertyEnabled;
	}
	public void setPropertyEnabled(boolean[] propertyEnabled) {
		this.propertyEnabled = propertyEnabled;
	}
	public boolean[] getPropertyPublicSystemConfiguration() {
		return propertyPublicSystemConfiguration;
	}
	public void setPropertyPublicSystemConfiguration(boolean[] propertyPublicSystemConfiguration) {
		this.propertyPublicSystemConfiguration = propertyPublicSystemConfiguration;
	}
	public boolean[] getDelete() {
		return delete;
	}
	public void setDelete(boolean[] delete) {
		this.delete = delete;
	}
}

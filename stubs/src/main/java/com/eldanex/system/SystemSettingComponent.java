package com.eldanex.system;

import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend server: a component of a configuration group (the settings' SECTION, by its key) and its settings. */
public class SystemSettingComponent implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsNumberIdentifier id;
	private TeamsNumberIdentifier groupId;
	private String component;
	private String description;
	private String key;
	private boolean enabled;
	private boolean readOnly;
	private List<SystemConfigurationData> systemConfigurationDataList = new ArrayList<SystemConfigurationData>();

	public TeamsNumberIdentifier getId() {
		return id;
	}

	public void setId(TeamsNumberIdentifier id) {
		this.id = id;
	}

	public TeamsNumberIdentifier getGroupId() {
		return groupId;
	}

	public void setGroupId(TeamsNumberIdentifier groupId) {
		this.groupId = groupId;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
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
}

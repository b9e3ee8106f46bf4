package com.eldanex.system;

import java.io.Serializable;

/** Stand-in for the backend server: one setting found by a settings search, with its group and component. */
public class SystemSettingsSearchResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final SystemSettingConfigurationGroup group;
	private final SystemSettingComponent component;
	private final SystemConfigurationData data;

	public SystemSettingsSearchResponse(SystemSettingConfigurationGroup group, SystemSettingComponent component, SystemConfigurationData data) {
		this.group = group;
		this.component = component;
		this.data = data;
	}

	public SystemSettingConfigurationGroup getGroup() {
		return group;
	}

	public SystemSettingComponent getComponent() {
		return component;
	}

	public SystemConfigurationData getData() {
		return data;
	}
}

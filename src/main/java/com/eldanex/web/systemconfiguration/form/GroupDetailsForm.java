/*
 * Holds one configuration group's own fields, its enabled and readOnly flags, and the list of its
 * components, all through plain getters and setters with no checks.
 */
package com.eldanex.web.systemconfiguration.form;

import com.eldanex.system.SystemSettingComponent;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

/**
 * Model of the configuration group pages: the group's own fields and its components.
 */
public class GroupDetailsForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String groupName;
	private String description;
	/**
	 * Primitive flags start false, so a form that was never filled reports the group as not
	 * enabled and not read-only.
	 */
	private boolean enabled;
	private boolean readOnly;
	/**
	 * Null until set; the getter hands out this list itself, so edits made through it change the
	 * form.
	 */
	private List<SystemSettingComponent> componentsList;

	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public List<SystemSettingComponent> getComponentsList() {
		return componentsList;
	}
	public void setComponentsList(List<SystemSettingComponent> componentsList) {
		this.componentsList = componentsList;
	}
}

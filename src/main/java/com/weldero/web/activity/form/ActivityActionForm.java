/*
 * Carries one activity action between the pages and the actions that handle them: the posted id,
 * label, implementation class name and type fill the setters, and the getters feed the pages back.
 */
package com.weldero.web.activity.form;

import com.eldanex.web.struts.BaseActionForm;

/** One activity action as the register, edit and detail pages show and post it. */
public class ActivityActionForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * All four values stay Strings, so whatever the page posts is held as sent and any conversion
	 * is left to the code that reads the form.
	 */
	private String actionId;
	private String label;
	private String implementationClass;
	private String actionType;

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getImplementationClass() {
		return implementationClass;
	}

	public void setImplementationClass(String implementationClass) {
		this.implementationClass = implementationClass;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}

package com.eldanex.web.rolemanager.form;

import com.eldanex.web.struts.BaseActionForm;

/**
 * Form backing the function enablement token pages: the token id, its description, and the action
 * and target it enables.
 */
public class FETForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private String id = "";
	private String description;
	private String actionName;
	private String actionDetails;
	private String target;
	private String targetDetails;

	public String getId() {
		return id;
	}

	/** A missing id stays empty, never null, because SaveFETAction trims it. */
	public void setId(String id) {
		this.id = id == null ? "" : id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionDetails() {
		return actionDetails;
	}

	public void setActionDetails(String actionDetails) {
		this.actionDetails = actionDetails;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTargetDetails() {
		return targetDetails;
	}

	public void setTargetDetails(String targetDetails) {
		this.targetDetails = targetDetails;
	}
}

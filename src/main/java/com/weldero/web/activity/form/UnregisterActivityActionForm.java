package com.weldero.web.activity.form;

import com.eldanex.web.struts.BaseActionForm;

/** The id of the activity action to unregister. */
public class UnregisterActivityActionForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private String actionId;

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
}

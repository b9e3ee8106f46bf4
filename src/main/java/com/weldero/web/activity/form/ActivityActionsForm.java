/*
 * Carries the registered activity actions to the list page, starting as an empty list so a page
 * reading it before any set finds no rows.
 */
package com.weldero.web.activity.form;

import com.eldanex.web.struts.BaseActionForm;
import com.weldero.activity.ActivityAction;

import java.util.ArrayList;
import java.util.List;

/** The registered activity actions for the list page. */
public class ActivityActionsForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private List<ActivityAction> activityActions = new ArrayList<ActivityAction>();

	public List<ActivityAction> getActivityActions() {
		return activityActions;
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes to it show here.
	 */
	public void setActivityActions(List<ActivityAction> activityActions) {
		this.activityActions = activityActions;
	}
}

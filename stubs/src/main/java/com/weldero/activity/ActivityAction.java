package com.weldero.activity;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: an action that activities run, registered by its id. */
public class ActivityAction implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier actionId;
	private String label;
	private String implementationClass;
	private ActionType actionType;
	private boolean systemActivityAction;

	public TeamsIdentifier getActionId() {
		return actionId;
	}

	public void setActionId(TeamsIdentifier actionId) {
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

	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public boolean isSystemActivityAction() {
		return systemActivityAction;
	}

	public void setSystemActivityAction(boolean systemActivityAction) {
		this.systemActivityAction = systemActivityAction;
	}
}

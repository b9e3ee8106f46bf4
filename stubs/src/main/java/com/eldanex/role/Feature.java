/*
 * Holds a feature's id, description, action, target, their details and a custom flag that starts
 * as "N"; copy builds a new Feature with the same field values.
 */
package com.eldanex.role;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a function enablement token; customFET "Y" marks one made by an administrator. */
public class Feature implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier id;
	private String description;
	private String action;
	private String actionDetails;
	private String target;
	private String targetDetails;
	private String customFET = "N";

	public TeamsIdentifier getId() {
		return id;
	}

	public void setId(TeamsIdentifier id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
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

	public String getCustomFET() {
		return customFET;
	}

	public void setCustomFET(String customFET) {
		this.customFET = customFET;
	}

	public Feature copy() {
		Feature copy = new Feature();
		copy.id = id;
		copy.description = description;
		copy.action = action;
		copy.actionDetails = actionDetails;
		copy.target = target;
		copy.targetDetails = targetDetails;
		copy.customFET = customFET;
		return copy;
	}
}

package com.weldero.web.activity.definition;

import com.weldero.activity.ActivityDefinition;

import ttsg_teams.common.xdr.StatMsg;

/**
 * Carries one page of locked activity definitions to the lock list page, plus a status message.
 * The array is stored and returned as given.
 */
public class ActivityLockCollection {

	private ActivityDefinition[] lockactivityDefinitions;
	private StatMsg statMsg;
		
	/**
	*  method to get the locked activities
	 *  @return ActivityDefinition[] lockactivityDefinitions
	*/
	public ActivityDefinition[] getLockActivityDefinitions() {
		return lockactivityDefinitions;
	}
	
	/**
	*  method used to set the lock activity.
	*/
	public void setLockActivityDefinitions(ActivityDefinition[] activityDefinitions) {
		this.lockactivityDefinitions = activityDefinitions;
	}
	
	/**
	*  method  to get statMsg
	 *  @return StatMsg statMsg
	*/
	public StatMsg getStatMsg() {
		return statMsg;
	}

	/**
	*  method used to set the statMsg.
	*/
	public void setStatMsg(StatMsg sMsg) {
		this.statMsg = sMsg;
	}
	
}

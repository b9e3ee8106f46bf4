package com.weldero.mediamanager.scheduler;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: a scheduled move of the assets a saved search finds to another content manager. */
public class ContentMoveSchedulerJob extends SchedulerJob {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier destinationContentManager;
	private TeamsIdentifier savedSearchId;
	private boolean disabled;

	public TeamsIdentifier getDestinationContentManager() {
		return destinationContentManager;
	}

	public void setDestinationContentManager(TeamsIdentifier destinationContentManager) {
		this.destinationContentManager = destinationContentManager;
	}

	public TeamsIdentifier getSavedSearchId() {
		return savedSearchId;
	}

	public void setSavedSearchId(TeamsIdentifier savedSearchId) {
		this.savedSearchId = savedSearchId;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
}

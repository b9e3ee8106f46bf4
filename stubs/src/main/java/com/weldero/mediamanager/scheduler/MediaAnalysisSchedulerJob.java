package com.weldero.mediamanager.scheduler;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: a scheduled analysis of the assets a saved search finds. */
public class MediaAnalysisSchedulerJob extends SchedulerJob {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier savedSearchId;
	private boolean disabled;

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

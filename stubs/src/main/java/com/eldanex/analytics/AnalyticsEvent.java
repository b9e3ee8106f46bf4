package com.eldanex.analytics;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: an event analytics can record, and whether it does. */
public class AnalyticsEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier eventId;
	private String eventName;
	private boolean enabled, legacy;

	public TeamsIdentifier getEventId() {
		return eventId;
	}

	public void setEventId(TeamsIdentifier eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** An event of older clients, listed only on request. */
	public boolean isLegacy() {
		return legacy;
	}

	public void setLegacy(boolean legacy) {
		this.legacy = legacy;
	}
}

package com.eldanex.event;

import java.util.List;

/** Stand-in for the backend server: a page of status events. */
public class StatusEventResult {

	private final List<Event> events;

	public StatusEventResult(List<Event> events) {
		this.events = events;
	}

	public List<Event> getEvents() {
		return events;
	}
}

package com.eldanex.web.adminconfigurations.action;

import com.eldanex.event.Event;

import java.util.Comparator;

/**
 * Orders import status events newest first, so the first event tells the state of the latest job
 * and an event's start is found further down the list.
 */
public class EventComparator implements Comparator<Event> {

	@Override
	public int compare(Event event1, Event event2) {
		return event2.getTime().compareTo(event1.getTime());
	}
}

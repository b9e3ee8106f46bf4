package com.eldanex.event.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.event.Event;
import com.eldanex.event.StatusEventResult;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend server: the status events that jobs record, newest first. */
public class EventServices {

	private static final EventServices instance = new EventServices();

	public static EventServices getInstance() {
		return instance;
	}

	private static List<Event> events() {
		return Store.<String, List<Event>>map("statusEvents").computeIfAbsent("all", k -> new ArrayList<Event>());
	}

	/** Records a status event (the jobs' work). */
	public static void recordStatusEvent(Event event) {
		List<Event> events = events();
		synchronized (events) {
			events.add(0, event);
		}
	}

	/** The events about objects of the type, newest first, from offset, at most count. */
	public StatusEventResult retrieveStatusEventsByObjectType(String objectType, int offset, int count, SecuritySession session)
			throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<Event> found = new ArrayList<Event>();
		List<Event> events = events();
		synchronized (events) {
			for (Event event : events) {
				if (objectType.equals(event.getObjectType())) found.add(event);
			}
		}
		return new StatusEventResult(new ArrayList<Event>(found.subList(Math.min(offset, found.size()), Math.min(offset + count, found.size()))));
	}
}

package com.eldanex.event.utils;

import com.eldanex.event.Event;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the backend server: turns an event into the map that travels as a JMS message. */
public class EventUtils {

	public static Map<String, Object> createEventMap(Event event, String userId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("event", event);
		map.put("eventId", event.getEventId());
		map.put("objectId", event.getObjectId());
		map.put("objectType", event.getObjectType());
		map.put("message", event.getMessage());
		map.put("data", event.getData());
		map.put("userId", userId);
		return map;
	}
}

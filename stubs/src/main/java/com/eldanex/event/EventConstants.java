package com.eldanex.event;

/** Stand-in for the backend server: constants of the event services. */
public class EventConstants {

	/** The topic on which the backend publishes and receives its events. */
	public static final String TEAMS_EVENT_TOPIC = "topic/teamsEventTopic";

	public enum EventContextType { WORKFLOW, JOB }
}

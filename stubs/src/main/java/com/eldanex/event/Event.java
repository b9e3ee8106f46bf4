package com.eldanex.event;

import com.eldanex.user.UserIdentifier;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** Stand-in for the backend server: an event about an object (a job, an asset ...), with its data. */
public class Event implements Serializable {

	private static final long serialVersionUID = 1L;

	private final EventConstants.EventContextType contextType;
	private final int priority;
	private final int eventId;
	private String objectId, objectName, objectType, message;
	private UserIdentifier userId;
	private List<?> data;
	private String xmlContent;
	private final Date time = new Date();

	public Event(EventConstants.EventContextType contextType, int priority, int eventId) {
		this.contextType = contextType;
		this.priority = priority;
		this.eventId = eventId;
	}

	public EventConstants.EventContextType getContextType() {
		return contextType;
	}

	public int getPriority() {
		return priority;
	}

	public int getEventId() {
		return eventId;
	}

	public void setObjectData(String objectId, String objectName, String objectType) {
		this.objectId = objectId;
		this.objectName = objectName;
		this.objectType = objectType;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getObjectType() {
		return objectType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public UserIdentifier getUserId() {
		return userId;
	}

	public void setUserId(UserIdentifier userId) {
		this.userId = userId;
	}

	public List<?> getData() {
		return data;
	}

	public void setData(List<?> data) {
		this.data = data;
	}

	public Date getTime() {
		return time;
	}

	/** The event's attributes as XML: <attributes><attribute name="" value=""/>...</attributes>. */
	public String getXmlContent() {
		return xmlContent;
	}

	public void setXmlContent(String xmlContent) {
		this.xmlContent = xmlContent;
	}
}

package com.weldero.mediamanager.scheduler;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the backend server: when a scheduler job runs. */
public class ScheduleRecurrence implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum RecurrenceType {
		ONCE, DAILY, WEEKLY, MONTHLY, CRON
	}

	private RecurrenceType recurrenceType;
	private String scheduleString;
	private Date startTime;
	private Date endTime;

	public RecurrenceType getRecurrenceType() {
		return recurrenceType;
	}

	public void setRecurrenceType(RecurrenceType recurrenceType) {
		this.recurrenceType = recurrenceType;
	}

	public String getScheduleString() {
		return scheduleString;
	}

	public void setScheduleString(String scheduleString) {
		this.scheduleString = scheduleString;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}

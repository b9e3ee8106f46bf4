package com.weldero.mediamanager.scheduler;

import java.io.Serializable;

/** Stand-in for the backend server: a job of its scheduler, run by an action class on a recurrence. */
public class SchedulerJob implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum SchedulerJobType {
		ANALYSIS, SYSTEM, CLEANUP, STORAGE, DELIVERY
	}

	private String name;
	private String scheduleActionClass;
	private SchedulerJobType type;
	private ScheduleRecurrence jobRecurrence;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScheduleActionClass() {
		return scheduleActionClass;
	}

	public void setScheduleActionClass(String scheduleActionClass) {
		this.scheduleActionClass = scheduleActionClass;
	}

	public SchedulerJobType getType() {
		return type;
	}

	public void setType(SchedulerJobType type) {
		this.type = type;
	}

	public ScheduleRecurrence getJobRecurrence() {
		return jobRecurrence;
	}

	public void setJobRecurrence(ScheduleRecurrence jobRecurrence) {
		this.jobRecurrence = jobRecurrence;
	}
}

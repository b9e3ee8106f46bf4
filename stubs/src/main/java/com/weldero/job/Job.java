package com.weldero.job;

import java.io.Serializable;

/** Stand-in for the backend server: a job of the server (an import or export waiting for its files). */
public class Job implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long id;
	private final JobClass jobClass;
	private Status status;

	public Job(long id, JobClass jobClass, Status status) {
		this.id = id;
		this.jobClass = jobClass;
		this.status = status;
	}

	public long getId() {
		return id;
	}

	public JobClass getJobClass() {
		return jobClass;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}

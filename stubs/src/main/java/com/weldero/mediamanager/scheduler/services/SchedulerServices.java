package com.weldero.mediamanager.scheduler.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;
import com.weldero.mediamanager.scheduler.SchedulerJob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the backend server: its scheduler, which keeps the schedules (by type and name) and
 * whether it is started. Running the scheduled server actions belongs to the server and is left out.
 */
public class SchedulerServices {

	private static final SchedulerServices instance = new SchedulerServices();

	private static volatile boolean started;

	public static SchedulerServices getInstance() {
		return instance;
	}

	static Map<String, SchedulerJob> schedules() {
		return Store.map("schedules");
	}

	private static String key(SchedulerJob.SchedulerJobType type, String name) {
		return type + "/" + String.valueOf(name).toLowerCase();
	}

	public void initializeScheduler() throws BaseTeamsException {
		started = true;
	}

	public void shutdownScheduler() throws BaseTeamsException {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public List<SchedulerJob> retrieveSchedules(SchedulerJob.SchedulerJobType type, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<SchedulerJob> jobs = new ArrayList<SchedulerJob>();
		synchronized (schedules()) {
			for (SchedulerJob job : schedules().values()) {
				if (job.getType() == type) jobs.add(job);
			}
		}
		return jobs;
	}

	public void createSchedule(SchedulerJob job, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		check(job);
		synchronized (schedules()) {
			if (schedules().containsKey(key(job.getType(), job.getName()))) {
				throw new BaseTeamsException("message.error.schedule.duplicate", "A schedule named " + job.getName() + " exists");
			}
			schedules().put(key(job.getType(), job.getName()), job);
		}
	}

	public void updateSchedule(SchedulerJob job, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		check(job);
		synchronized (schedules()) {
			if (!schedules().containsKey(key(job.getType(), job.getName()))) {
				throw new BaseTeamsException("message.error.schedule.notfound", "No schedule named " + job.getName());
			}
			schedules().put(key(job.getType(), job.getName()), job);
		}
	}

	private static void check(SchedulerJob job) throws BaseTeamsException {
		if (!started) throw new BaseTeamsException("message.error.scheduler.stopped", "The scheduler is not started");
		if (job.getName() == null || job.getName().trim().isEmpty() || job.getType() == null || job.getJobRecurrence() == null) {
			throw new BaseTeamsException("message.error.schedule.required", "A schedule needs a name, a type and a recurrence");
		}
	}

	public List<MediaAnalysisSchedulerJob> retrieveMediaAnalysisSchedules(SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		Map<String, MediaAnalysisSchedulerJob> byName = new TreeMap<String, MediaAnalysisSchedulerJob>();
		synchronized (schedules()) {
			for (SchedulerJob job : schedules().values()) {
				if (job.getType() == SchedulerJob.SchedulerJobType.ANALYSIS) byName.put(job.getName(), (MediaAnalysisSchedulerJob) job);
			}
		}
		return new ArrayList<MediaAnalysisSchedulerJob>(byName.values());
	}

	public boolean deleteSchedule(String name, SchedulerJob.SchedulerJobType type, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		return schedules().remove(key(type, name)) != null;
	}
}

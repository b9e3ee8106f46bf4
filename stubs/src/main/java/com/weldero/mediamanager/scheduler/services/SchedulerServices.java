package com.weldero.mediamanager.scheduler.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;
import com.eldanex.asset.selection.SelectionConstants;
import com.eldanex.asset.selection.SelectionContext;
import com.eldanex.export.ExportRequest;
import com.weldero.mediamanager.scheduler.ContentMoveSchedulerJob;
import com.weldero.mediamanager.scheduler.DeliverySchedulerJob;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;
import com.weldero.mediamanager.scheduler.ScheduleRecurrence;
import com.weldero.mediamanager.scheduler.SchedulerJob;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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

	/** The scheduled deliveries, which the client applications set up: seed rows "delivery". */
	static {
		for (Map<String, String> row : Store.seedRows("delivery")) {
			DeliverySchedulerJob job = new DeliverySchedulerJob();
			job.setType(SchedulerJob.SchedulerJobType.DELIVERY);
			job.setName(row.get("name"));
			job.setDisabled("true".equals(row.get("disabled")));
			job.setDeliveryModifiedAssetsOnly(Boolean.valueOf(row.get("modifiedOnly")));
			ScheduleRecurrence recurrence = new ScheduleRecurrence();
			try {
				recurrence.setStartTime(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").parse(row.get("start")));
			} catch (ParseException e) {
				throw new IllegalStateException("delivery " + row, e);
			}
			recurrence.setRecurrenceType(ScheduleRecurrence.RecurrenceType.valueOf(row.get("recurrence")));
			recurrence.setScheduleString(row.get("schedule"));
			job.setJobRecurrence(recurrence);
			SelectionContext selection = new SelectionContext();
			selection.setFolderIds(Arrays.asList(row.get("folders").split(",")));
			selection.setIncludeDescendants(SelectionConstants.Descendants.valueOf(row.get("descendants")));
			job.setSelectionContext(selection);
			ExportRequest export = new ExportRequest();
			export.setDestination(row.get("destination"));
			export.setPreserveFolderHierarchy("true".equals(row.get("preserveHierarchy")));
			job.setExportRequest(export);
			Map<String, String> transformers = new HashMap<String, String>();
			for (String pair : row.get("transformers").split(",")) transformers.put(pair.split(":")[0], pair.split(":")[1]);
			job.setContentTypeTransformerMaps(transformers);
			schedules().put(key(job.getType(), job.getName()), job);
		}
	}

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

	public List<ContentMoveSchedulerJob> retrieveStorageSchedules(SecuritySession session) throws BaseTeamsException {
		return byName(SchedulerJob.SchedulerJobType.STORAGE, ContentMoveSchedulerJob.class, session);
	}

	public List<DeliverySchedulerJob> retrieveDeliverySchedules(SecuritySession session) throws BaseTeamsException {
		return byName(SchedulerJob.SchedulerJobType.DELIVERY, DeliverySchedulerJob.class, session);
	}

	private static <T extends SchedulerJob> List<T> byName(SchedulerJob.SchedulerJobType type, Class<T> kind, SecuritySession session)
			throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		Map<String, T> byName = new TreeMap<String, T>();
		synchronized (schedules()) {
			for (SchedulerJob job : schedules().values()) {
				if (job.getType() == type) byName.put(job.getName(), kind.cast(job));
			}
		}
		return new ArrayList<T>(byName.values());
	}

	public boolean deleteSchedule(String name, SchedulerJob.SchedulerJobType type, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		return schedules().remove(key(type, name)) != null;
	}
}

package com.weldero.job.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.manageddirectory.services.ManagedDirectoryServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;
import com.weldero.job.Job;
import com.weldero.job.JobClass;
import com.weldero.job.JobCriteria;
import com.weldero.job.Status;

import java.util.Map;

/**
 * Stand-in for the backend server: the jobs that wait for files from a transfer server. The client
 * applications start them, so they come from the seed rows "transferjob id=N;class=IMPORT|EXPORT";
 * each has its managed folder, where the transferred files land.
 */
public class JobServices {

	private static final JobServices instance = new JobServices();

	static {
		for (Map<String, String> row : Store.seedRows("transferjob")) {
			jobs().put(Long.valueOf(row.get("id")), new Job(Long.parseLong(row.get("id")), JobClass.valueOf(row.get("class")), Status.INPROGRESS));
			ManagedDirectoryServices.getInstance().createManagedDirectory(new TeamsIdentifier(row.get("id")));
		}
	}

	public static JobServices getInstance() {
		return instance;
	}

	public static Map<Long, Job> jobs() {
		return Store.map("transferJobs");
	}

	public Job retrieveJob(Long jobId, JobCriteria criteria, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		Job job = jobs().get(jobId);
		if (job == null) throw new BaseTeamsException("message.error.job.notfound", "No job " + jobId);
		return job;
	}
}

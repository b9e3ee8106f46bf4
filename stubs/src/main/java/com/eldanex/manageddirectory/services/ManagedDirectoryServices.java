package com.eldanex.manageddirectory.services;

import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.manageddirectory.ManagedDirectory;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.io.File;
import java.util.Map;

/** Stand-in for the backend server: the managed folders, one per owner id, under data/managed of the home. */
public class ManagedDirectoryServices {

	private static final ManagedDirectoryServices instance = new ManagedDirectoryServices();

	public static ManagedDirectoryServices getInstance() {
		return instance;
	}

	private static Map<String, ManagedDirectory> directories() {
		return Store.map("managedDirectories");
	}

	/** Makes the folder of an owner (the server's side of creating a job). */
	public ManagedDirectory createManagedDirectory(TeamsIdentifier ownerId) {
		File folder = new File(SystemProperty.getTeamsHome(), "data" + File.separator + "managed" + File.separator + ownerId.asString());
		folder.mkdirs();
		ManagedDirectory directory = new ManagedDirectory(folder.getAbsolutePath());
		directories().put(ownerId.asString(), directory);
		return directory;
	}

	/** Removes an owner's folder and its files. */
	public void deleteManagedDirectory(TeamsIdentifier ownerId) {
		ManagedDirectory directory = directories().remove(ownerId.asString());
		if (directory == null) return;
		File folder = new File(directory.getFullyQualifiedPath());
		File[] files = folder.listFiles();
		if (files != null) for (File file : files) file.delete();
		folder.delete();
	}

	/** The folder of a job, which the job must have. */
	public ManagedDirectory retrieveManagedDirectoryByJobId(long jobId, SecuritySession session) throws BaseTeamsException {
		com.weldero.job.services.JobServices.getInstance(); // the server's jobs, with their folders
		ManagedDirectory directory = retrieveManagedDirectory(new TeamsIdentifier(Long.toString(jobId)), session);
		if (directory == null) throw new BaseTeamsException("message.error.manageddirectory.notfound", "Job " + jobId + " has no managed folder.");
		return directory;
	}

	/** The folder of an owner, or null when it has none. */
	public ManagedDirectory retrieveManagedDirectory(TeamsIdentifier ownerId, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		return directories().get(ownerId.asString());
	}
}

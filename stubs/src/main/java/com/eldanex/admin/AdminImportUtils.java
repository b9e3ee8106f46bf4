package com.eldanex.admin;

import com.eldanex.common.SystemProperty;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;

import java.io.File;

/** Stand-in for the backend server: the state of admin configuration imports. */
public class AdminImportUtils {

	/** The outcome of one configuration of an import job. */
	public enum jobStatus { failed, succeeded }

	/** An import job locks the server while it runs. */
	public static boolean isServerLocked(SecuritySession session) {
		return SystemServices.getInstance().isServerLocked();
	}

	/** The folder, with its trailing separator, that a job's uploaded zip files are staged in: this path + the job id. */
	public static String getAdminConfImportDir() {
		return SystemProperty.getTeamsHome() + File.separator + "data" + File.separator + "adminconfigurations" + File.separator
				+ "import" + File.separator;
	}
}

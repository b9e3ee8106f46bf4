package com.eldanex.common;

import java.io.File;

/** Stand-in for the backend server: the folders of its home. */
public class TeamsConstants {

	public static final String TEAMS_HOME_DIR = SystemProperty.getTeamsHome();

	/** The folder that holds the repository's files. */
	public static String getTeamsRepositoryHomeString() {
		return TEAMS_HOME_DIR + File.separator + "data" + File.separator + "repository";
	}
}

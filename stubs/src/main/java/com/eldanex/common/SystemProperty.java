package com.eldanex.common;

import java.io.File;

/** Stand-in for the backend server: its home folder, the system property teams.home or a folder in the temp dir. */
public class SystemProperty {

	public static String getTeamsHome() {
		String home = System.getProperty("teams.home", new File(System.getProperty("java.io.tmpdir"), "teams-home").getPath());
		com.eldanex.standin.TeamsHome.prepare(home);
		return home;
	}

	public static boolean isUnixEnv() {
		return File.separatorChar == '/';
	}
}

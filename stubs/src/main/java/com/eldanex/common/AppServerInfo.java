package com.eldanex.common;

import com.eldanex.common.prefs.Preferences;

/**
 * Stand-in for the backend server: facts about the application server it runs in, read from the
 * settings file as APPSERVER/INFO/NAME.
 */
public class AppServerInfo {

	public static String getProperty(String name) {
		return Preferences.getPreference("APPSERVER", "INFO", name);
	}
}

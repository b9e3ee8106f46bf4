package com.eldanex.common.prefs;

import com.eldanex.system.services.SystemServices;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the backend server: its settings, read from standin-preferences.properties as
 * GROUP/SECTION/KEY=value, under the
 * settings saved through SystemServices. A setting in neither answers the caller's default.
 */
public class Preferences {

	private static final Properties settings = new Properties();

	static {
		try (InputStream in = Preferences.class.getResourceAsStream("/standin-preferences.properties")) {
			if (in != null) settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("standin-preferences.properties can't be read", e);
		}
	}

	/** Every setting, by its GROUP/SECTION/KEY name. */
	public static java.util.Map<String, String> all() {
		java.util.Map<String, String> all = new java.util.TreeMap<String, String>();
		for (String name : settings.stringPropertyNames()) all.put(name, settings.getProperty(name));
		return all;
	}

	public static String getPreference(String group, String section, String key) {
		return getPreference(group, section, key, null);
	}

	/**
	 * A setting saved through the system settings pages wins over the file. A value may name a
	 * system property as ${name:default}, e.g. the port this app runs on.
	 */
	public static String getPreference(String group, String section, String key, String defaultValue) {
		String saved = SystemServices.getInstance().findSettingValue(group, section, key);
		String value = saved != null ? saved : settings.getProperty(group + "/" + section + "/" + key, defaultValue);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{([^}:]+):([^}]*)\\}").matcher(value == null ? "" : value);
		return value == null || !m.find() ? value : value.replace(m.group(), System.getProperty(m.group(1), m.group(2)));
	}

	public static int getIntPreference(String group, String section, String key, int defaultValue) {
		String value = getPreference(group, section, key);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}

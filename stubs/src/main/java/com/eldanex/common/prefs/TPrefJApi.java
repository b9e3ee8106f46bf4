package com.eldanex.common.prefs;

/** Stand-in for the backend server: the older settings API, over the same settings as Preferences. */
public class TPrefJApi {

	public String TPrefGetString(String group, String section, String key) throws PreferenceException {
		String value = Preferences.getPreference(group, section, key);
		if (value == null) throw new PreferenceException("No setting " + group + "/" + section + "/" + key);
		return value;
	}
}

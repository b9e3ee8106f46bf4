package com.eldanex.system.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefData;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the backend server: the system settings, read from the stand-in's settings, and the lock of the server while a configuration is applied. */
public class SystemServices {

	private static final SystemServices instance = new SystemServices();

	public static SystemServices getInstance() {
		return instance;
	}

	/** Every setting, by its id. */
	public Map<PrefDataId, PrefData> retrievePublicSystemConfiguration() throws BaseTeamsException {
		Map<PrefDataId, PrefData> settings = new LinkedHashMap<PrefDataId, PrefData>();
		for (Map.Entry<String, String> setting : Preferences.all().entrySet()) {
			String[] name = setting.getKey().split("/", 3);
			if (name.length < 3) continue;
			PrefDataId id = new PrefDataId(name[0], name[1], name[2]);
			settings.put(id, new PrefData(id, setting.getValue()));
		}
		return settings;
	}

	private final Map<String, Long> locks = Store.map("system.lock");

	/** Locks the server for the session; fails while another session holds the lock. */
	public void lockOTMMServer(SecuritySession session) throws BaseTeamsException {
		synchronized (locks) {
			Long holder = locks.get("server");
			if (holder != null && holder != session.getId()) {
				throw new BaseTeamsException("SYSTEM_LOCKED", "The server is locked by another administration operation.");
			}
			locks.put("server", session.getId());
		}
	}

	public void unLockOTMMServer(SecuritySession session) throws BaseTeamsException {
		synchronized (locks) {
			Long holder = locks.get("server");
			if (holder != null && holder == session.getId()) locks.remove("server");
		}
	}

	public boolean isServerLocked() {
		return locks.containsKey("server");
	}

	/** The settings changed at run time; a setting not in here has its value of the settings file. */
	public static Map<PrefDataId, PrefData> settings() {
		return Store.map("systemSettings");
	}

	/** Never null: a setting with no value answers a PrefData holding null. */
	public PrefData retrieveSystemSettingsByPrefDataId(PrefDataId id, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		PrefData data = settings().get(id);
		if (data == null) data = new PrefData(id, Preferences.getPreference(id.getGroup(), id.getSection(), id.getKey()));
		return new PrefData(id, data.getValue());
	}
}

package com.eldanex.system.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.util.Map;

/** Stand-in for the backend server: locks the server while a configuration is applied. */
public class SystemServices {

	private static final SystemServices instance = new SystemServices();

	public static SystemServices getInstance() {
		return instance;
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
}

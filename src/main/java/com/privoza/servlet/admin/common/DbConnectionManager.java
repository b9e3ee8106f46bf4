package com.privoza.servlet.admin.common;

import java.sql.SQLException;

import ttsg_teams.common.common.TeamsException;

/**
 * The dispatcher's connection pool. The web admin reaches its data through the backend services
 * only, so the pool holds no connections of its own; it records whether it is open.
 */
public class DbConnectionManager {

	private static final DbConnectionManager manager = new DbConnectionManager();

	private boolean open;

	public static DbConnectionManager getManager() {
		return manager;
	}

	public synchronized void initialize() throws TeamsException, SQLException {
		open = true;
	}

	public synchronized void closeConnectionPool() throws TeamsException, SQLException {
		open = false;
	}

	public synchronized boolean isOpen() {
		return open;
	}
}

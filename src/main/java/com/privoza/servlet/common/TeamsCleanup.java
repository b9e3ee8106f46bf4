package com.privoza.servlet.common;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

/**
 * A job registered in the user's Session that clears what a screen left in the HTTP session; it
 * runs at the next Session.performCleanup, or when the session ends.
 */
public abstract class TeamsCleanup implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	public TeamsCleanup(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public abstract void cleanup(Session teamsSession, HttpSession httpSession);
}

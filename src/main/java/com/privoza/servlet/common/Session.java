package com.privoza.servlet.common;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.personal.Section;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * The signed-in user's state in the web tier: the security session, the client address, the
 * chosen locale and the cleanup jobs that screens register.
 */
public class Session implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Log log = LogFactory.getLog(Session.class);

	private final SecuritySession securitySession;
	private final String clientAddress;
	private Locale locale = Locale.getDefault();
	private final Map<String, TeamsCleanup> cleanupJobs = new LinkedHashMap<String, TeamsCleanup>();

	public Session(SecuritySession securitySession, String clientAddress) {
		this.securitySession = securitySession;
		this.clientAddress = clientAddress;
	}

	public SecuritySession getSecuritySession() {
		return securitySession;
	}

	/** The user's personalization of a section (e.g. "import", "core"). */
	public PersonalGetter getPersonalGetter(String section) throws TeamsException {
		return new PersonalGetter(Section.getSection(section), securitySession);
	}

	public TSecCtx getTSecCtx() {
		return securitySession.getTSecCtx();
	}

	public String getClientAddress() {
		return clientAddress;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/** Registers a job; one with the same id replaces the earlier one. */
	public synchronized void addCleanupJob(TeamsCleanup job) {
		cleanupJobs.put(job.getId(), job);
	}

	/** The registered job with the probe's id, or null. */
	public synchronized TeamsCleanup getCleanupJob(TeamsCleanup probe) {
		return cleanupJobs.get(probe.getId());
	}

	/** Runs and forgets every registered cleanup job. */
	public void performCleanup(HttpSession httpSession) {
		List<TeamsCleanup> jobs;
		synchronized (this) {
			jobs = new ArrayList<TeamsCleanup>(cleanupJobs.values());
			cleanupJobs.clear();
		}
		for (TeamsCleanup job : jobs) {
			try {
				job.cleanup(this, httpSession);
			} catch (RuntimeException e) {
				log.error("Cleanup job " + job.getId() + " failed", e);
			}
		}
	}

	/** Ends the web-tier state of the session: the pending cleanup jobs run. */
	public void uninitialize(long sessionId, String userId, HttpSession httpSession) {
		log.debug("Uninitializing session " + sessionId + " of user " + userId);
		performCleanup(httpSession);
	}
}

/*
 * Cleanup job, registered by DisplayLookupDomainsAction, that removes the viewOnly and
 * availableLookupDomainTables attributes from the HTTP session, leaving allLookupDomainIds in
 * place.
 */
package com.eldanex.web.metadataconfigurations.lookupDomains.action;

import com.eldanex.web.metadataconfigurations.lookupDomains.LookupDomainConstants;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LookupDomainCleanup extends TeamsCleanup {

	private static final Log log = LogFactory.getLog(LookupDomainConstants.class);

	public LookupDomainCleanup(String id) {
		super(id);
	}

	@Override
	public void cleanup(Session session, HttpSession httpSession) {

		// Each attribute is removed only when present, so running the job twice has no further
		// effect.
		if (httpSession.getAttribute("viewOnly") != null)
			httpSession.removeAttribute("viewOnly");
		if (httpSession.getAttribute("availableLookupDomainTables") != null)
			httpSession.removeAttribute("availableLookupDomainTables");
	}

}

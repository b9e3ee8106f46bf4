/*
 * Lists all lookup domains on the configuration page, after the METADATA:CONFIGURE check. A
 * non-empty sort field and order from the request are remembered in the session, and on later
 * requests the session values are reused. The domains are sorted with LookupDomainComparator, and
 * a map from domain id string to its editable flag is built from the edit permissions. It then
 * calls performCleanup on the current HTTP session and registers a new LookupDomainCleanup job.
 */
package com.eldanex.web.metadataconfigurations.lookupDomains.action;

import com.eldanex.metadata.DomainEditPermission;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.lookupDomains.LookupDomainComparator;
import com.eldanex.web.metadataconfigurations.lookupDomains.form.DisplayLookupDomainsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayLookupDomainsAction extends BaseAbstractAction {

	private static final Log log = LogFactory
			.getLog(DisplayLookupDomainsAction.class);
	private DisplayLookupDomainsForm displaylookupDomainForm = new DisplayLookupDomainsForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.trace(">>DisplayLookupDomainAction");

		String action = "success";
		if (Common.isTokenRestricted(securitySession,
				"METADATA:CONFIGURE")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}
		request.setAttribute("template_icon",
		        "/teams/images/common/icons/title_metadata48.svg");

		// Sorting - sort by and sort order
		String lookupDomainsSortBy = request.getParameter("lookupDomainsSortBy");
		String lookupDomainsSortOrder = request.getParameter("lookupDomainsSortOrder");

		// Absent or empty parameters fall back to the session value, which is null if never set,
		// so the comparator can receive null sort settings.
		if (lookupDomainsSortBy != null && !lookupDomainsSortBy.equals(""))
			request.getSession().setAttribute("lookupDomainsSortBy",
					lookupDomainsSortBy);
		else
			lookupDomainsSortBy = (String) request.getSession().getAttribute(
					"lookupDomainsSortBy");

		if (lookupDomainsSortOrder != null && !lookupDomainsSortOrder.equals(""))
			request.getSession().setAttribute("lookupDomainsSortOrder",
					lookupDomainsSortOrder);
		else
			lookupDomainsSortOrder = (String) request.getSession().getAttribute(
					"lookupDomainsSortOrder");

		// Retrieve domains
		LookupDomain[] allDomains = MetadataConfigurationServices.getInstance()
				.retrieveAllLookupDomains(securitySession, false, false);
		DomainEditPermission[] permissions = MetadataConfigurationServices.getInstance()
				.retrieveMRDDomainEditPermissions(securitySession);
		Map<String, Boolean> permissionsMap = new HashMap<String, Boolean>();
		// If permissions repeat an id, the last editable flag for that id wins.
		for (int i = 0; i < permissions.length; i++) {
			permissionsMap.put(permissions[i].getId().asString(),
					permissions[i].isEditable());
		}
		// Set the form
		if (allDomains != null)
			Collections.sort(Arrays.asList(allDomains),
					new LookupDomainComparator(lookupDomainsSortBy, lookupDomainsSortOrder));

		displaylookupDomainForm.setAllDomains(allDomains);
		displaylookupDomainForm.setDomainPermissions(permissionsMap);

		Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
		// performCleanup runs on the current HTTP session before the new LookupDomainCleanup is
		// added, so the new job is not part of this call.
		teamsSession.performCleanup(request.getSession());
		teamsSession.addCleanupJob(new LookupDomainCleanup("LookupDomainCleanup"));

		log.info("<<DisplayLookupDomainAction.......... ");

		return action;

	}

	@Override
	public DisplayLookupDomainsForm getModel() {
		return displaylookupDomainForm;
	}

	public DisplayLookupDomainsForm getDisplayLookupDomainsForm() {
		return displaylookupDomainForm;
	}
}

/*
 * Deletes the lookup domain named by the lookupDomainId request parameter, after the
 * METADATA:CONFIGURE check. The parameter is passed through the XSS cleaner first. The outcome is
 * reported in the infoMsgs or errMsgs request attribute, and the action returns "success" whether
 * or not the delete succeeded.
 */
package com.eldanex.web.metadataconfigurations.lookupDomains.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteLookupDomainAction extends BaseAbstractAction {

	private static final Log log = LogFactory
			.getLog(DeleteLookupDomainAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DeleteLookupDomainAction");

		String action = "success";
		if (Common.isTokenRestricted(securitySession,
				"METADATA:CONFIGURE")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}

		String lookupDomainId = request.getParameter("lookupDomainId");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		lookupDomainId = cleaner.clean(lookupDomainId);

		// With a null cleaned id, nothing is deleted and no message is set.
		if (lookupDomainId != null) {
			try {
				MetadataConfigurationServices.getInstance()
						.deleteLookupDomainByIdWIP(securitySession,
								new TeamsIdentifier(lookupDomainId));
				log.debug("Deleted Lookup Domain Id -- "
						+ lookupDomainId);

				// Set only when the delete call returns normally; the log line above runs first.
				request.setAttribute("infoMsgs",
						"Lookup Domain deleted successfully");
			} catch (BaseTeamsException bte) {
				// The message shown comes from the exception's cause, if any. Exceptions other than
				// BaseTeamsException propagate out of execute.
				request.setAttribute("errMsgs", bte.getCause() != null ? bte.getCause().getMessage() : bte.getMessage());
			}
		}

		log.trace("<<DeleteLookupDomainAction");
		return action;
	}

	@Override
	public Object getModel() {
		return null;
	}
}

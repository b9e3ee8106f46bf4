/*
 * Permission gate for opening the new-job screen. It changes no data and only chooses the forward:
 * "access_denied" with an error message in "errMsgs", or "success".
 */
package com.weldero.web.bulk.asset.load.action;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateAssetImporterJobAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(CreateAssetImporterJobAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>CreateAssetImporterJobAction");
		String action = "success";

		// System administrators skip the token check. Any other user is refused only when the
		// UTILITIES(ASSET_IMPORTER):MANAGE token is restricted for them.
		if (!securitySession.isSystemAdministrator()) {
			if (Common.isTokenRestricted(securitySession, "UTILITIES(ASSET_IMPORTER):MANAGE")) {
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				return "access_denied";
			}
		}
		log.trace("<<CreateAssetImporterJobAction");
		return action;
	}
	
	@Override
	public Object getModel() {
		// No form model is exposed, because the action reads nothing from a form.
		return null;
	}

}

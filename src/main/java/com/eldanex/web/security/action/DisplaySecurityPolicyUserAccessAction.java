/*
 * Shows one user's security permissions summary for one asset, and only system administrators or
 * security policy administrators may see it. execute checks that access first, records mode, asset
 * name and asset index with defaults, and needs a non-empty assetId; without one it throws
 * RecoverableException. In "clear" mode it empties the form's login name and summary. In any other
 * mode it reads the login name held in the form, looks up the user through UserHelper and the
 * summary through SecurityPolicyHelper, and maps each outcome to a result name with a message in
 * the request.
 */
package com.eldanex.web.security.action;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecurityPermissionsSummary;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPolicyUserAccessForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.user.helper.UserHelper;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplaySecurityPolicyUserAccessAction extends
		BaseAbstractAction {
	private static final long serialVersionUID = 8189911498758077679L;
	private static final Log log = LogFactory
			.getLog(DisplaySecurityPolicyUserAccessAction.class);

	// Form and Input Request variables.
	private SecurityPolicyUserAccessForm securityPolicyUserAccessForm = new SecurityPolicyUserAccessForm();
	/**
	 * Values echoed back to the view: a null mode becomes "clear", and a null asset name or index
	 * becomes an empty string.
	 */
	private String reqParamMode;
	private String reqParamAssetName;
	private String reqParamAssetIndex;

	@SuppressWarnings("unchecked")
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>execute()");
		String action = "success";
		// System administrators skip the check; everyone else must be listed by
		// SecurityPolicyAdministratorsManager or gets "access_denied".
		if (!securitySession.isSystemAdministrator()) {
			if (!SecurityPolicyAdministratorsManager.getInstance()
					.isAdministrator(securitySession.getUserId(),
							securitySession)) {
				request.setAttribute("errMsgs",
						"You do not have permission to perform this action.");
				return "access_denied";
			}
		}

		String assetName = request.getParameter("assetName");
		String assetIndex = request.getParameter("assetIndex");
		String assetId = request.getParameter("assetId");
		String mode = request.getParameter("mode");

		reqParamMode = mode != null ? mode : "clear";
		reqParamAssetName = assetName != null ? assetName : "";
		reqParamAssetIndex = assetIndex != null ? assetIndex : "";
		if (assetId != null && !assetId.equals("")) {
			securityPolicyUserAccessForm.setAssetId(assetId);
			securityPolicyUserAccessForm.setAssetName(assetName);
			securityPolicyUserAccessForm.setAssetIndex(assetIndex);

			// A missing mode counts as a search, so only an explicit "clear" skips the lookup.
			if (mode == null || !mode.equals("clear")) {
				// The login name is read from the form rather than from request parameters.
				String loginName = securityPolicyUserAccessForm
						.getLoginName();
				try {
					if (loginName == null || loginName.equals("")) {
						log.info("No Login Name specified.");
						action = "no_criteria";
						request
								.setAttribute(
										"infoMsgs",
										"Eldanex is unable to perform the search because your Search Criteria are incomplete or invalid.");
					} else {
						TeamsUser user = UserHelper.retrieveUser(
								loginName,
								securitySession);
						// An unknown login returns "no_results" at once, and the form's summary is
						// left as it was.
						if (user == null) {
							log.info("No valid Security Policy User Access information could be retrieved using the Login Name specified.");
							action = "no_results";
							request
									.setAttribute("infoMsgs",
											"There was no Security Policy User Access information matching your Login Name.  Please check its spelling and try another Login Name.");
							log.trace("<<execute()");
							return action;
						}
						// The user goes into the request before the summary lookup, so the view
						// has it even when the summary comes back null.
						request.setAttribute("user", user);
						SecurityPermissionsSummary securityPermissionsSummary = SecurityPolicyHelper
								.retrieveSecurityPermissionsSummary(
										loginName,
										new AssetIdentifier(assetId),
										securitySession);
						// A null summary also gives "no_results". Unlike the missing-user case,
						// execute carries on and stores null in the form.
						if (securityPermissionsSummary == null) {
							log.info("No valid Security Policy User Access information could be retrieved using the Login Name specified.");
							action = "no_results";
							request
									.setAttribute("infoMsgs",
											"There was no Security Policy User Access information matching your Login Name.  Please check its spelling and try another Login Name.");
						}
						securityPolicyUserAccessForm
								.setSecurityPermissionsSummary(securityPermissionsSummary);
					}
				} catch (BaseTeamsException btex) {
					log
							.error(
									"Error in retrieving Security Policy User Access information.",
									btex);
					action = "error";
					request
							.setAttribute("errMsgs",
									"Eldanex encountered a search error.  Please contact the Eldanex administrator.");
				}
			} else {
				securityPolicyUserAccessForm.setLoginName("");
				securityPolicyUserAccessForm
						.setSecurityPermissionsSummary(null);
			}
			log.trace("<<execute()");
			return action;
		} else {
			// Without an asset there is nothing to check permissions against, so the request is
			// rejected before any form state is used.
			throw new RecoverableException(
					"No Asset ID specified, cannot retrieve Security Policy User Access information about this asset.");
		}
	}

	public SecurityPolicyUserAccessForm getModel() {
		return securityPolicyUserAccessForm;
	}

	public String getReqParamMode() {
		return reqParamMode;
	}

	public String getReqParamAssetName() {
		return reqParamAssetName;
	}

	public String getReqParamAssetIndex() {
		return reqParamAssetIndex;
	}

	public SecurityPolicyUserAccessForm getSecurityPolicyUserAccessForm() {
		return securityPolicyUserAccessForm;
	}
}

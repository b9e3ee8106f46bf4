/*
 * Handles both the domain value list and the add form: it reads the domain id and name, adds the
 * posted code and display value when the key is the add key, then reloads the domain's values into
 * the web admin session and shows the value page. The helper comes from the session when
 * StartDomainEditorAction has stored one. The list is reloaded after the add, so a new row shows
 * at once. A failed add still leads to the list with an error message, and a failed load leaves no
 * values in the session.
 */
package com.privoza.servlet.admin.domaineditor;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.DispatcherServlet;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.common.TeamsException;

/**
 * Lists the values of one domain (key managedomain) and, for key adddomainvalue, first adds the
 * posted value. Like DeleteDomainValueAction it keeps the values in the web admin session and shows
 * managedomainvalueJSP with domainId and domainName; without a domain id it goes back to the editor.
 */
public class ManageDomainAction extends DispatcherAction {

	/**
	 * Form fields of the add form, read only when the action is the add key.
	 */
	public static final String DOMAINVALUE_DISPLAY_VALUE_PARAM = "DOMAINVALUE_DISPLAY_VALUE_ADD";
	public static final String DOMAINVALUE_CODE_VALUE_PARAM = "DOMAINVALUE_CODE_VALUE_ADD";

	protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
			throws ServletException, IOException {
		WebAdminSession webAdminSession = getWebAdminSession(request);
		SecuritySession session = new SecuritySession(webAdminSession.getSecurityCtx());
		// A helper made here is not stored in the session, so the next request makes another.
		DomainEditorHelper helper = webAdminSession.getDomainEditorHelper() == null ? new DomainEditorHelper()
				: webAdminSession.getDomainEditorHelper();
		String domainId = TeamsServlet.getXssCleanerInstance().clean(request.getParameter(DeleteDomainValueAction.DOMAIN_ID_PARAM));
		String domainName = TeamsServlet.getXssCleanerInstance().clean(request.getParameter(DeleteDomainValueAction.DOMAIN_NAME_PARAM));
		// Checked before any add or load, so no server call runs without a domain.
		if (domainId == null) {
			setErrorMessage(request, "Select a domain.");
			forwardAction(DispatcherServlet.SHOW_DOMAIN_EDITOR_JSP, request, response);
			return;
		}
		// Any other key, such as managedomain, skips straight to the listing.
		if (DispatcherServlet.ADD_DOMAIN_VALUE.equals(action)) {
			String code = TeamsServlet.getXssCleanerInstance().clean(request.getParameter(DOMAINVALUE_CODE_VALUE_PARAM));
			String display = TeamsServlet.getXssCleanerInstance().clean(request.getParameter(DOMAINVALUE_DISPLAY_VALUE_PARAM));
			try {
				helper.addDomainValue(new DomainValue(code, display), new TeamsIdentifier(domainId), session);
				setInfoMessage(request, "The value was successfully added to the domain");
			} catch (BaseTeamsException e) {
				setErrorMessage(request, e.getMessage());
			}
		}
		try {
			// Runs after the add, so the refreshed list includes a row that was just added.
			webAdminSession.setDomainValues(helper.retrieveDomainValuesForDomain(new TeamsIdentifier(domainId), session));
		} catch (TeamsException e) {
			setErrorMessage(request, "An error occured while displaying domain values");
			// Clears the values of whichever domain was shown before, so the page does not list
			// them under this domain.
			webAdminSession.setDomainValues(null);
		}
		request.setAttribute("domainId", domainId);
		request.setAttribute("domainName", domainName);
		forwardToJsp(DispatcherServlet.MANAGE_DOMAIN_VALUE_JSP, request, response);
	}
}

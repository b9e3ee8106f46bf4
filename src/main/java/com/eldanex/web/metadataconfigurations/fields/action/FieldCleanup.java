/*
 * Removes from the HTTP session the six dropdown lists that ShowFieldAction stores there, so they
 * do not outlive the fields pages; DisplayFieldsAction runs any pending session cleanup and then
 * registers an instance of this class as a cleanup job.
 */
package com.eldanex.web.metadataconfigurations.fields.action;

import com.eldanex.web.metadataconfigurations.fields.FieldConstants;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FieldCleanup extends TeamsCleanup
{
	private static final Log log = LogFactory.getLog(FieldConstants.class);

	public FieldCleanup(String id)
	{
		super(id);
	}
	
	/**
	 * Performs session cleanup
	 */
	@Override
	public void cleanup(Session session, HttpSession httpSession)
	{
		// Remove all session attributes concerned .
		httpSession.removeAttribute("availableFieldTables");
		// These keys, with availableFieldTables above, match the six attributes ShowFieldAction
		// sets, so a key renamed there must be renamed here.
		httpSession.removeAttribute("availableFieldEditTypes");
		httpSession.removeAttribute("availableFieldLookupDomains");
		httpSession.removeAttribute("availableFieldExternalDatasources");
		httpSession.removeAttribute("availableFieldRestrictions");
		httpSession.removeAttribute("availableFieldCascadingGroups");
	}
}

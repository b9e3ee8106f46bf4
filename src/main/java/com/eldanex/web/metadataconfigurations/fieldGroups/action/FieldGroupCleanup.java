package com.eldanex.web.metadataconfigurations.fieldGroups.action;

import com.eldanex.web.metadataconfigurations.fieldGroups.FieldGroupConstants;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to manage Category (Meta data field groups) cleanup activities
 */
public class FieldGroupCleanup extends TeamsCleanup
{
	private static final Log log = LogFactory.getLog(FieldGroupCleanup.class);

	/**
	 * Constructor
	 * @param id Id of the cleanup job
	 */
	public FieldGroupCleanup(String id)
	{
		// The id identifies this job to TeamsCleanup. DisplayFieldGroupsAction registers it as
		// "FieldGroupCleanup".
		super(id);
	}

	/**
	 * Removes the available fields and available tables from the http session.
	 * @param srcSession The teams session
	 * @param httpSession The http session to clean
	 */
	public void cleanup(Session srcSession, HttpSession httpSession)
	{
		// remove variables added in session
		if (httpSession.getAttribute(FieldGroupConstants.AVAILABLE_FIELDS) != null)
		{
			// Each attribute is checked on its own, so one can be absent while the other is still
			// removed.
			httpSession.removeAttribute(FieldGroupConstants.AVAILABLE_FIELDS);
		}
		if (httpSession.getAttribute(FieldGroupConstants.AVAILABLE_TABLES) != null)
		{
			httpSession.removeAttribute(FieldGroupConstants.AVAILABLE_TABLES);
		}
	}
}

package com.eldanex.web.metadataconfigurations.models.action;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ModelCleanup - Cleanup job registered in the user's session for the metadata model screens.
 */

public class ModelCleanup extends TeamsCleanup {

	private static final Log log = LogFactory.getLog(ModelCleanup.class);
	
	/**
	 * Contructor, calls parent
	 * @param id The <code>id</code> of the <code>TeamsCleanup</code> 
	 */
	public ModelCleanup(String id)
	{
		// The id is handed to TeamsCleanup unchanged. DisplayModelsAction registers this job with
		// the id "ModelCleanup".
		super(id);
	}
	
	/**
	 * Nothing is kept in the session for models, so there is nothing to clean up.
	 * @param teamsSession
	 * @param httpSession
	 */
	@Override
	public void cleanup(Session teamsSession,HttpSession httpSession)
	{
	}
	
}

/*
 * Builds the data for the metadata model list screen. After the METADATA:CONFIGURE token check,
 * execute works out the sort column and order from request parameters, falling back to the values
 * remembered in the HTTP session. It then loads every model and its edit permission, sorts the
 * models and stores both on the form that getModel returns. Last, it asks the Teams session to run
 * its cleanup and registers a ModelCleanup job.
 */
package com.eldanex.web.metadataconfigurations.models.action;

import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.ModelEditPermission;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.models.ModelComparator;
import com.eldanex.web.metadataconfigurations.models.form.DisplayModelsForm;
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

/**
 * DisplayModelsAction - Action class to display all metadata models
 */
public class DisplayModelsAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DisplayModelsAction.class);
	/**
	 * Created once per action instance; execute fills it and getModel hands the same object to the
	 * view layer.
	 */
	private DisplayModelsForm displayModelsForm = new DisplayModelsForm();
	 

	/**
	 * Executes this action
	 * @param securitySession
	 *          The security session from the request.
	 * @param servletRequest
	 *          The Http servlet request coming from application server.
	 * @param servletResponse
	 *          The Http servlet response coming from application server which is sent back to the client.
	 * @return The string action, 'success' moves user to success JSP, anything else means an error has occurred.
	 */
	@Override
	public String execute(SecuritySession securitySession,HttpServletRequest servletRequest,
		HttpServletResponse servletResponse) throws Exception
	{
		log.trace(">>DisplayModelsAction");
		String action = "success"; // default action

		//Authorize
		if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			servletRequest.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		 
		servletRequest.setAttribute("template_icon", "/teams/images/common/icons/title_metadata48.svg");
		
		String modelsSortBy = servletRequest.getParameter("modelsSortBy");
		String modelsSortOrder = servletRequest.getParameter("modelsSortOrder");
		 			
		// A non-empty parameter wins and is saved in the session, so a later request without sort
		// parameters keeps the same order; an empty string counts as absent.
		if (modelsSortBy != null && !modelsSortBy.equals("")){
			servletRequest.getSession().setAttribute("modelsSortBy", modelsSortBy);
		} else {
			modelsSortBy = (String) servletRequest.getSession().getAttribute("modelsSortBy");
		}

		if (modelsSortOrder != null && !modelsSortOrder.equals("")){
			servletRequest.getSession().setAttribute("modelsSortOrder", modelsSortOrder);			
		} else {
			modelsSortOrder = (String)servletRequest.getSession().getAttribute("modelsSortOrder");			 
		}
		
		MetadataModel[] allModels = MetadataConfigurationServices.getInstance().retrieveAllMetadataModels(securitySession, false,false);
		ModelEditPermission[] permissions = MetadataConfigurationServices.getInstance().retrieveMRDModelEditPermissions(securitySession);
		Map<String, Boolean> permissionsMap = new HashMap<String, Boolean >(); 
		// Keys are model id strings and values are their editable flags; if two permissions share
		// an id, the later one overwrites the earlier.
		for(int i=0;i<permissions.length;i++){
			permissionsMap.put(permissions[i].getId().asString(), permissions[i].isEditable());
		}
		// Arrays.asList is backed by allModels, so sorting the list reorders the array itself, and
		// that sorted array is what goes on the form.
		if(allModels !=null)
			Collections.sort((Arrays.asList(allModels)),
					new ModelComparator(modelsSortBy , modelsSortOrder));
		
		displayModelsForm.setMetadataModels(allModels);
		displayModelsForm.setModelPermissions(permissionsMap);
		// performCleanup is called with the HTTP session before the model cleanup job is added, so
		// this call does not run the new job.
		Session teamsSession = (Session)servletRequest.getAttribute(Common.TEAMS_SESSION);
		teamsSession.performCleanup(servletRequest.getSession());
		teamsSession.addCleanupJob(new ModelCleanup("ModelCleanup"));
		log.info("<<DisplayModelsAction.......... "+allModels);
		return action;
	}

	@Override
	public DisplayModelsForm getModel() {
		return displayModelsForm;
	}

	/**
	 * Returns the same instance as getModel.
	 */
	public DisplayModelsForm getDisplayModelsForm() {
		return displayModelsForm;
	}
	 
}

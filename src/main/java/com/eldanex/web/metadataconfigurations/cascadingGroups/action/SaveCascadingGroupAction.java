/*
 * Saves a cascading group from the submitted form into the work-in-progress metadata model. A new
 * group is built around the cleaned id. An existing one is loaded by that id, and a failed load
 * returns "error" without saving. The form's description, table name, implementation class and
 * prompt are then copied onto the group. The group is passed to the service with the form's isNew
 * flag, and a save failure also returns "error" with errMsgs set.
 */
package com.eldanex.web.metadataconfigurations.cascadingGroups.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.cascadingGroups.form.CascadingGroupForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action implementation for saving a Cascading Group.
 */
public class SaveCascadingGroupAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(SaveCascadingGroupAction.class);
	private CascadingGroupForm cascadingGroupForm = new CascadingGroupForm();

	@Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
	        throws Exception
	{
		log.trace(">>SaveCascadingGroupAction");
		String action = "success";
		//checking the user's tokens
		if(Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The id from the form is passed through the XSS cleaner before it is used, both for
		// building a new group and for looking up an existing one.
		String cascadingGroupId = cleaner.clean(cascadingGroupForm.getId());
		
		CascadingGroup cascadingGroup = null;
		if (cascadingGroupForm.getIsNew())
		{
			cascadingGroup = new CascadingGroup();
			// A new group holds only its id until the form values below are copied onto it.
			cascadingGroup.setId(new TeamsIdentifier(cascadingGroupId));
		}
		else
		{
			try
			{
				cascadingGroup = MetadataConfigurationServices.getInstance().retrieveCascadingGroupById(securitySession, new TeamsIdentifier(cascadingGroupId), false); 
			}
			catch(BaseTeamsException bte)
			{
				// A failed lookup is logged and reported as an error, and nothing is saved.
				log.debug("No cascading group found with id "+ cascadingGroupId);
				request.setAttribute("errMsgs", bte.getCause() != null ? bte.getCause().getMessage() : bte.getMessage());
				return "error";
			}
		}
		
		if(cascadingGroup != null)
		{
			//copying the form values to the cascading group.
			cascadingGroup.setDescr(cascadingGroupForm.getDescription());
			cascadingGroup.setDomainTableName(cascadingGroupForm.getTableName());
			cascadingGroup.setImplementationClass(cascadingGroupForm.getImplementationClass());
			cascadingGroup.setPrompt(cascadingGroupForm.getPrompt());
			// The cacheable flag is set to true on every save, whatever the form holds.
			cascadingGroup.setCacheable(true);
		}	
		
		//saving the modified metadata model
		try
		{
			// The same isNew flag that chose between building and loading the group is passed on
			// to the service.
			MetadataConfigurationServices.getInstance().saveCascadingGroupWIP(securitySession,cascadingGroup, cascadingGroupForm.getIsNew());
		}
		catch (BaseTeamsException ex)
		{
			if(ex.getCause()!= null)
			{
				request.setAttribute("errMsgs",ex.getCause().getMessage());
			}
			else
			{
				request.setAttribute("errMsgs",ex.getMessage());
			}
			// A save failure gives "error" with the cause's message if there is one, just like a
			// failed lookup.
			action = "error";
		}
		log.trace("<<SaveCascadingGroupAction");
		return action;
	}
	
	@Override
	public CascadingGroupForm getModel() 
	{
		return cascadingGroupForm;
	}

	public CascadingGroupForm getCascadingGroupForm()
	{
		return cascadingGroupForm;
	}
}

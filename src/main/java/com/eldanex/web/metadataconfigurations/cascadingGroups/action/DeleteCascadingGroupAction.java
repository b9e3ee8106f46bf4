/*
 * Deletes one cascading group from the work-in-progress metadata model. The group id comes from
 * the cascadingGroupId request parameter and is passed through the XSS cleaner. A service failure
 * is reported through errMsgs, and a success sets infoMsgs. Every path after the permission check
 * returns "success", so the outcome shows only in the message attributes.
 */
package com.eldanex.web.metadataconfigurations.cascadingGroups.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.cascadingGroups.CascadingGroupConstants;
import com.eldanex.web.metadataconfigurations.cascadingGroups.MessageCatalog;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action implementation for deleting a Cascading Group.
 */
public class DeleteCascadingGroupAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DeleteCascadingGroupAction.class);

	@Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
	        throws Exception
	{
		log.trace(">>DeleteCascadingGroupAction");
		String action = "success";
		//checking the user's tokens
		if(Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		//retrieving the id of the cascading group to be deleted.
		String cascadingGroupId  = request.getParameter(CascadingGroupConstants.CASCADING_GROUP_ID_SELECTED);
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The id is cleaned before the null check, so the check looks at the value returned by the
		// cleaner. When it is null, nothing is deleted and no message is set.
		cascadingGroupId = cleaner.clean(cascadingGroupId);
		if (cascadingGroupId != null) 
		{
			try
			{
				MetadataConfigurationServices.getInstance().deleteCascadingGroupByIdWIP(securitySession, new TeamsIdentifier(cascadingGroupId));
				log.debug("Deleted Cascading Group Id -- " + cascadingGroupId);
				request.setAttribute("infoMsgs",MessageCatalog.DELETED_SUCCESSFULLY);
			}
			catch(BaseTeamsException bte)
			{
				// The message of the underlying cause is preferred when there is one. Otherwise
				// the exception's own message is shown.
				if(bte.getCause() != null)
				{
					request.setAttribute("errMsgs",bte.getCause().getMessage());
				}
				else
				{
					request.setAttribute("errMsgs",bte.getMessage());
				}
			}
		}
		log.trace("<<DeleteCascadingGroupAction");
		// Failed deletes also reach this point and return "success", with only errMsgs set.
		return action;
	}
	
	@Override
	public Object getModel() 
	{
		return null;
	}
}

/*
 * Deletes the field group whose id arrives in the cleaned fieldGroupId request parameter and
 * reports the outcome through the infoMsgs or errMsgs request attribute. Without the
 * METADATA:CONFIGURE token it returns "access_denied"; otherwise it returns "success" whether the
 * delete succeeded, failed or was never attempted.
 */
package com.eldanex.web.metadataconfigurations.fieldGroups.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.fieldGroups.MessageCatalog;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is used to delete Field Group for a given field group Id.
 */
public class DeleteFieldGroupAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DeleteFieldGroupAction.class);

	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.trace(">>DeleteFieldGroupAction");
		String action = "success";
		
		if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return "access_denied";
		}
			
		String fieldGroupId = request.getParameter("fieldGroupId");			
		//requestSanitization
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		fieldGroupId = cleaner.clean(fieldGroupId);
		
		// With no id nothing is deleted, neither message is set, and "success" is still returned.
		if (fieldGroupId != null)
		{
			try
			{
                // The success log and info message below run only if this call returns without
                // throwing.
                MetadataConfigurationServices.getInstance().deleteCategoryByIdWIP(securitySession, new TeamsIdentifier(fieldGroupId));
                log.debug("Deleted category (field group) Id -- " + fieldGroupId);
                request.setAttribute("infoMsgs", MessageCatalog.DELETED_SUCESSFULLY);
			}
			catch(BaseTeamsException bte)
			{
				// The message shown is taken from the wrapped cause, else from bte itself.
				request.setAttribute("errMsgs", bte.getCause() != null ? bte.getCause().getMessage() : bte.getMessage());
			}
		}
        log.trace("<<DeleteFieldGroupAction");
		return action;	
	}

	/**
	 * No form backs this action, so the model is null.
	 */
	public Object getModel()
	{
		return null;
	}
}

/*
 * Deletes one metadata table named by a request parameter. After a permission check, it cleans the
 * name with the XSS cleaner and asks the admin service to delete it. It reports success or the
 * service's error text through request attributes. Both outcomes return "success", so the view
 * tells them apart only by infoMsgs versus errMsgs.
 */
package com.eldanex.web.metadatatableeditor.metadataTables.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.metadataTables.MessageCatalog;
import com.eldanex.web.metadatatableeditor.metadataTables.MetadataTableConstants;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteMetadataTableAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DeleteMetadataTableAction.class);
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse httpServletResponse)
			throws Exception 
	{
		log.trace(">>DeleteMetadataTableAction");
		String action = "success";

		// Check for Authorization to access the tile/action
		// Validate the user has custom table configure permissions.						
		if (Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
    	
		// Get table name from request 
		String tableName = request.getParameter(MetadataTableConstants.METADATA_TABLE_NAME_SELECTED);
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The cleaned value is what reaches the delete call. A missing parameter reaches clean as
		// null.
		tableName = cleaner.clean(tableName);
		
		try 
		{	
			// Delete the metadata table
			MetadataAdminServices.getInstance().deleteMetadataDatabaseTable(tableName, securitySession);
			request.setAttribute("infoMsgs", MessageCatalog.DELETED_SUCESSFULLY);
		} 
		catch (BaseTeamsException bte) 
		{
			// Only BaseTeamsException is caught here. Other exceptions leave execute, which
			// declares throws Exception.
			request.setAttribute("errMsgs", bte.getMessage());
		}
		
		log.trace("<<DeleteMetadataTableAction");
		
		return action;
	}

	
	@Override
	public Object getModel()
	{
		// No form backs this action, so the model is null.
		return null;
	}

}

/*
 * Deletes the cascading mapping table named by the cascadingMappingTableName request parameter and
 * reports the outcome as a request message. A BaseTeamsException is shown through errMsgs while
 * the result stays success, so the same view follows either way; other exceptions propagate out of
 * execute.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.CascadingMappingTableConstants;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.MessageCatalog;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteCascadingMappingTableAction extends BaseAbstractAction 
{
	private static final Log log = LogFactory.getLog(DeleteCascadingMappingTableAction.class);


	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.trace(">>DeleteCascadingMappingTableAction");
		String action = "success";
		
		if(Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE") ){
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
    		return "access_denied";
    	}
		
		// The table name comes from the request parameter, not from a form.
		String tableName = request.getParameter(CascadingMappingTableConstants.CASCADING_MAPPING_TABLE_NAME_SELECTED);
		
		try
		{
			
			MetadataAdminServices.getInstance().deleteCascadingDatabaseTable(tableName, securitySession);
			request.setAttribute("infoMsgs", MessageCatalog.DELETED_SUCCESSFULLY);
		}		
		catch(BaseTeamsException bte)
		{
			// The message joins the exception's message and debug message with a colon, for
			// example "Delete failed:table in use".
			request.setAttribute("errMsgs", bte.getMessage() + ":" + bte.getDebugMessage());
		}
		
		
		log.trace("<<DeleteCascadingMappingTableAction");

		return action;
	}
	/*
	 * Method to get the form model for validations
	 */

	@Override
	public Object getModel()
	{
		// No form backs this action, so the model is null.
		return null;
	}
}

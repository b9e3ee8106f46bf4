/*
 * Deletes a tabular metadata table named in the request. After the permission check, execute
 * cleans the name with the XssCleaner, asks MetadataAdminServices to delete it and reports the
 * outcome through the infoMsgs or errMsgs request attribute. It has no form model.
 */
package com.eldanex.web.metadatatableeditor.tabularMetadataTables.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.tabularMetadataTables.TabularMetadataTableConstants;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteTabularMetadataTableAction extends BaseAbstractAction
{
   private static final Log log = LogFactory.getLog(DeleteTabularMetadataTableAction.class);

   @Override
   public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
   {
      log.trace(">>DeleteTabularMetadataTableAction");

      String action = "success";
      
      if(Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
      {
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         return "access_denied";
      }
      
      // Null when the parameter is absent; that value is still passed on to the cleaner and the
      // delete call.
      String tableName = request.getParameter(TabularMetadataTableConstants.TABULAR_METADATA_TABLE_NAME_SELECTED);
      XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
      tableName = cleaner.clean(tableName);
      
      try
      {
         // On BaseTeamsException only errMsgs is set; any other exception leaves execute, since it
         // declares throws Exception.
         MetadataAdminServices.getInstance().deleteMetadataDatabaseTable(tableName, securitySession);
         request.setAttribute("infoMsgs", com.eldanex.web.metadatatableeditor.tabularMetadataTables.MessageCatalog.DELETED_SUCESSFULLY);
      }
      catch(BaseTeamsException bte)
      {  
         request.setAttribute("errMsgs", bte.getMessage());
      }
      
      
      log.trace("<<DeleteTabularMetadataTableAction");

      // "success" even when the delete failed, so the next view must look at errMsgs to tell the
      // cases apart.
      return action;
   }

   @Override
   public Object getModel()
   {
      // No form backs this action.
      return null;
   }
}

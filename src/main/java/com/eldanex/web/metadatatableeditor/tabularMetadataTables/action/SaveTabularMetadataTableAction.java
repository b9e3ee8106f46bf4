/*
 * Persists a tabular metadata table from the form. For a new form, the name comes from the form
 * and a fresh DatabaseTable is built; otherwise the name comes from the request and the existing
 * table is loaded through MetadataAdminServices. Either way the table's columns are replaced by
 * the form's columns, it is flagged tabular, and it is created or updated. A BaseTeamsException
 * turns into an "error" result with the message and debug message joined by a colon.
 */
package com.eldanex.web.metadatatableeditor.tabularMetadataTables.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.tabularMetadataTables.TabularMetadataTableConstants;
import com.eldanex.web.metadatatableeditor.tabularMetadataTables.form.TabularMetadataTableForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveTabularMetadataTableAction extends BaseAbstractAction
{
   private static final Log log = LogFactory.getLog(SaveTabularMetadataTableAction.class);
   /**
    * Must already carry isNew, name and columns when execute runs, since execute only reads them.
    */
   private TabularMetadataTableForm tabularMetadataTableForm= new TabularMetadataTableForm();

   @Override
   public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
   {
      log.trace(">>SaveTabularMetadataTableAction");

      String action = "success";
      
      if(Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
      {
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         return "access_denied";
      }
      
      String tableName = null;
      
      // The name source depends on isNew: the form's own name for a new table, the selected-table
      // request parameter for an edit.
      if (tabularMetadataTableForm.getIsNew())
      {
         tableName = tabularMetadataTableForm.getName();
      }
      // editing existing table, get table name from request
      else
      {
         tableName = request.getParameter(TabularMetadataTableConstants.TABULAR_METADATA_TABLE_NAME_SELECTED);
      }
      XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
      // Both name sources pass through the same cleaner before use.
      tableName = cleaner.clean(tableName);
      // Create or edit table instance based on new/edit action
      DatabaseTable table = null;
      // Checked again here, so the name lookup and the table construction always follow the same
      // branch.
      if (tabularMetadataTableForm.getIsNew())
      {
         table = new DatabaseTable();
         table.setTableName(tableName);
      }
      // editing existing table, get instance of table based on name
      else
      {
         // Loads the stored definition; its columns are overwritten just below.
         table = MetadataAdminServices.getInstance().retrieveMetadataTableByName(tableName,
            securitySession);
      }

      // Update table with in-memory table column data from form
      int numColumns = tabularMetadataTableForm.getTableColumns().size();
      // Replaces all columns, so any column missing from the form list is absent from the saved
      // table object.
      table.setColumns(tabularMetadataTableForm.getTableColumns().toArray(
         new DatabaseColumn[numColumns]));
      // Set on both paths; DisplayTabularMetadataTablesAction lists only tables whose isTabular is
      // true.
      table.setTabular(true);

      try
      {
         // Persist the table changes
         if (tabularMetadataTableForm.getIsNew())
         {
            // On success, infoMsgs carries the created message; on failure the catch block sets
            // errMsgs instead.
            MetadataAdminServices.getInstance().createMetadataDatabaseTable(table, securitySession);
            request.setAttribute("infoMsgs", com.eldanex.web.metadatatableeditor.tabularMetadataTables.MessageCatalog.CREATED_SUCCESSFULLY);
         }
         else
         {
            MetadataAdminServices.getInstance().updateDatabaseTable(table,securitySession);
            request.setAttribute("infoMsgs", com.eldanex.web.metadatatableeditor.tabularMetadataTables.MessageCatalog.UPDATED_SUCCESSFULLY);
         }
      }
      catch (BaseTeamsException bte)
      {
         // Only BaseTeamsException is mapped to "error"; other exceptions leave execute.
         action = "error";
         
         // Populate request with error messages.
         request.setAttribute("errMsgs", bte.getMessage()+":"+bte.getDebugMessage());
         // Returns early, so the closing trace line is skipped on this path.
         return action; 
      }
      
      log.trace("<<SaveTabularMetadataTableAction");

      // "success" means the create or update call returned without a BaseTeamsException.
      return action;
   }

   @Override
   public TabularMetadataTableForm getModel()
   {
      return tabularMetadataTableForm;
   }
   
   public TabularMetadataTableForm getTabularMetadataTableForm()
   {
      return tabularMetadataTableForm;
   }
}

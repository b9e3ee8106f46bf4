/*
 * Loads one tabular metadata table into the form for display or editing. execute reads the table
 * name, view mode and sort flag from the request, cleans the name and view mode, and echoes the
 * view mode back as a request attribute. When a name is given it loads the table and reorders its
 * columns so UOI_ID and SEQ_NUM come first, followed by the rest in stored order. The form then
 * gets the columns and the name.
 */
package com.eldanex.web.metadatatableeditor.tabularMetadataTables.action;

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

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShowTabularMetadataTableAction extends BaseAbstractAction
{
   private static final Log log = LogFactory.getLog(ShowTabularMetadataTableAction.class);
   /**
    * Keeps its default column list and isNew false unless execute replaces them.
    */
   private TabularMetadataTableForm tabularMetadataTableForm= new TabularMetadataTableForm();

   @Override
   public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
   {
      log.trace(">>ShowTablarMetadataTableAction");

      String action = "success";
      
      // The restricted path returns before the form or request attributes are touched.
      if(Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
      {
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         return "access_denied";
      }
      
      // Parameters...
      String tableName = request.getParameter(TabularMetadataTableConstants.TABULAR_METADATA_TABLE_NAME_SELECTED);
      String viewMode = request.getParameter(TabularMetadataTableConstants.VIEW_MODE);
      // Null when the parameter is absent.
      String isSort = request.getParameter(TabularMetadataTableConstants.IS_SORT_ACTION);
      boolean isSortAction = false;
      if(isSort != null)
      {
         // Only the exact, case-sensitive string "true" gives true; "TRUE" or "yes" give false.
         isSortAction = isSort.equals("true");
      }
      
      XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
      tableName = cleaner.clean(tableName);
      // Cleaned before it is placed back in the request for the view.
      viewMode = cleaner.clean(viewMode);
      log.debug("Tabular MetadataTable Name -- " + tableName + " ViewMode --- " + viewMode);
      // Set before the table lookup, so the view mode reaches the page even when no name is given.
      request.setAttribute(TabularMetadataTableConstants.VIEW_MODE, viewMode);
      
      // Init form 
      DatabaseTable table = null;
      
      // With no name, the columns stay at the form's initial list and only the name (null or
      // empty) is set below.
      if(tableName != null && !tableName.equals(""))
      {
         table = 
            MetadataAdminServices.getInstance().retrieveMetadataTableByName(tableName, securitySession);
         
         // Move UID and SEQ to front of list
         ArrayList<DatabaseColumn> columns = new ArrayList<DatabaseColumn>(table.getColumns().length);
         DatabaseColumn uidColumn = null;
         DatabaseColumn seqColumn = null;
         for (DatabaseColumn column : table.getColumns())
         {
            // Exact, case-sensitive match on the name; if a table had two columns with the same
            // one of these names, only the last one is kept.
            if (column.getColumnName().equals("UOI_ID"))
            {
               uidColumn = column;
            }
            else if (column.getColumnName().equals("SEQ_NUM"))
            {
               seqColumn = column;
            }
            else
            {
               // Other columns keep their stored relative order. Example: NAME, UOI_ID, AMOUNT,
               // SEQ_NUM becomes UOI_ID, SEQ_NUM, NAME, AMOUNT.
               columns.add(column);
            }
         }
         // If the table has no UOI_ID or no SEQ_NUM column, null is inserted in that slot.
         columns.add(0, uidColumn);
         columns.add(1, seqColumn);
         
         tabularMetadataTableForm.setTableColumns(columns);
      }
      
      // Set on every path, including null or empty when no table was requested.
      tabularMetadataTableForm.setName(tableName);

      log.trace("<<ShowTabularMetadataTableAction");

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

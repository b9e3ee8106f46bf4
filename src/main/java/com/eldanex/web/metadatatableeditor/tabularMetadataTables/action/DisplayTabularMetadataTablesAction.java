/*
 * Builds the sorted list of tabular metadata tables for the listing page. The sort column and
 * order come from request parameters; non-empty values are saved in the HTTP session, and missing
 * or empty ones fall back to what the session holds from earlier requests. execute then fetches
 * the editable tables from MetadataAdminServices, keeps only those whose isTabular is true, sorts
 * them with MetadataTableComparator and stores them in the form as an array. Finally it calls
 * performCleanup on the application Session found in the request, and getModel exposes the form.
 */
package com.eldanex.web.metadatatableeditor.tabularMetadataTables.action;

import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.metadataTables.MetadataTableComparator;
import com.eldanex.web.metadatatableeditor.tabularMetadataTables.TabularMetadataTableConstants;
import com.eldanex.web.metadatatableeditor.tabularMetadataTables.form.DisplayTabularMetadataTablesForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayTabularMetadataTablesAction extends BaseAbstractAction
{
   private static final Log log = LogFactory.getLog(DisplayTabularMetadataTablesAction.class);
   /**
    * Filled by execute and read by the view through getModel or
    * getDisplayTabularMetadataTablesForm.
    */
   private DisplayTabularMetadataTablesForm displayTabularMetadataTablesForm = new DisplayTabularMetadataTablesForm();

   @Override
   public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
   {
      log.trace(">>DisplayTabularMetadataTablesAction");

      String action = "success";
      
      // The restricted path returns before any sort values are stored or tables loaded.
      if(Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
      {
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         return "access_denied";
      }
      // The icon path is passed to the page as a request attribute.
      request.setAttribute("template_icon", "/teams/images/common/icons/title_metadata48.svg");
      
      // Standard request params.
      String tabularMetadataTablesSortBy = request.getParameter(TabularMetadataTableConstants.TABULAR_METADATA_TABLES_SORT_BY);
      String tabularMetadataTablesSortOrder = request.getParameter(TabularMetadataTableConstants.TABULAR_METADATA_TABLES_SORT_ORDER);
      
      // Remember the params in the session, or fall back to the session values if not present.
      if (tabularMetadataTablesSortBy != null && !tabularMetadataTablesSortBy.equals(""))
      {
         request.getSession().setAttribute(TabularMetadataTableConstants.TABULAR_METADATA_TABLES_SORT_BY, tabularMetadataTablesSortBy);
      }
      else
      {
         tabularMetadataTablesSortBy = (String) request.getSession().getAttribute(TabularMetadataTableConstants.TABULAR_METADATA_TABLES_SORT_BY);
      }   
      
      // Handled separately from the sort column, so each value can come from a different request.
      if (tabularMetadataTablesSortOrder != null && !tabularMetadataTablesSortOrder.equals(""))
      {
         request.getSession().setAttribute(TabularMetadataTableConstants.TABULAR_METADATA_TABLES_SORT_ORDER, tabularMetadataTablesSortOrder);
      }
      else
      {
         tabularMetadataTablesSortOrder = (String) request.getSession().getAttribute(TabularMetadataTableConstants.TABULAR_METADATA_TABLES_SORT_ORDER);
      }
      
      // The shown code keeps tables from this list only where isTabular() is true, in the
      // service's order before sorting.
      List<DatabaseTable> allMetadataTables = MetadataAdminServices.getInstance().retrieveEditableMetadataTables(securitySession);
      List<DatabaseTable> tabularMetadataTables = new ArrayList<DatabaseTable>();
      for(int i = 0; i< allMetadataTables.size(); i++)
      {
         if(allMetadataTables.get(i).isTabular())
         {
            tabularMetadataTables.add(allMetadataTables.get(i));
         }
      }
      
      // Sort the metadata tables.
      Collections.sort(tabularMetadataTables, 
         new MetadataTableComparator(
         tabularMetadataTablesSortBy, 
         tabularMetadataTablesSortOrder));   
      
      // The array is sized exactly to the list, so toArray fills it and no extra slots are left.
      DatabaseTable tabularMetadataTablesArray[] = new DatabaseTable[tabularMetadataTables.size()]; 
      
      // The form receives a snapshot array; later changes to the local list do not reach it.
      displayTabularMetadataTablesForm.setTabularMetadataTables(tabularMetadataTables.toArray(tabularMetadataTablesArray)); 
      
      // Clean up state held by this session
      Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
      // Runs after the form is filled, so clearing session state does not affect the tables just
      // loaded.
      teamsSession.performCleanup(request.getSession());
      // Logs the whole filtered, sorted list at info level.
      log.info("<<DisplayTabularMetadataTablesAction.......... "+tabularMetadataTables);
      
      return action;
   }

   @Override
   public DisplayTabularMetadataTablesForm getModel()
   {
      return displayTabularMetadataTablesForm;
   }
   
   public DisplayTabularMetadataTablesForm getDisplayTabularMetadataTablesForm()
   {
      return displayTabularMetadataTablesForm;
   }
}

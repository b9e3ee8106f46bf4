/*
 * Prepares a form for creating a tabular metadata table. After the permission check, execute marks
 * the form as new and preloads it with two non-nullable columns, UOI_ID and SEQ_NUM. The form
 * lives in a field and is returned by getModel and getTabularMetadataTableForm, so whatever
 * renders the result reads the state execute left there.
 */
package com.eldanex.web.metadatatableeditor.tabularMetadataTables.action;

import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.tabularMetadataTables.form.TabularMetadataTableForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateTabularMetadataTableAction extends BaseAbstractAction
{
   private static final Log log = LogFactory.getLog(CreateTabularMetadataTableAction.class);
   /**
    * One form per action instance; execute writes into it and both getters hand out this same
    * object.
    */
   private TabularMetadataTableForm tabularMetadataTableForm= new TabularMetadataTableForm();

   @Override
   public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
   {
      log.trace(">>CreateTabularMetadataTableAction");

      String action = "success";
      
      // A restricted user gets errMsgs and "access_denied" before the form is touched, so it stays
      // non-new with no columns.
      if(Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
      {
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         return "access_denied";
      }
      TeamsServlet.getXssCleanerInstance();

      // Marks the form as new; SaveTabularMetadataTableAction branches on this flag to create a
      // table instead of loading and updating one.
      tabularMetadataTableForm.setIsNew(true);
      
      // UOI_ID is a 40-long CHARACTER column, not nullable, not primary key, not multilingual.
      // ShowTabularMetadataTableAction looks for this exact name to move it to the front, so the
      // name must match.
      DatabaseColumn uoiColumn = new DatabaseColumn();
      uoiColumn.setColumnName("UOI_ID");
      uoiColumn.setMetadataDatatype("CHARACTER");
      uoiColumn.setSize(40);
      uoiColumn.setNullable(false);
      uoiColumn.setMultilingualEnabled(false);
      uoiColumn.setPrimaryKey(false);
      uoiColumn.setPrecision(0);
      
      // SEQ_NUM is a NUMBER column of size 38 and precision 0, also required and outside the
      // primary key.
      DatabaseColumn seqColumn = new DatabaseColumn();
      seqColumn.setColumnName("SEQ_NUM");
      seqColumn.setMetadataDatatype("NUMBER");
      seqColumn.setSize(38);
      seqColumn.setNullable(false);
      seqColumn.setMultilingualEnabled(false);
      seqColumn.setPrimaryKey(false);
      seqColumn.setPrecision(0);
      
      // Order UOI_ID then SEQ_NUM matches the order ShowTabularMetadataTableAction puts these
      // columns in when a table is reopened.
      ArrayList<DatabaseColumn> columns = new ArrayList<DatabaseColumn>();
      columns.add(uoiColumn);
      columns.add(seqColumn);
      // Replaces the form's column list with a plain ArrayList holding only these two entries.
      tabularMetadataTableForm.setTableColumns(columns);
      
      log.trace("<<CreateTabularMetadataTableAction");

      // Always "success" once the permission check passes.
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

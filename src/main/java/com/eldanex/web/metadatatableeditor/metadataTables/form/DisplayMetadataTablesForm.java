/*
 * Holds the metadata tables shown in a list view, together with the column and direction they are
 * sorted by, as plain get/set properties on a form that extends BaseActionForm.
 */
package com.eldanex.web.metadatatableeditor.metadataTables.form;

import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.web.struts.BaseActionForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayMetadataTablesForm extends BaseActionForm
{
   private static final Log log = LogFactory.getLog(DisplayMetadataTablesForm.class);
   
   /**
    * The getter returns this same array reference, so callers see later changes made through it.
    */
   private DatabaseTable[] _metadataTables;
   /**
    * Kept as plain strings and not checked here; they are interpreted by whatever sorts or renders
    * the list.
    */
   private String _metadataTablesSortBy;
   private String _metadataTablesSortOrder;
   
   public DatabaseTable[] getMetadataTables()
   {
      return _metadataTables;
   }
   
   public void setMetadataTables(DatabaseTable[] metadataTables)
   {
      _metadataTables = metadataTables;
   }
   
   public String getMetadataTablesSortBy()
   {
      return _metadataTablesSortBy;
   }
   
   public void setMetadataTablesSortBy(String metadataTablesSortBy)
   {
      _metadataTablesSortBy = metadataTablesSortBy;
   }
   
   public String getMetadataTablesSortOrder()
   {
      return _metadataTablesSortOrder;
   }
   
   public void setMetadataTablesSortOrder(String metadataTablesSortOrder)
   {
      _metadataTablesSortOrder = metadataTablesSortOrder;
   }
}

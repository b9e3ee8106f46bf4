/*
 * Form state for editing one metadata table: its name, locking session, view mode, whether it is
 * new, its columns and the datatypes offered for columns. The constructor fills the datatype list,
 * so every new form starts with the same three entries. Other properties are plain get/set pairs
 * that actions fill in before a view renders them.
 */
package com.eldanex.web.metadatatableeditor.metadataTables.form;

import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.web.metadatatableeditor.DatabaseColumnList;
import com.eldanex.web.metadatatableeditor.metadataTables.DatabaseDatatype;
import com.eldanex.web.struts.BaseActionForm;

import java.util.ArrayList;
import java.util.List;

public class MetadataTableForm extends BaseActionForm
{
   private static final long serialVersionUID = 1L;
   
   // Fields
   private String _name = null;
   /**
    * Null until an action sets it; the form never sets it itself.
    */
   private Long _lockingSession = null;
   private String _viewMode = null;
   /**
    * False by default, so a fresh form reads as editing an existing table until setIsNew(true) is
    * called.
    */
   private boolean _isNew = false; 
   /**
    * Starts as an empty DatabaseColumnList, but setTableColumns can swap in any List
    * implementation.
    */
   private List<DatabaseColumn> _tableColumns = new DatabaseColumnList();
   /**
    * Filled only in the constructor, in the order CHARACTER, DATE, NUMBER, which is the order a
    * view iterating it will show.
    */
   private List<DatabaseDatatype> _datatypeCollection = new ArrayList<DatabaseDatatype>();
   
   // Lifecycle
   public MetadataTableForm()
   {
      // Build datatypes collection
      _datatypeCollection.add(new DatabaseDatatype(
         "CHARACTER",
         1, 
         2000,
         0,
         0));
      _datatypeCollection.add(new DatabaseDatatype(
         "DATE",
         0,
         0,
         0,
         0));
      _datatypeCollection.add(new DatabaseDatatype(
         "NUMBER",
         1, 
         38,
         0,
         38));
   }
   
   // Properties
   public String getName(){ return _name; }
   public void setName(String name){ _name = name; }
   
   public Long getLockingSession(){ return _lockingSession; }
   public void setLockingSession(Long lockingSession){ _lockingSession = lockingSession; }
   
   public String getViewMode(){ return _viewMode; }
   public void setViewMode(String viewMode){ _viewMode = viewMode; }
   
   public boolean getIsNew(){ return _isNew; }
   public void setIsNew(boolean isNew){ _isNew = isNew; }
   
   /**
    * Returns the live list, so adding or removing through it changes the form's state directly.
    */
   public List<DatabaseColumn> getTableColumns(){ return _tableColumns; }
   public void setTableColumns(List<DatabaseColumn> tableColumns){ _tableColumns = tableColumns; }
   
   /**
    * There is no setter, so the datatype list changes only through the list this returns.
    */
   public List<DatabaseDatatype> getDatatypeCollection(){ return _datatypeCollection; }
}

package com.eldanex.web.metadataconfigurations.models;

import com.eldanex.metadata.MetadataModel;

import java.util.Comparator;

/**
 * Compares and sorts metadata models.
 */
public class ModelComparator implements Comparator<MetadataModel> 
{
   /**
    * sortBy tells which field to sort by.
    * The sortBy parameter can be name, id.
    */
   private String _sortBy = "id";
   /**
    * sortOrder tells how to sort the data either 
    * ascending or descending order.
    */
   private String _sortOrder = "asc";
   // Multiplier to use for the sort order
   private int _sortOrderMultiplier = 1; 
   
   /**
    * Construct the compare object. The sortOrder value can
    * be asc or desc.
    * @param sortBy Property to sort by
    * @param sortOrder Sort order
    */
   public ModelComparator(String sortBy, String sortOrder) 
   {
      this._sortBy=sortBy;
      this._sortOrder=sortOrder;
      
      // A null sortOrder throws NullPointerException here. Only "desc" in any letter case reverses
      // the order, so "DESC" gives -1 while "descending" or "asc" keeps 1.
      if (_sortOrder.toLowerCase().equals("desc")) 
      {
         this._sortOrderMultiplier = -1;
      }
   }
   
   /**
    * sort given models using the default sorting order.
    *
    * @param sortBy
    */
   public ModelComparator(String sortBy) 
   {
      // The sort order stays at its "asc" default, so the multiplier remains 1.
      this._sortBy = sortBy;
   }
   
   /**
    * sort by id using the default sorting order.
    */
   public ModelComparator() 
   {
   }
  
   /**
    * Compare two models using sorting order and sorting by preference.
    * The compareTo method can return:
    *    negative if o1 < o2
    *    zero if o1 is equal to o2 and
    *    positive if o1 > o2.
    * @param model1 First model to compare
    * @param model2 Second model to compare
    * @return int Compare result
    */
   @Override
   public int compare(MetadataModel model1, MetadataModel model2) 
   {
      // sortBy must be non-null, because it is lowercased below. A null model, or a sortBy other
      // than "id" or "name", gives 0, which leaves the pair in place under a stable sort.
      if (model1 != null && model2 != null)
      {
         if (getSortBy().toLowerCase().equals("id"))
         {
            // The multiplier flips the sign for descending order. For example, "a" against "B" is
            // negative and sorts first ascending, then positive and sorts after under "desc".
            return (_sortOrderMultiplier * compareTwoStringValues(model1.getId().asString(), model2.getId().asString()));
         } 
         else if (getSortBy().toLowerCase().equals("name"))
         {
            return (_sortOrderMultiplier * compareTwoStringValues(model1.getName(), model2.getName()));
         }  
      }
      return 0;
   }

   /**
    * Compare two string values and returns a negative integer, 
    * zero, or a positive integer as this object is less than, 
    * equal to, or greater than the specified object.
    * 
    * @param value1 - first string to compare
    * @param value2 - second string to compare
    */
   private int compareTwoStringValues(String value1, String value2)
   {
      // Both values must be non-null, or this call throws. Case is ignored, so "Alpha" and "ALPHA"
      // compare as equal.
      return value1.compareToIgnoreCase(value2);
   }
   
   /**
    * Get the sort by property
    * @return String Sort by
    */
   public String getSortBy() 
   {
      return _sortBy;
   }
   
   /**
    * Set the sort by property
    * @param sortBy String Sort by to save
    */
   public void setSortBy(String sortBy) 
   {
      this._sortBy = sortBy;
   }
   
   /**
    * Get the sort order property
    * @return String Sort order 
    */
   public String getSortOrder() 
   {
      return _sortOrder;
   }
   
   /**
    * Set the sort order property
    * @param sortOrder String Sort order
    */
   public void setSortOrder(String sortOrder) 
   {
      this._sortOrder = sortOrder;
      this._sortOrderMultiplier = "desc".equalsIgnoreCase(sortOrder) ? -1 : 1;
   }
}

package com.eldanex.web.metadataconfigurations.models;

/**
 * Constants used by Metadata Model administration. 
 * The constants are attribute name and parameter name keys 
 * used by pages and action classes.
 */
public class ModelConstants
{
   // Metadata models sort by and sort order
   public static final String MODELS_SORT_BY = "modelsSortBy";
   /**
    * The values, not the constant names, are the keys that pages and actions pass, so a value must
    * change in every place that uses it.
    */
   public static final String MODELS_SORT_ORDER = "modelsSortOrder";
   
   // Default metadata models sort by and sort order
   public static final String DEFAULT_MODELS_SORT_BY = "name";
   /**
    * These defaults must stay values that ModelComparator recognizes: "name" or "id" for the sort
    * column, and any order other than "desc" sorts ascending.
    */
   public static final String DEFAULT_MODELS_SORT_ORDER = "asc";
   
   // Model id selected
   public static final String MODEL_ID_SELECTED = "modelId";
   // View mode used in Models view page
   public static final String VIEW_MODE = "viewMode";
   // Can the model be edited
   public static final String IS_MODEL_EDITABLE = "isModelEditable";
   // Flag to indicate if sort action
   public static final String IS_SORT_ACTION = "isSortAction";
}

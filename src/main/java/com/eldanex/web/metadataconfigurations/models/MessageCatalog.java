package com.eldanex.web.metadataconfigurations.models;

/**
 * Message Catalog of static messages used by    
 * metadata model administration.
 */
public class MessageCatalog
{
   /**
    * These are fixed strings that callers receive exactly as written, with no formatting
    * arguments.
    */
   public static final String MODELS_TITLE = "Models";
   public static final String NO_MODELS = "No Models";
   public static final String DELETED_SUCESSFULLY = "Metadata model is deleted successfully";
  
}

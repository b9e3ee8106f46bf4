/*
 * Fixed English message texts for the tabular metadata table screens; delete, create and save
 * actions place the last three under the infoMsgs request attribute after a successful service
 * call.
 */
package com.eldanex.web.metadatatableeditor.tabularMetadataTables;

public class MessageCatalog
{
   public static final String TABULAR_METADATA_TABLES_TITLE = "Tabular Metadata Tables";
   public static final String NO_TABULAR_METADATA_TABLES = "No Tabular Metadata Tables";
   public static final String DELETED_SUCESSFULLY = "Tabular metadata table is deleted successfully";
   public static final String CREATED_SUCCESSFULLY = "Tabular metadata table created successfully";
   public static final String UPDATED_SUCCESSFULLY = "Tabular metadata table updated successfully";
}

/*
 * Holds fixed English texts for the lookup domain table pages. The delete and save actions put the
 * deleted and created texts into the "infoMsgs" request attribute after the service call succeeds.
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables;

/**
 * Lookup Domain Tables Message Catalog
 */
public class MessageCatalog
{
    public static final String LOOKUP_DOMAIN_TABLES_TITLE = "Lookup Domain Tables";
    public static final String NO_LOOKUP_DOMAIN_TABLES = "No Lookup Domain Tables";

    public static final String DELETED_SUCCESSFULLY = "Lookup domain table deleted successfully";
    public static final String CREATED_SUCCESSFULLY = "Lookup domain table created successfully";
    public static final String UPDATED_SUCCESSFULLY = "Lookup domain values updated successfully";
}

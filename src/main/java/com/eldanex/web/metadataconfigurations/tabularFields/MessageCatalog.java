/*
 * Fixed English display strings for the tabular field pages, held as public constants.
 */
package com.eldanex.web.metadataconfigurations.tabularFields;

public class MessageCatalog
{
	public static final String TABULAR_FIELDS_TITLE = "Tabular Fields";

	public static final String NO_TABULAR_FIELDS = "No Tabular Fields";

	public static final String DELETED_SUCCESSFULLY = "Deleted Tabular Field successfully" ;

}

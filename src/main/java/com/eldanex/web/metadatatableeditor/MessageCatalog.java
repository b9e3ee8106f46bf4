/*
 * Fixed title strings shown on the custom table editor pages.
 */
package com.eldanex.web.metadatatableeditor;

public class MessageCatalog
{

	public static final String METADATA_TABLE_EDITOR_TITLE = "Custom Table Editor";
	public static final String METADATA_QUICK_ADD_TITLE = "Quick Add";
}

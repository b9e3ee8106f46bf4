/*
 * Fixed English texts for lookup domains: a title, an empty-list notice and a deletion success
 * message.
 */
package com.eldanex.web.metadataconfigurations.lookupDomains;

public class MessageCatalog
{
	public final static String LOOKUP_DOMAIN_TITLE = "Lookup Domains";
	public final static String NO_LOOKUP_DOMAINS = "No Lookup Domains";
	public final static String DELETED_SUCCESSFULLY = "Lookup Domain deleted successfully";
}

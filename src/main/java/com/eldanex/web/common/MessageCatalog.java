package com.eldanex.web.common;

/**
 * Message constants for the WebClient Application.
 */
public class MessageCatalog 
{
	
    /**
     * Literal values, unlike the resource keys in MessageKeyCatalog.
     */
    public static final String ANY = "any";

    public static final String ALL = "all";

}

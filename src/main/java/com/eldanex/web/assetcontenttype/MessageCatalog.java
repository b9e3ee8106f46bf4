/*
 * Holds display strings for the content type pages; the delete and list actions use only the
 * search placeholder, which they store on each request under searchPlaceholder.
 */
package com.eldanex.web.assetcontenttype;

public class MessageCatalog {
	 
	
	public static final String CONTENT_TYPES_LIST_VIEW_PAGE_TITLE = "Content types";
	
	public static final String CONTENT_TYPES_SEARCH_PLACEHOLDER = "Search for content types";
	
	public static final String CONTENT_TYPE_DETAIL_TITLE = "Content type details";
	
	public static final String CONTENT_TYPE_NEW_PAGE = "Add new content type";
	
	public static final String CONTENT_TYPE_EDIT_PAGE= "Edit content type";
	
	public static final String CONTENT_TYPES_SEARCH_TITLE = "Search results";
	
	public static final String CONTENT_TYPE_BACK_LINK_TITLE = "Back To Content Types";
	

}

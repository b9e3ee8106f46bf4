/*
 * Holds the request parameter names, attribute keys and paths that the content type actions share.
 * They cover the content type code; the sequence source, target and position; and the page value
 * that marks a return to the detail view. They also include the context-relative paths for the
 * list, edit and view links.
 */
package com.eldanex.web.assetcontenttype;

@SuppressWarnings("nls")
public class ContentTypeConfigurationConstant {
	
	public static final String CONTENT_TYPE = "contenttype";
	
	public static final String CONTENT_TYPE_DETAIL = "contenttypedetail";
	
	public static final String CONTENT_TYPE_IS_EDIT = "isEdit";
	
	public static final String TRANSFORMER_LIST_DETAIL = "list_of_transformers";
	
	
	public static final String SEQUENCE_SOURCE = "source";
	
	public static final String SEQUENCE_TARGET = "target";
	
	public static final String SEQUENCE_POSITION = "position";
		
	
	public static final String CONTENT_TYPE_DETAIL_VIEW_PAGE = "page";
	
	public static final String CONTENT_TYPE_DETAIL_VIEW = "details";
	
	public static final String CONTENT_TYPE_ACTION_MODE = "actionMode";
	
	public static final String CONTENT_TYPE_ACTION_MODE_EDIT = "editMode";
	
	public static final String CONTENT_TYPE_LIST_CANCEL_LINK = "cancelLink";
	
	public static final String CONTENT_TYPE_EDIT_LINK = "editLink";
	
	/**
	 * The link paths are relative to the web application, and the actions prepend
	 * request.getContextPath() before storing a link.
	 */
	public static final String CONTENT_TYPE_LIST_CANCEL_LINK_VALUE = "/do/ContentTypesList";
	
	public static final String CONTENT_TYPE_EDIT_LINK_VALUE = "/do/ContentTypeEdit";
	
	public static final String CONTENT_TYPE_VIEW_LINK_VALUE = "/do/ContentTypeView";
	
	public static final String CONTENT_TYPE_BACK_LINK_TITLE = "Back to Content types";
	
	
}

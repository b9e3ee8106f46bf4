/*
 * Collects string keys for the mime type pages: parameter and attribute names, tab identifiers
 * with their display labels, page-mode values, and the list and detail view paths. It holds only
 * constants.
 */
package com.eldanex.web.transformers;

/**
 * This a class containing the configuration constants for the mime type module.
 */
public class MimeTypeConfigurationConstant {
    
	public static final String MIME_TYPE = "mimetype";
	public static final String FILE_EXTENSION_NAME = "fileextensionname";
	public static final String DELETED_FILE_EXTENSION = "deletedNames";
	public static final String MIME_TYPE_TAB = "Tab";
	public static final String MIME_TYPE_DETAIL_TAB = "Detail";
	public static final String MIME_TYPE_IMPORT_TAB = "ImportTrans";
	
	public static final String MIME_TYPE_DETAILS_LABEL = "Mime Type Details";
	public static final String MIME_TYPE_IMPORT_LABEL = "Import Transformers";

    public static final String EDIT_MODE = "edit";
    public static final String NEW_MODE = "new";
    public static final String PAGE_MODE = "mode";
    public static final String EDIT_TRANS_ID = "edittransid";
    public static final String EDIT_PRE_PROC = "editpreprocess";
    public static final String SEQUENCE_NO = "sequenceno";
    
    
    public static final String MIME_TYPE_ACTION_MODE = "actionMode";
	public static final String MIME_TYPE_ACTION_MODE_EDIT = "editMode";
	/**
	 * This holds the same path as MessageCatalog.MIME_TYPE_BACK_LINK_VALUE as a separate constant,
	 * so a route change must update both.
	 */
	public static final String MIME_TYPE_LIST_CANCEL_LINK_VALUE = "/do/MimeTypes";
	public static final String MIME_TYPE_DETAIL_VIEW_LINK_VALUE = "/do/MimeTypeView";
	public static final String MIME_TYPE_LIST_CANCEL_LINK = "cancelLink";
}

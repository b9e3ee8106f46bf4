/*
 * Holds fixed user-facing strings for the transformer and mime type pages: page titles, back-link
 * labels with their target paths, search placeholders and help text. Every member is a public
 * static final String built from literals, so each one is a compile-time constant. Classes that
 * use them get the value inlined, and pick up a changed value only when they are recompiled.
 */
package com.eldanex.web.transformers;

/**
 * This is message catalog for the transformer module.
 */
public class MessageCatalog {
	
	public static final String TRANSFORMER_LIST_VIEW_PAGE_TITLE = "Transformers";
	public static final String TRANSFORMER_LIST_NEW_PAGE_TITLE = "New transformer";
	public static final String TRANSFORMER_NEW_ATTRIB_TITLE = "Add new attribute"; 
	public static final String TRANSFORMER_ATTRIB_DETAIL_TITLE = "Transformer attribute details";
	public static final String TRANSFORMER_EDIT_ATTRIB_TITLE = "Edit transformer attribute";
	public static final String TRANSFORMER_LIST_EDIT_PAGE_TITLE = "Edit transformer details";
	public static final String TRANSFORMER_EDIT_CONFIG_ATTRIB_TITLE = "Edit transformer configuration attributes";
	public static final String TRANSFORMER_NEW_CONFIG_ATTRIB_TITLE = "Add new configuration attributes"; 
	public static final String TRANSFORMER_ATTR_LIST_PAGE_TITLE = "Transformer attributes";
	public static final String TRANSFROMER_ATTRIBUTES_VIEW_TITLE = "View transformer attributes";
	public static final String TRANSFORMER_DETAIL_VIEW_PAGE_TITLE = "Transformer details";
	
	/**
	 * The _VALUE constants are site paths rather than display text, so editing one changes a link
	 * target, not a label.
	 */
	public static final String TRANSFORMER_BACK_LINK_TITLE = "Back to Transformers";
	public static final String TRANSFORMER_DETAILS_BACK_LINK_TITLE = "Back to Transformer details";
	public static final String TRANSFORMER_BACK_LINK_VALUE = "/do/TransformerList";
	public static final String TRANSFORMER_INSTANCES_BACK_LINK_TITLE = "Back to Transformer instances";
	public static final String TRANSFORMER_INSTANCES_BACK_LINK_VALUE = "/do/TransformerView";
	
	public static final String TRANSFORMERS_SEARCH_TITLE = "Search results";
	public static final String TRANSFORMER_INSTANCES_LIST_PAGE_TITLE = "Transformer instances";
	
	public static final String TRANSFORMER_NEW_INSTANCE_TITLE = "Add new instance";
	public static final String TRANSFORMER_EDIT_INSTANCE_TITLE = "Edit transformer instance";
	public static final String TRANSFORMER_INSTANCE_DETAIL_TITLE = "Transformer instance details";
	
	public static final String TRANSFORMER_OOB_NAMESPACE = "ELDANEX";

	/**
	 * The placeholder and info strings are hint and help text, not titles.
	 */
	public static final String TRANSFORMER_SEARCH_PLACEHOLDER = "Search for transformers";
	public static final String TRANSFORMER_DETAILS_INFO = "Register a transformer to modify content, generate renditions and package content.";
	public static final String TRANSFORMER_ATTR_INFO = "Attributes are basically used as arguments by the transformer class for the executable that the class might use." ;
	/**
	 * This is a single constant joined from three literals. The embedded tab characters are part
	 * of the stored text.
	 */
	public static final String TRANSFORMER_CONFIGATTR_INFO = "Configuration attributes can be used by transformer " +
			"class to initalize the transformer, these are the ones which are not\t\tused as transformer arguments but can be used to provide some additional information" +
			" or settings that can come handy at the time applying the transformations";
	
	//mime type list view page
	public static final String MIME_TYPES_LIST_VIEW_PAGE_TITLE = "Mime types";
	public static final String MIME_TYPES_SEARCH_PLACEHOLDER = "Search for mime types";
	//mime type details page
	public static final String MIME_TYPE_DETAIL_TITLE = "Mime type details";
	public static final String MIME_TYPE_NEW_PAGE = "Add new mime type";
	public static final String MIME_TYPE_EDIT_PAGE = "Edit mime type";
	
	public static final String DEFAULT_TRANSFORMER = "Default transformer can not be edited.";
	
	public static final String MIME_TYPE_BACK_LINK_TITLE = "Back to Mime Types";
	public static final String MIME_TYPE_BACK_LINK_VALUE = "/do/MimeTypes";

}

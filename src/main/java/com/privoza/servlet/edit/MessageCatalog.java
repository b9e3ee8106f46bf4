/*
 * Holds the fixed user-facing text for the edit pages: backend error messages, page and button
 * labels, tab labels and confirmation prompts. Every member is a public static final String with a
 * literal value, which makes it a compile-time constant that Java copies into each class that
 * reads it. A changed value therefore shows up in a caller only after that caller is recompiled as
 * well. AddRowAction reads NO_USERSELECTIONS_OBJECT and TAB_EDIT_PROP.
 */
package com.privoza.servlet.edit;

/**
 * All error, warning and feedback messages should be defined here.
 */
public class MessageCatalog {

	//
    // Backend errors --- Errors that prevent the application from 
	// completing the user request.
    //
	
	public static final String CANNOT_FIND_METADATA = "Eldanex was unable to retrieve properties from the server.  " +  
	"Please contact the Eldanex administrator.";
	
	public static final String INVALID_UOI_ID = "No assets have been selected.";
	
	public static final String MISMATCH_UOI_ID = "There was a problem validating the asset prior to editing metadata.";
	
	/**
	 * Built from two joined literals; the first ends with a space so the sentences do not run
	 * together. The joined result is still a compile-time constant.
	 */
	public static final String PERSONALIZATION_ERRORS_MODELID =  "There was a problem retrieving your user preferences. " +
	"Eldanex was unable to get preferred model ID or meta table size.  Please contact the Eldanex administrator.";
	
	public static final String UOI_ENGINE_ERRORS = "Eldanex was unable to contact the UOI engine.  Please contact the Eldanex administrator.";
	
	public static final String SAVE_SUCCESSFUL = "Your changes have been successfully saved.";

	/**
	 * Ends with a colon and a space, so the text shown after it reads as the list of errors. Keep
	 * the trailing space if the wording changes.
	 */
	public static final String SAVE_FAILED = "Errors occurred while saving: ";
	
	public static final String EDIT_NAME_UNSUCCESSFUL = "Eldanex could not save changes to the name field.  Please contact the Eldanex administrator.";
	
	public static final String CANNOT_FIND_USER_SELECTIONS = "Eldanex was unable to find needed information. Please log in again.";
	
	public static final String CANNOT_CONNECT_TO_VOCAB_ENGINE = "There was a problem contacting an Eldanex server.  Please contact the Eldanex administrator.";
	
	public static final String CANNOT_GET_CATEGORIES = "Cannot get property categories.";
	
	public static final String CANNOT_GET_CATEGORYDATA = "Eldanex was unable to retrieve asset properties.";
	
	/**
	 * Ends with "category " including the trailing space, so the message reads correctly only when
	 * a category name or id follows directly after it.
	 */
	public static final String CANNOT_GET_FIELD = "Eldanex was unable to retrieve fields for category ";	
	
	public static final String INVALID_PREFFERRED_MODEL = "Invalid preferred model or meta table size received from user preferences." ;
	
	public static final String CANNOT_LOCK_ASSET = "Eldanex was unable to lock the asset.  The asset is either locked by another user, deleted or purged.";
	
	public static final String CANNOT_UNLOCK_ASSET = "Eldanex was unable to unlock the asset.";
			
	/**
	 * AddRowAction throws this as a RecoverableException when the HTTP session has no
	 * USER_SELECTIONS attribute. BackToBasicAction checks the same attribute but throws its own
	 * literal message, so changing this text does not change that page.
	 */
	public static final String NO_USERSELECTIONS_OBJECT = "No user selections could be located.";	
	
	public static final String PERSONALIZATION_ERRORS_NO_PERSONAL =  "Eldanex was unable to load user preferences.  Please contact the Eldanex administrator.";	
		
	public static final String SECURITY_ERRORS_NO_UOISECURITY = "Asset-level security is on but no security settings can be retrieved.  Please contact the Eldanex administrator.";
 
	
	public static final String NO_NODES_FOUND = "There are no categories matching your search criteria.";
 
	public static final String CANCEL_EDIT = "Cancel Property Edit";
	
	public static final String EDIT_VOCAB = "Edit Vocabulary Properties";
	
	public static final String SAVE_PROPERTIES = "Save the Properties";
	
	
	public static final String BASKET_EMPTY = "Please add assets into the basket before starting Sequential Edit.";	
	
	public static final String ASSET_NAME = "Asset Name";
	
	public static final String ASSET_ID = "Asset ID";
	
	public static final String ASSET_TYPE = "Content Type";
	
	public static final String EDIT_LABEL = "Edit";
	
	/**
	 * The label and tip texts from here down are separate constants. Renaming one, such as "Bulk
	 * Edit", leaves the matching tip text unchanged.
	 */
	public static final String BULK_EDIT_LABEL = "Bulk Edit";
	
	public static final String EDIT_PROPS_LABEL = "Edit Properties";
	
	public static final String EDIT_CATS_LABEL = "Edit Categories";
	
	public static final String SEQ_EDIT_LABEL = "Sequential Edit";
	
	public static final String STEPS_LABEL = "Steps";
	
	public static final String NEED_HELP = "Need help?";
	
	public static final String CHECK_OUT = "Check out our";
		
	public static final String EDIT_TIP = "Edit Tips";	
	
	public static final String SEQ_EDIT_TIP = "Sequential Edit Tips";
	
	public static final String BULK_EDIT_TIP = "Bulk Edit Tips";
	
	/**
	 * The uppercase button labels are separate from the mixed-case EDIT_PROPS_LABEL and
	 * EDIT_CATS_LABEL above. Each must be edited on its own.
	 */
	public static final String ASSIGN_CATEGORY_BUTTON_LABEL = "EDIT CATEGORIES";
	
	public static final String ASSIGN_PROPERTY_BUTTON_LABEL = "EDIT PROPERTIES";
	
	public static final String SAVE_EDIT_BUTTON_LABEL = "Save";
		
	public static final String FINISH_EDIT_BUTTON_LABEL = "Finish";
	
	public static final String NO_THUMBNAIL_AVAILABLE = "No thumbnail available";
	
	//field labels
	
	public static final String TAB_EDIT_INFO = "Info";
	
	/**
	 * AddRowAction.getActiveTabLabel returns this as the label of the active tab when it forwards
	 * to the properties tab page.
	 */
	public static final String TAB_EDIT_PROP = "Properties";
	
	public static final String TAB_EDIT_VOCAB = "Categories";
	
	public static final String TAB_EDIT_SEC_MEMBER = "Security";	
	
	public static final String TAB_EDIT_USERGROUPS = "User Groups";	
		
	//Edit Action
	public static final String METAEDIT_ACTION = "edit metadata";
	
	
	//Prompt Messages
	
	public static final String TXT_POLICY_WARNING = "This action will revoke your rights to edit the security properties of this " +
	"asset. Are you sure you wish to proceed? Click \"OK\" to remove the security policy and " +
	"return to the Home Page or click \"Cancel\" to cancel the operation.";
	
	/**
	 * Joined from several literals, each ending with a space. Keep those spaces when rewording, or
	 * the words will run together.
	 */
	public static final String TXT_SHOW_USERGROUPS_WARNING = "All user groups originally associated with this Property Template have " +
	"been deleted. You will need to add new user group associations before " +
	"you can save your changes.";
	
	public static final String TXT_USERGROUPS_WARNING = "You must select at least one user group";
}

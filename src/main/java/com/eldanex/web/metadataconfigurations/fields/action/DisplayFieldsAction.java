package com.eldanex.web.metadataconfigurations.fields.action;

import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataFieldEditPermission;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.fields.FieldComparator;
import com.eldanex.web.metadataconfigurations.fields.form.DisplayFieldsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The DisplayFieldsAction is the main entry point for the Fields Configuration
 * submodule. It provides the listing of all the fields defined with Teams
 * metadata schema.
 * 
 * 
 */
public class DisplayFieldsAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(DisplayFieldsAction.class);
	/**
	 * Holds the sorted fields and the permission map set by execute; getModel returns this same
	 * instance.
	 */
	private DisplayFieldsForm fieldsForm = new DisplayFieldsForm();

	/**
	 * The execute method fetches all the field definitions and leaves them on
	 * the form for rendering by the presentation layer.
	 * 
	 */
	@Override
	public String execute(final SecuritySession securitySession, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {

		log.trace(">>DisplayFieldsAction");

		String action = "success";

		// If cannot access or/and configure metadata security token, then return
		
		if (Common.isTokenRestricted(securitySession,
				"METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");			
		    return "access_denied";
		}

		// Set the header icon
		request.setAttribute("template_icon",
				"/teams/images/common/icons/title_metadata48.svg");

		// Fetch the sort by link and order details from request scope
		String fieldsSortBy = request.getParameter("fieldsSortBy");
		String fieldsSortOrder = request
				.getParameter("fieldsSortOrder");

		
		// A non-empty sort parameter is remembered in the HTTP session. A missing or empty one
		// falls back to the remembered value, which is null if none was ever stored.
		if (fieldsSortBy != null && !fieldsSortBy.equals("")) {
			// set this in session
			request.getSession().setAttribute("fieldsSortBy", fieldsSortBy);
		} else {
			// get the value from session
			fieldsSortBy =  (String)request.getSession().getAttribute("fieldsSortBy");
		}

		if (fieldsSortOrder != null	&& !fieldsSortOrder.equals("")) {
			
			// set this in session
			request.getSession().setAttribute("fieldsSortOrder", fieldsSortOrder);
		} else {
			
			// get the value from session
			fieldsSortOrder =  (String)request.getSession().getAttribute("fieldsSortOrder");
		}

		// Get all field definitions
		MetadataField[] allFields = MetadataConfigurationServices.getInstance()
				.retrieveAllScalarFields(securitySession, false);
		
		//Get all the edit permissions for the metadata fields
		MetadataFieldEditPermission[] permissions = MetadataConfigurationServices.getInstance()
				.retrieveMRDMetadataFieldEditPermissions(securitySession);
		
		// Keyed by the string form of each permission id; a repeated id overwrites the earlier
		// entry.
		Map<String, Boolean> permissionsMap = new HashMap<String, Boolean>();
		for (int i = 0; i < permissions.length; i++) {
			permissionsMap.put(permissions[i].getId().asString(), permissions[i].isEditable());
		}		

		// Now, sort the values as per rq params requested
		if (allFields != null) {
			// fieldsSortBy and fieldsSortOrder may be null when page is
			// refreshed or when referenced from any other page (like dashboard)
			List<MetadataField> fieldList = Arrays.asList(allFields);
			// Arrays.asList is backed by the array, so this sort reorders allFields itself, which
			// is the array handed to the form below.
			Collections.sort(fieldList, new FieldComparator(fieldsSortBy, fieldsSortOrder));
		}

		fieldsForm.setMetadataFields(allFields);
		fieldsForm.setFieldPermissions(permissionsMap);

		// perform cleanup on session object
		Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
		// Pending cleanup runs first, then FieldCleanup is registered; it removes the dropdown
		// lists ShowFieldAction keeps in the HTTP session.
		teamsSession.performCleanup(request.getSession());
		teamsSession.addCleanupJob(new FieldCleanup("FieldCleanup"));

		// This logs the array reference, not the field contents.
		log.info("<<DisplayFieldsAction.......... " + allFields);

		return action;
	}

	@Override
	public DisplayFieldsForm getModel() {
		return fieldsForm;
	}

	/**
	 * Returns the display fields form
	 * 
	 * @return displayFieldsForm
	 */
	public DisplayFieldsForm getDisplayFieldsForm() {
		return fieldsForm;
	}
}

package com.eldanex.web.metadataconfigurations.fields.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.fields.form.FieldForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The SaveFieldAction allows configuration of the metadata fields.
 * 
 * 
 */
public class SaveFieldAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(SaveFieldAction.class);
	/**
	 * execute reads all input from this form, not from request parameters; getModel exposes it.
	 */
	private FieldForm fieldForm = new FieldForm();

	/**
	 * The execute method persists the metadata field schema property changes.
	 * It can also create new field in that schema. If any failure occurs, it
	 * returns the error result with model data intact and bubbles up the
	 * cause of error.
	 * 
	 */
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.trace(">>SaveFieldAction");

		String action = "success";
		
		// If cannot access or/and configure metadata security token, then return
		
		if (Common.isTokenRestricted(securitySession,
				"METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
		     return "access_denied";
		}					

		// Cross Site Scripting cleanup.			
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

		/* Fetch out form inputs */
		boolean isNew = fieldForm.getIsNew();
		// The cleaned id is both the new field's id and, for an existing field, the key used to
		// look it up.
		String fieldId = cleaner.clean(fieldForm.getId());	
		MetadataField field = null;
		
		if(!isNew)  {
    		try{
    			field  = MetadataConfigurationServices.getInstance().retrieveScalarFieldById(securitySession, 
    					new TeamsIdentifier(fieldId), false);
    		}catch (BaseTeamsException bte){
    			log.debug("No scalar field with id "+fieldId);
    			request.setAttribute("errMsgs", bte.getMessage());
    			return "error";
    		}			
    	}
		
		//create new MetadataField object.
		if(isNew){
			field = new MetadataField(new TeamsIdentifier(fieldId),fieldForm.getName());			
		}else {
			field.setName(fieldForm.getName());
			field.setDomainId(new TeamsIdentifier(fieldId));		
		}
					
		//Set those properties 
		field.setPrompt(fieldForm.getName());
		field.setTableName(fieldForm.getTableName());
		field.setColumnName(fieldForm.getColumnName());
		field.setDataType(fieldForm.getDataType());
		field.setDataLength(fieldForm.getDataLength());
		field.setEditType(fieldForm.getEditType());		
		field.setDisplayable(fieldForm.getIsDisplayable());
		field.setEnabled(fieldForm.getIsEnabled());
		field.setEditable(fieldForm.getIsEditable());
		field.setFacetable(fieldForm.getIsFacetable());
		field.setMultilingual(fieldForm.getIsMultilingual());
		field.setSearchable(fieldForm.getIsSearchable());
		
		// Keyword search is stored as searchable scope id "1". ShowFieldAction reads it back by
		// comparing against "1", so both places must change together.
		if(fieldForm.getIsKeywordSearchable()){
			field.setSearchableScopeId("1");
		}else{
			field.setSearchableScopeId(null);
		}
		
		field.setRequired(fieldForm.getIsRequired());
		field.setSortable(fieldForm.getIsSortable());
		// A non-empty lookup domain id sets domained to true; null or empty clears both values,
		// keeping domainId and domained consistent.
		if (fieldForm.getLookupDomainId() != null	&& !fieldForm.getLookupDomainId().equals("")) {
			field.setDomainId(new TeamsIdentifier(fieldForm.getLookupDomainId()));
			field.setDomained(true);

		} else {
			field.setDomainId(null);
			field.setDomained(false);

		}

		if (fieldForm.getExternalDatasourceId() != null	&& !fieldForm.getExternalDatasourceId().equals("")) {
			field.setExternalDatasourceId(new TeamsIdentifier(fieldForm.getExternalDatasourceId()));
		} else{
			field.setExternalDatasourceId(null);			
		}
		if (fieldForm.getFieldRestrictionId() != null	&& !fieldForm.getFieldRestrictionId().equals("")) {
			// Long.parseLong throws NumberFormatException on a non-numeric restriction id. That is
			// not a BaseTeamsException, so it leaves execute before any save.
			field.setRestrictionId(new TeamsNumberIdentifier(Long.parseLong(fieldForm.getFieldRestrictionId())));
		} else{
			field.setRestrictionId(null);			
		}
		
		if (fieldForm.getCascadingGroupId() != null	&& !fieldForm.getCascadingGroupId().equals("")) {
			field.setCascadingGroupId(new TeamsIdentifier(fieldForm.getCascadingGroupId()));
		} else{
			field.setCascadingGroupId(null);			
		}
		/* Form Data read completed -- Now, go ahead model update in service */
		try {
			
			//using WIP call.
			MetadataConfigurationServices.getInstance().saveScalarFieldWIP(securitySession, field, isNew);
			
		} catch (BaseTeamsException ex) {

			// Set any error message to the request scope.
			if(ex.getCause() != null){
				// The cause's message is preferred over the wrapper's.
				request.setAttribute("errMsgs", ex.getCause().getMessage());	
			}else{
				request.setAttribute("errMsgs", ex.getMessage());	
			}
			
			// The "error" result keeps the form data for redisplay. The form keeps its new flag,
			// so a resubmission passes the same isNew value to the service.
			action = "error";

		}
		
		//after a successful save, set the new flag to false
		if ("success".equals(action)) {
			fieldForm.setIsNew(false);
		}

		log.trace("<<SaveFieldAction");
		return action;
	}

	@Override
	public FieldForm getModel() {
		return fieldForm;
	}

	/**
	 * Returns the field form
	 * 
	 * @return fieldForm
	 */
	public FieldForm getFieldForm() {
		return fieldForm;
	}
}

/*
 * Prepares the form for creating a new cascading mapping table. After the restriction check it
 * fetches the editable lookup domains from the service and stores them on the form, which it marks
 * as new, for the view to render. Saving is done by SaveCascadingMappingTableAction, which works
 * on the same form type.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables.action;

import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.form.CascadingMappingTableForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CreateCascadingMappingTableAction.
 * 
 */
public class CreateCascadingMappingTableAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(CreateCascadingMappingTableAction.class);

	/**
	 * One form instance per action object; getModel and getCascadingMappingTableForm both return
	 * it, so values set in execute reach the view.
	 */
	private CascadingMappingTableForm cascadingForm = new CascadingMappingTableForm();

	/**
	 * Action method to Create Cascading Mapping Table.
	 */
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.trace(">>CreateCascadingMappingTableAction");
		String action = "success";
		
		if(Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE") ){
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
    		return "access_denied";
    	}
		   
		// The returned list is stored on the form as it is, without further filtering or sorting
		// here.
		List<LookupDomain> availableLookupDomains = MetadataAdminServices.getInstance().retrieveEditableLookupDomains(false, securitySession);
		
		cascadingForm.setIsNew(true);
		cascadingForm.setAvailableLookupDomains(availableLookupDomains);
		
		
		log.trace("<<CreateCascadingMappingTableAction");

		return action;
	}

	/*
	 * Method to get the form model for validations
	 */
	@Override
	public CascadingMappingTableForm getModel()
	{
		return cascadingForm;
	}

	public CascadingMappingTableForm getCascadingMappingTableForm()
	{
		return cascadingForm;
	}

	 
}

/*
 * Handles the export request for system administrators. It copies the user's category selections
 * from the form into an AdminConfigurationsRequest and asks AdminConfigurationsHelper to produce
 * the export zip file. It then opens that file as a stream, which getFileInputStream and
 * getFilename expose to the download result. The form is returned through getModel, and its
 * boolean flags are set up from the selection before conversion, because conversion only reads
 * those flags. On a BaseTeamsException the error text is placed on the request, the response
 * buffer is cleared and the exception is rethrown.
 */
package com.eldanex.web.adminconfigurations.action;

import com.eldanex.admin.configurations.AdminConfigurationsHelper;
import com.eldanex.admin.configurations.AdminConfigurationsRequest;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.adminconfigurations.form.AdminConfigurationsForm;
import com.eldanex.web.filters.security.NonceManager;
import com.weldero.web.struts.BaseAbstractAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsible for staging an Export Admin Configurations request to be sent to
 * the server and for exposing the exported zip file as a download stream
 */
public class ExportAdminConfigurationsAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(ExportAdminConfigurationsAction.class);
    
    /**
     * Backing form; getModel returns this same instance, so values bound to the model are what
     * execute reads.
     */
    private AdminConfigurationsForm adminConfigurationsForm = new AdminConfigurationsForm();
    /**
     * Set only after a successful export; it stays null when execute returns early or throws.
     */
    private InputStream fileInputStream;
    private String filename;

    public ExportAdminConfigurationsAction(){
	
    }
    
    
    public  String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception,
                                                                                        BaseTeamsException {
	log.debug(">>ExportAdminConfiguratonsAction()");
	String action = "success";
	File exportZipFile = null;
	// Only system administrators may export; others get the access_denied result before any form
	// processing or file work.
	if(!securitySession.isSystemAdministrator())
	{
	    request.setAttribute("errMsgs", "You do not have permission to perform this action.");
	    return "access_denied";
	}

	    // set up the boolean flags from the user's selection
	    adminConfigurationsForm.setupBooleanFlagsOnSelection();

	    try {
		// convert form to sdk request
		AdminConfigurationsRequest adminConfigurationsRequest = convertFormToSDKRequest(adminConfigurationsForm);
		
		// The helper returns the zip file on disk; its name becomes the download filename, and the
		// stream opened on it is read after execute returns.
		exportZipFile = AdminConfigurationsHelper
			.processExportAdminConfigurations(adminConfigurationsRequest,
				securitySession, request, response);
	        fileInputStream = new  FileInputStream(exportZipFile);
		filename = exportZipFile.getName();
		
		// reset the nonce
		NonceManager.getInstance().resetSessionNonce(request, adminConfigurationsForm.getOtmmNonce());
	    }
	    catch (BaseTeamsException be) {
	        // The underlying cause's message is preferred, so the page shows the root error rather
	        // than the wrapper's text.
	        if(be.getCause() != null)
	        {
	            request.setAttribute("errMsgs", be.getCause().getMessage());
	        }
	        else
	        {
	            request.setAttribute("errMsgs", be.getMessage());
	        }
			// Clears buffered output so a partial download is not sent along with the error;
			// resetResponse absorbs the IllegalStateException thrown once the response is
			// committed.
			resetResponse(response);
			action = "error";
			throw be;
	    }

		log.debug("<<ExportAdminConfiguratonsAction()");
		return action;
    }

    /** 
     * Returns ModelDrivenAction form
     */
    public AdminConfigurationsForm getModel() {
        return adminConfigurationsForm;
    }

    /**
     * convert struts form to common JAXB AdminConfiguration request object
     */
    private AdminConfigurationsRequest convertFormToSDKRequest(AdminConfigurationsForm form) {

	// Each selection flag is copied one-to-one onto a request setter; a category added to the form
	// must also be copied here, or it stays at the new request's default.
	AdminConfigurationsRequest adminConfigurationsRequest = new AdminConfigurationsRequest();

	adminConfigurationsRequest.setLoadCustomTableEditor(form.isLoadCustomTableEditor());
	adminConfigurationsRequest.setLoadMetadataConfigurations(form.isLoadMetadataConfigurations());
	adminConfigurationsRequest.setLoadDomainValues(form.isLoadDomainValues());
	adminConfigurationsRequest.setLoadMetadataLocales(form.isLoadMetadataLocales());
	adminConfigurationsRequest.setLoadSecurityPolicies(form.isLoadSecurityPolicies());
	adminConfigurationsRequest.setLoadFETs(form.isLoadFETs());
	adminConfigurationsRequest.setLoadRoles(form.isLoadRoles());
	adminConfigurationsRequest.setLoadUserGroups(form.isLoadUserGroups());
	adminConfigurationsRequest.setLoadFolderTypes(form.isLoadFolderTypes());
	adminConfigurationsRequest.setLoadPropertyTemplates(form.isLoadPropertyTemplates());
	adminConfigurationsRequest.setLoadPreferenceTemplates(form.isLoadPreferenceTemplates());
	adminConfigurationsRequest.setLoadSearchConfigurations(form.isLoadSearchConfigurations());
	adminConfigurationsRequest.setLoadTransformers(form.isLoadTransformers());
	adminConfigurationsRequest.setLoadMimeTypes(form.isLoadMimeTypes());
	adminConfigurationsRequest.setLoadContentTypes(form.isLoadContentTypes());
	adminConfigurationsRequest.setLoadFacetConfigurations(form.isLoadFacetConfigurations());
	adminConfigurationsRequest.setLoadIntervalFacetProfiles(form.isLoadIntervalFacetProfiles());
	adminConfigurationsRequest.setLoadBrandings(form.isLoadBrandings());
	adminConfigurationsRequest.setLoadScheduledDelivery(form.isLoadScheduledDelivery());	

	return adminConfigurationsRequest;
    }

    public InputStream getFileInputStream() {
        return fileInputStream;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Returns true when the reset succeeded and false when the container throws
     * IllegalStateException, which the servlet API does once the response has been committed.
     */
    private boolean resetResponse(HttpServletResponse response)
    {
        boolean isReset = true;

        try
        {
            
            response.reset();
        }
        catch (java.lang.IllegalStateException ise)
        {
            isReset = false;
        }
        return isReset;
    }

}

/*
 * Saves a custom function enablement token from FETForm. The form's id is trimmed and cleaned,
 * then copied with the other form fields into a Feature marked custom. After the ROLE:MANAGE
 * check, the id is compared case-insensitively with every existing feature id. An existing id is
 * updated only in "edit" mode and otherwise rejected, while an unknown id is created in any mode.
 * Service failures leave the result "success" with an error message chosen by mode.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.role.Feature;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.form.FETForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveFETAction extends BaseAbstractAction {

	private static final long serialVersionUID = -411900982521579737L;

	private static final Log log = LogFactory.getLog(SaveFETAction.class);

        /**
         * Form model returned by getModel; execute reads it before the permission check runs.
         */
        private FETForm fetForm = new FETForm();
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
	
		String action = "success";
                Feature feature = new Feature();
		// The id is trimmed before cleaning, and that cleaned value serves both as the saved
		// feature's id and for the existence check.
		String id = fetForm.getId().trim();
		fetForm.getDescription();
                XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
                id = cleaner.clean(id);
		feature.setId(new TeamsIdentifier(id));
		feature.setDescription( fetForm.getDescription() );
		feature.setAction( fetForm.getActionName() );
		feature.setActionDetails( fetForm.getActionDetails() );
		feature.setTarget( fetForm.getTarget() );		
		feature.setTargetDetails( fetForm.getTargetDetails() );
		// Every feature saved here is flagged custom, which places it after the default features
		// in the role editor's list.
		feature.setCustomFET("Y");
		String errMsg = null;

		String mode = request.getParameter("mode");
		log.trace(">>SaveFETAction");
		 try{
                     
                     if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) { 
                        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                        log.error("Invalid action! You do not have permission to perform this action...");                           
                        return "access_denied";
                    }               
		
			List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);
			boolean isExistingFeature = false;
			for (Feature f: features) {
				if (f.getId().asString().equalsIgnoreCase(id)) {
					isExistingFeature = true;
					break;
				}
			}
			
			// For example, an existing id in "edit" mode is updated, an existing id in "new" mode
			// is rejected, and an id matching no feature is created even in "edit" mode.
			if (isExistingFeature && mode.equalsIgnoreCase("edit")) {
		    	RoleServices.getInstance().createOrUpdateFeature(feature, securitySession);
		    	request.setAttribute("infoMsgs", "Function Enablement Token '"+id+"' successfully updated.");
		    } else {
		    	// Rejection returns before anything is saved, with a failure result chosen by mode
		    	// and an error message for the page.
		    	if (isExistingFeature) {
		    		if (mode.equalsIgnoreCase("edit")) {
		    			action = "edit_failure";
		    		} else {
		    			action = "new_failure";
		    		}
		    		request.setAttribute("errMsgs", "Function Enablement Token ID already exists. Please choose another.");
		    		return action;
				}
		    	RoleServices.getInstance().createOrUpdateFeature(feature, securitySession);
		    	request.setAttribute("infoMsgs", "New Custom Function Enablement Token '"+id+"' successfully created.");
		    }
		}
		catch (BaseTeamsException bte) {
		    // The message names the token and depends on mode; the result is left as "success".
		    if (mode.equalsIgnoreCase("edit")) {
		        errMsg = "Error while updating the Function Enablement Token "+id;
		    } else {
		    	errMsg = "Error while saving the Function Enablement Token "+id;
		    }
		    log.error(errMsg);
		    request.setAttribute("errMsgs", errMsg);
		}
		log.trace("<<SaveFETAction");
		return action;
	}

    @Override
    public FETForm getModel() {
        return fetForm;
    }

}

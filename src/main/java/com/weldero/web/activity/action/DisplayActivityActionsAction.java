/*
 * Lists every registered activity action for a user allowed to manage them. execute checks the
 * manage permission, asks the activity service for the list and stores it in the form returned by
 * getModel, where the page reads it. The returned string names the outcome (access_denied, success
 * or error), with error text put on the request under errMsgs.
 */
package com.weldero.web.activity.action;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.activity.ActivityAction;
import com.weldero.activity.services.ActivityServices;
import com.weldero.web.activity.MessageCatalog;
import com.weldero.web.activity.form.ActivityActionsForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action to list registered activity actions
 * 
 */
public class DisplayActivityActionsAction extends BaseAbstractAction {

	private static final long serialVersionUID = 1L;

	private static final Log log = LogFactory.getLog( DisplayActivityActionsAction.class );
	
	/**
	 * One form per action instance; execute fills it and getModel hands the same object to the
	 * page.
	 */
	private ActivityActionsForm activityActionsForm = new ActivityActionsForm();
	
	/**
	 * Method to invoke API to get the list of registered activity actions
	 */
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>DisplayActivityActionDetailAction");
       
        String action = null;
        // check the access permissions
        if (Common.isTokenRestricted(securitySession, "ACTIVITIES(ACTIVITY_ACTIONS):MANAGE"))
        {
           request.setAttribute("errMsgs", "You do not have permission to perform this action.");
           return "access_denied";
        }
        
        try {
        	// Set before the service call so that any exception, caught below, replaces it with
        	// error.
        	action = "success";
        	List<ActivityAction> activityActions = ActivityServices.getInstance().retrieveActivityActions(securitySession);
        	activityActionsForm.setActivityActions(activityActions);
        } catch (Exception ex) {
        	// Catches every Exception, not only the platform exception type, so a failing lookup
        	// still ends in the error result.
        	log.error("An error occurred" + ex.getMessage());
        	action = "error";
        	
            request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG);
        }
        
        log.trace("<<DisplayActivityActionDetailAction");
		return action;
    }

	
	@Override
	public ActivityActionsForm getModel() {
		return activityActionsForm;
	}
    
    public ActivityActionsForm getActivityActionsForm() {
		return activityActionsForm;
	}     
    
}

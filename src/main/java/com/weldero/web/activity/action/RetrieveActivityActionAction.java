/*
 * Loads one activity action by the id bound on the form and copies its id, class, label and type
 * back into that form for the detail page. It also puts back-link attributes on the request and
 * adds an edit link only for actions that are not system actions. Only the platform exception type
 * is caught and reported as a generic error; other exceptions leave execute through its throws
 * clause.
 */
package com.weldero.web.activity.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.activity.ActivityAction;
import com.weldero.activity.services.ActivityServices;
import com.weldero.web.activity.ActivityActionsConstant;
import com.weldero.web.activity.MessageCatalog;
import com.weldero.web.activity.form.ActivityActionForm;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action to get the detail of a registered activity action
 *
 */
public class RetrieveActivityActionAction extends BaseAbstractAction {

	private static final long serialVersionUID = 1L;
	
	private static final Log log = LogFactory.getLog( RetrieveActivityActionAction.class );
	
	/**
	 * Carries the requested id in and the loaded details out through getModel.
	 */
	ActivityActionForm activityActionForm = new ActivityActionForm();
	

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>RetrieveActivityActionsAction");
		
		String action = null;
        String actionId = null;
        
		// check the access permissions
        if (Common.isTokenRestricted(securitySession, "ACTIVITIES(ACTIVITY_ACTIONS):MANAGE"))
        {
           request.setAttribute("errMsgs", "You do not have permission to perform this action.");
           return "access_denied";
        }
        
        try {
        	
        	// Set first; the catch block overwrites it with error when the lookup fails.
        	action = "success";
        	
			// The same form field supplies the lookup key and is then overwritten with the id the
			// service returns.
			actionId = activityActionForm.getActionId();
        
        	ActivityAction activityAction = ActivityServices.getInstance().retrieveActivityAction(new TeamsIdentifier(actionId),securitySession);
        	
        	activityActionForm.setActionId(activityAction.getActionId().toString());
			activityActionForm.setImplementationClass(activityAction.getImplementationClass());
			activityActionForm.setLabel(activityAction.getLabel());
			// Stored as the type's value string, as in the register action's prefill.
			activityActionForm.setActionType(activityAction.getActionType().getValue());
			
			request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_BACK_LINK, request.getContextPath()+ ActivityActionsConstant.ACTIVITY_ACTIONS_DEFAULT_PAGE_URL);
			request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_BACK_LINK_TITLE, ActivityActionsConstant.ACTIVITY_ACTIONS_BACK_LINK_TITLE_VALUE);
			
			// system activity actions cannot be edited
			if (!activityAction.isSystemActivityAction()) {
        		// Without this attribute the page gets no edit link, so system actions show only
        		// the back link.
        		request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_EDIT_LINK, request.getContextPath() + ActivityActionsConstant.ACTIVITY_ACTIONS_EDIT_LINK_VALUE);
        	} 
			
        } catch (BaseTeamsException ex) {
        	log.error("An error occurred" + ex.getMessage());
        	action = "error";
        	// The error code is not inspected here; every caught failure gets the same generic
        	// text.
        	request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG);
        } 
        
        log.trace("<<RetrieveActivityActionsAction");
        
		return action;
	}
	
	@Override
	public ActivityActionForm getModel() {
    	return activityActionForm;
    }

	public ActivityActionForm getActivityActionForm() {
		return activityActionForm;
	}


	public void setActivityActionForm(ActivityActionForm activityActionForm) {
		this.activityActionForm = activityActionForm;
	}
	
}

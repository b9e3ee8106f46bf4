/*
 * Serves both the register/edit form and its submission for a single activity action. When the
 * request carries a non-blank action parameter, execute copies the bound form into a new
 * ActivityAction, calls register or update, and sets view-mode attributes with back and edit
 * links. Without that parameter, execute prepares the form page, prefilling it from the service
 * when the form already holds an action id. Failures of the platform exception type become an
 * errMsgs text chosen by error code and send the page back to edit mode.
 */
package com.weldero.web.activity.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.activity.ActionType;
import com.weldero.activity.ActivityAction;
import com.weldero.activity.services.ActivityServices;
import com.weldero.web.activity.ActivityActionsConstant;
import com.weldero.web.activity.MessageCatalog;
import com.weldero.web.activity.form.ActivityActionForm;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action to register and edit the activity action
 *
 */
public class RegisterActivityActionAction extends BaseAbstractAction {

	private static final long serialVersionUID = 1L;
	
	private static final Log log = LogFactory.getLog( RegisterActivityActionAction.class );
	
	/**
	 * The same instance is read as bound request data on submit and written with stored values
	 * when an existing action is loaded for editing.
	 */
	private ActivityActionForm activityActionForm = new ActivityActionForm();
	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>RegisterActivityActionAction");
		String action = null;
        
		// check the access permissions
        if (Common.isTokenRestricted(securitySession, "ACTIVITIES(ACTIVITY_ACTIONS):MANAGE"))
        {
           request.setAttribute("errMsgs", "You do not have permission to perform this action.");
           return "access_denied";
        }
        
        try {
        	// Until the service calls finish, action holds this raw parameter, which the catch
        	// block relies on to recognise a failed registration.
        	action = request.getParameter("action");
        	
        	ActivityAction activityAction = new ActivityAction(); 
				if (StringUtils.isNotBlank(action)){
					// The id comes straight from the form; the same form id is quoted back in the
					// duplicate-id error message.
					activityAction.setActionId(new TeamsIdentifier(activityActionForm.getActionId()));
					activityAction.setLabel(activityActionForm.getLabel());
					activityAction.setImplementationClass(activityActionForm.getImplementationClass());
					String actionType = activityActionForm.getActionType();
					// Case-insensitive match on the enum name, with null or any other text falling
					// back to EVALUATION; for example "step" gives STEP, while "Evaluation" or "x"
					// give EVALUATION.
					if (actionType != null && ActionType.STEP.name().equalsIgnoreCase(actionType)) {
						activityAction.setActionType(ActionType.STEP);
					} else {
						activityAction.setActionType(ActionType.EVALUATION);
					}
		
					// A non-blank value other than REGISTER or EDIT calls neither service method,
					// yet still ends in view mode with success.
					if ("REGISTER".equalsIgnoreCase(action)) {
						ActivityServices.getInstance().registerActivityAction(activityAction, securitySession);
						request.setAttribute("infoMsgs", MessageCatalog.SUCCESSFUL_INFO_MSG);
					} else if ("EDIT".equalsIgnoreCase(action)){
						// Set before the update call, so the flag remains on the request even if
						// the update throws.
						request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_IS_EDIT, "true");
						
						ActivityServices.getInstance().updateActivityAction(activityAction, securitySession);
						request.setAttribute("infoMsgs", MessageCatalog.SUCCESSFUL_UPDATE_INFO_MSG);
					}
					
					// show the saved action in view mode
					request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_ACTION_MODE, ActivityActionsConstant.ACTIVITY_ACTIONS_MODE_VIEW);
					request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_BACK_LINK, request.getContextPath()+ ActivityActionsConstant.ACTIVITY_ACTIONS_DEFAULT_PAGE_URL);
					request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_BACK_LINK_TITLE, ActivityActionsConstant.ACTIVITY_ACTIONS_BACK_LINK_TITLE_VALUE);
					request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_EDIT_LINK, request.getContextPath()+ ActivityActionsConstant.ACTIVITY_ACTIONS_EDIT_LINK_VALUE);
					// Assigned only after the service call returns, so on failure the catch block
					// still sees the submitted parameter.
					action = "success";
				} else {	
					// Assigned first, so a failing retrieve reaches the catch block with input
					// rather than REGISTER.
					action = "input";
					String actionId = activityActionForm.getActionId();
					if (StringUtils.isNotBlank(actionId)){
						
						activityAction = ActivityServices.getInstance().retrieveActivityAction(new TeamsIdentifier(actionId), securitySession);
						activityActionForm.setActionId(activityAction.getActionId().toString());
						activityActionForm.setImplementationClass(activityAction.getImplementationClass());
						activityActionForm.setLabel(activityAction.getLabel());
						// The type is written back as its value string; on submit it is compared
						// with ActionType.STEP.name(), ignoring case.
						activityActionForm.setActionType(activityAction.getActionType().getValue());
						request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_IS_EDIT, "true");
					} else {
						request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_IS_REGISTER, "true");
					}
					
					// when opened from the detail page, cancel returns to the detail page
					request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_ACTION_MODE, ActivityActionsConstant.ACTIVITY_ACTIONS_MODE_EDIT);
					// Only the presence of the page parameter matters, not its value.
					if (request.getParameter(ActivityActionsConstant.ACTIVITY_ACTIONS_DETAIL_VIEW_PAGE) != null){
						request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_CANCEL_LINK, request.getContextPath() + ActivityActionsConstant.ACTIVITY_ACTIONS_VIEW_PAGE_URL);
						
					} else {
						request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_CANCEL_LINK, request.getContextPath() + ActivityActionsConstant.ACTIVITY_ACTIONS_DEFAULT_PAGE_URL);
					}
				}
			} catch (BaseTeamsException ex) {
        	// Restores the register flag so that, after a failed register, the form is shown again
        	// as a new registration.
        	if ("REGISTER".equalsIgnoreCase(action)){
        		request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_IS_REGISTER, "true");
        	}
        	log.error("An error occurred" + ex.getMessage());
        	action = "error";
        	if (ex.getErrorCode() != null) {
        		// Codes are compared through getCode(), so only these two known cases get a
        		// specific message naming the submitted class or id.
        		if (ex.getErrorCode().getCode() == ErrorCode.ACTIVITIES.ACTIVITY_ACTION_CLASS_INSTANTIATION_FAILED.getCode()) {
        			request.setAttribute("errMsgs", "An invalid activity action implementation class["+ activityActionForm.getImplementationClass() + "] is specified. Please provide valid implementation class.");
        		}  else if (ex.getErrorCode().getCode() == ErrorCode.ACTIVITIES.DUPLICATE_ACTIVITY_ACTION_ID.getCode()){
        				request.setAttribute("errMsgs", "An activity action id["+activityActionForm.getActionId() + "] is already exists. Please provide unique activity action id. "); 
        		} else {
        			request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG);
        		}
        	} else {
        		request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG);
        	}
        	
			// Every handled failure returns to edit mode with cancel pointing at the list,
			// whatever page opened the form.
			request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_ACTION_MODE, ActivityActionsConstant.ACTIVITY_ACTIONS_MODE_EDIT);
        	request.setAttribute(ActivityActionsConstant.ACTIVITY_ACTIONS_CANCEL_LINK, request.getContextPath() + ActivityActionsConstant.ACTIVITY_ACTIONS_DEFAULT_PAGE_URL);
        	
        }
        
		log.trace("<<RegisterActivityActionAction");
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

/*
 * Removes one registered activity action, identified by the id bound on the unregister form, after
 * the same manage-permission check as the other activity action pages. On success it sets an info
 * message. When the service throws the platform exception type, the error code decides between a
 * message naming the action as in use and the generic error text.
 */
package com.weldero.web.activity.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.activity.services.ActivityServices;
import com.weldero.web.activity.MessageCatalog;
import com.weldero.web.activity.form.UnregisterActivityActionForm;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action to unregister the registered activity action
 *
 */
public class UnregisterActivityActionAction extends BaseAbstractAction {

	private static final long serialVersionUID = 1L;
	
	private static final Log log = LogFactory.getLog( UnregisterActivityActionAction.class );
	
	/**
	 * Receives the id of the action to unregister from the request.
	 */
	UnregisterActivityActionForm unregisterActivityActionForm = new UnregisterActivityActionForm();
	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>UnregisterActivityActionAction");
		
		String action = null;
        String actionId = null;
        
		// check the access permissions
        if (Common.isTokenRestricted(securitySession, "ACTIVITIES(ACTIVITY_ACTIONS):MANAGE"))
        {
           request.setAttribute("errMsgs", "You do not have permission to perform this action.");
           return "access_denied";
        }
        
        try {
        	// Set before the call so a thrown service exception, handled below, can replace it
        	// with error.
        	action = "success";
        	
			// Captured outside the call so the in-use message below can quote the requested id.
			actionId = unregisterActivityActionForm.getActionId();
        
        	ActivityServices.getInstance().unregisterActivityAction(new TeamsIdentifier(actionId),securitySession);
        	
        	request.setAttribute("infoMsgs", MessageCatalog.UNREGISTER_INFO_MSG);
        	
        } catch (BaseTeamsException ex) {
        	log.error("An error occurred" + ex.getMessage());
        	action = "error";
        	if (ex.getErrorCode() != null) {
        		// The in-use code gets its own message; for example, id 7 gives "Could not
        		// unregister activity action[7] which is used in the activity."
        		if (ex.getErrorCode().getCode() == ErrorCode.ACTIVITIES.ACTIVITY_ACTION_IN_USE.getCode()){
        			request.setAttribute("errMsgs", "Could not unregister activity action["+ actionId + "] which is used in the activity.");
        		} else {
        			request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG);
        		}
        	} else {
        		// A missing error code gets the same generic text as an unknown one.
        		request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG);
        	}
        	
        }
        
        log.trace("<<UnregisterActivityActionAction");
        
		return action;
	}
	
	@Override
	public UnregisterActivityActionForm getModel() {
    	return unregisterActivityActionForm;
    }
	
	public UnregisterActivityActionForm getUnregisterActivityActionForm() {
		return unregisterActivityActionForm;
	}



	public void setUnregisterActivityActionForm(UnregisterActivityActionForm unregisterActivityActionForm) {
		this.unregisterActivityActionForm = unregisterActivityActionForm;
	}
}

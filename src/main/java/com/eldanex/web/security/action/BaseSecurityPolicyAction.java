package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyStatus;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.form.UserGroupHierarchyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract class that all Security Policy based abstract classes must extend.  This 
 * base class consolidates all common methods used across Security Policy based Actions.
 */
public abstract class BaseSecurityPolicyAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(BaseSecurityPolicyAction.class);
    
    // Mode request parameter, set to "view" when locking fails...
    private String reqParamMode;
    
    /**
     * Sets the current Security Policy status in the session so that the edit Security Policy functionality
     * can properly work.  When a Security Policy is expanded for edit, it must be temporarily locked for edit 
     * until changes are canceled or saved.  Also, the lock must be removed if the logged in user selects a
     * different Security Policy to edit.
     * @param request        The request object.
     * @param securityPolicyId  The ID of the Security Policy selected.
     * @param userGroupId    The ID of the user group selected.
     * @param doLock         True if the Security Policy should be locked, false if it needs to be unlocked.
     * @param securitySession A SecuritySession object representing the logged in user's session.
     * @throws BaseTeamsException      On any unrecoverable error.
     * @throws RecoverableException On an error that is recoverable.
     */
    public void setCurrentSecurityPolicyStatus(HttpServletRequest request, String securityPolicyId, 
        String userGroupId, boolean doLock, SecuritySession securitySession)
        throws BaseTeamsException, RecoverableException
    {
        // Get the session and the status from the session...
        HttpSession httpSession = request.getSession();
        SecurityPolicyStatus securityPolicyStatus =  
        	(SecurityPolicyStatus)httpSession.getAttribute("currentSecurityPolicyStatus");

        // If the status doesn't exist, then create a new one that will be used to 
        // track the current status for this user...
        if(securityPolicyStatus == null)
        {
        	securityPolicyStatus = new SecurityPolicyStatus();
        	securityPolicyStatus.setUserGroupId(userGroupId);
        	securityPolicyStatus.setSecurityPolicyId(securityPolicyId);
            securityPolicyStatus.setLocked(doLock);
        }
        
        // If the status has changed, then the logged in user has elected to edit a different
        // Security Policy.  The user must click the cancel edit button for this note to occur to
        // enforce single user edits...
        if(hasStatusChanged(securityPolicyStatus, userGroupId, securityPolicyStatus.getUserGroupId(), doLock))
        {
            // User has selected a different Security Policy to edit.  The old lock must be removed.
            changeStatus(securityPolicyStatus, securitySession);
        }
    
        // Set the status with current information...
    	securityPolicyStatus.setUserGroupId(userGroupId);
        securityPolicyStatus.setSecurityPolicyId(securityPolicyId);
        securityPolicyStatus.setLocked(doLock);
        
        // Need to update the userGroupHierarchy object stored in the
        // session also with the new selected user group so if the user saves
        // the changes to the security policy that have been made, the applet
        // picks up and loads the correct user group.
        UserGroupHierarchyForm ugForm = 
        	(UserGroupHierarchyForm) httpSession.getAttribute("userGroupHierarchyForm");
        if (ugForm != null) {
        	UserGroupHierarchy ugHierarchy = ugForm.getUserGroupHierarchy();
        	if (ugHierarchy != null) {
        		ugHierarchy.setSelectedUserGroupId(userGroupId);
        	}
        }
        httpSession.setAttribute("userGroupHierarchyForm", ugForm);

        
        // Add the status to the session...
        httpSession.setAttribute("currentSecurityPolicyId", securityPolicyId);
        httpSession.setAttribute("currentSecurityPolicyStatus", securityPolicyStatus);
    }

    /**
     * Checks for any change to the current status.
     * @param securityPolicyStatus  SecurityPolicyStatus currently saved in the session.
     * @param newUserGroupId   The new user group selected by user.
     * @param previousUserGroupId   The current user group (if any) set in the status bean.
     * @param doLock        True if the Security Policy has changed so that it should be locked, 
     *                      false if it has changed to be unlocked.
     * @return True if the status of the current Security Policy has changed, false otherwise.
     */
    public boolean hasStatusChanged(SecurityPolicyStatus securityPolicyStatus, String newUserGroupId, 
        String previousUserGroupId, boolean doLock)
    {
        if(newUserGroupId == null) return true;
        
        // If we are waiting to unlock or there is a user group choice change, then 
        // the status has changed.  We know this because we are already locked for edit
        // and a cancel edit event has not occurred...
        return (securityPolicyStatus.isLocked() && 
                newUserGroupId != null &&
                !newUserGroupId.equals(previousUserGroupId));
    }
    
    /**
     * Changes the current locked status for the user's current Security Policy.
     * @param securityPolicyStatus SecurityPolicyStatus object representing the user's current status.
     * @param securitySession         SecuritySession object representing the user's current session.
     * @throws BaseTeamsException If an error occurs during Security Policy cancel.
     */
    public void changeStatus(SecurityPolicyStatus securityPolicyStatus, 
                             SecuritySession securitySession)
    throws BaseTeamsException
    {
        log.info("Status of Security Policy has changed: Canceling edit of Security Policy: " 
            + securityPolicyStatus.getSecurityPolicyId());
        SecurityPolicyHelper.cancelSecurityPolicy(securityPolicyStatus.getSecurityPolicyId(), 
        	securitySession);
        log.info("Status of Security Policy has changed: Canceled edit of Security Policy: " 
            + securityPolicyStatus.getSecurityPolicyId() + " successfully.");
    }

    /**
     * Returns the currently selected Security Policy id for the User by reading the one that 
     * exists in the session.  Can be null if no status has been stored in the session.
     * @param request HttpServletRequest representing the user's current session.
     * @return String value of the Security Policy ID.
     */
    public String getCurrentSecurityPolicyId(HttpServletRequest request)
    {
        // Get the session and the status from the session...
        HttpSession httpSession = request.getSession();
        SecurityPolicyStatus status = 
        	(SecurityPolicyStatus)httpSession.getAttribute("currentSecurityPolicyStatus");
        
        if(status == null) return null; else return status.getSecurityPolicyId();
    }
    
    /**
     * Returns the currently selected user group id for the User by reading the one that 
     * exists in the session.  Can be null if no status has been stored in the session.
     * @param request HttpServletRequest representing the user's current session.
     * @return String value of the user group ID.
     */
    public String getCurrentSecurityPolicyUserGroupId(HttpServletRequest request)
    {
        // Get the session and the status from the session...
        HttpSession httpSession = request.getSession();
        SecurityPolicyStatus securityPolicyStatus = 
        	(SecurityPolicyStatus)httpSession.getAttribute("currentSecurityPolicyStatus");
        
        if(securityPolicyStatus == null) 
        	return null;
        else 
        	return securityPolicyStatus.getUserGroupId();
    }
    
    /**
     * Locks a Security Policy for modification by a single user.  On failure an error
     * message is set on the request.
     * @param request       The request object.
     * @param action        The current action result.
     * @param securityPolicyId      The ID of the Security Policy selected.
     * @param securitySession A SecuritySession object representing the logged in user's session.
     * @return The action result, "error" when the Security Policy could not be locked.
     */
    public String lockSecurityPolicy(HttpServletRequest request, String action, String securityPolicyId, 
        SecuritySession securitySession)
    {
        try 
        {
            log.info("Locking Security Policy: " + securityPolicyId);
            SecurityPolicyHelper.lockSecurityPolicy(securityPolicyId, securitySession);
            log.info("Locked Security Policy: " + securityPolicyId + " successfully.");
        }
        catch(BaseTeamsException ex)
        {
        	log.error("Error in locking Security Policy.", ex);
            action = "error";
            
            reqParamMode = "view";
            request.setAttribute("errMsgs", "The Security Policy could not be locked for editing.  " +  
                "Please try again later or contact the Eldanex administrator.");
        }    	
        return action;
    }
}

package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.UserGroupStatus;
import com.eldanex.web.security.form.UserGroupHierarchyForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract class that all user group based abstract classes must extend.  This 
 * base class consolidates all common methods used across user group based Actions.
 */
public abstract class BaseUserGroupAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(BaseUserGroupAction.class);
    
    /**
     * Sets the current user group status in the session so that the edit user group functionality
     * can properly work.  When a user group is expanded for edit, it must be temporarily locked for edit 
     * until changes are canceled or saved.  Also, the lock must be removed if the logged in user selects a
     * different user group to edit.
     * @param request        The request object.
     * @param groupId  The ID of the user group selected.
     * @param doLock         True if the user group should be locked, false if it needs to be unlocked.
     * @param sessionUser    A SecuritySession object representing the logged in user's session.
     * @throws BaseTeamsException      On any unrecoverable error.
     * @throws RecoverableException On an error that is recoverable.
     */
    public void setCurrentUserGroupStatus(HttpServletRequest request, String groupId, 
        boolean doLock, SecuritySession sessionUser)
        throws BaseTeamsException, RecoverableException
    {
        // Get the session and the status from the session...
        HttpSession session = request.getSession();
        UserGroupStatus status =  (UserGroupStatus)session.getAttribute("currentUserGroupStatus");

        // If the status doesn't exist, then create a new one that will be used to 
        // track the current status for this user...
        if(status == null)
        {
        	status = new UserGroupStatus();
            status.setId(groupId);
            status.setLocked(doLock);
        }
        
        // If the status has changed, then the logged in user has elected to edit a different
        // user group.  The user must click the cancel edit button for this note to occur to
        // enforce single user edits...
        if(hasStatusChanged(status, groupId, status.getId(), doLock))
        {
            // User has selected a different user group to edit.  The old lock must be removed.
            changeStatus(status, sessionUser);
        }
    
        // Set the status with current information...
        status.setId(groupId);
        status.setLocked(doLock);
        
        // Need to update the userGroupHierarchy object stored in the
        // session also with the new selected user group.
        UserGroupHierarchyForm ugForm = 
        	(UserGroupHierarchyForm) session.getAttribute("userGroupHierarchyForm");
        if (ugForm != null) {
        	UserGroupHierarchy ugHierarchy = ugForm.getUserGroupHierarchy();
        	if (ugHierarchy != null) {
        		ugHierarchy.setSelectedUserGroupId(groupId);
        	}
        }
        session.setAttribute("userGroupHierarchyForm", ugForm);
        
        // Add the status to the session...
        session.setAttribute("currentUserGroupStatus", status);
    }

    /**
     * Checks for any change to the current status.
     * @param status  UserGroupStatus currently saved in the session.
     * @param newGroupId   The new working user group selected by user.
     * @param oldGroupId   The current working user group (if any) set in the status bean.
     * @param doLock        True if the user group has changed so that it should be locked, 
     *                      false if it has changed to be unlocked.
     * @return True if the status of the current user group has changed, false otherwise.
     */
    public boolean hasStatusChanged(UserGroupStatus status, String newGroupId, 
        String oldGroupId, boolean doLock)
    {
        if(newGroupId == null) return true;
        
        // If we are waiting to unlock or there is a user group choice change, then 
        // the status has changed.  We know this because we are already locked for edit
        // and a cancel edit event has not occurred...
        return (status.isLocked() && 
                newGroupId != null &&
                !newGroupId.equals(oldGroupId));
    }
    
    /**
     * Changes the current locked status for the user's current user group.
     * @param status UserGroupStatus object representing the user's current status.
     * @param sSession         SecuritySession object representing the user's current session.
     * @throws BaseTeamsException If an error occurs during user group unlock.
     */
    public void changeStatus(UserGroupStatus status, SecuritySession sSession)
    throws BaseTeamsException
    {
        log.info("Canceling edit of User Group: " + status.getId());
        UserGroupHelper.cancelUserGroup(status.getId(), sSession);
        log.info("Canceled edit of User Group: " + status.getId() + " successfully.");
    }

    /**
     * Locks a user group for modification by a single user.  If this is the case, then it 
     * is required for the user group to be checked out and not possible to have multiple
     * modifications at one time.  Additionally, if a user attempts to perform some type of
     * save operation on user group changes, the user group must be re-locked.  It may have
     * been unlocked by the user clicking a Cancel event.
     * @param request       The request object.
     * @param groupId  The ID of the user group selected.
     * @param sessionUser     A SecuritySession object representing the logged in user's session.
     * @return "success", or "error" when the user group could not be locked.
     */
    public String lockUserGroup(HttpServletRequest request, String groupId, SecuritySession sessionUser)
    {
        String action = "success";
        try 
        {
            log.info("Locking User Group: " + groupId);
            UserGroupHelper.lockUserGroup(groupId, sessionUser);
            log.info("Locked User Group: " + groupId + " successfully.");
        }
        catch(BaseTeamsException ex)
        {
        	log.error("Error in locking User Group.", ex);
            action = "error";
            
            request.setAttribute("errMsgs", "The User Group could not be locked for editing.  " +  
                "Please try again later or contact the Eldanex administrator.");
        }    	
        return action;
    }
}

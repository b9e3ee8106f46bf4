/*
 * Removes, when run, the HTTP-session attributes left behind by the transformer instance pages,
 * and resets an attached UserGroupHierarchy if one was set. TransformerDetailsViewAction adds it
 * to the servlet Session as a cleanup job when the instances tab is shown. Attributes such as
 * selectedUserGroups and showIsDownloadable are written to the session by
 * TransformerInstanceDetailViewAction.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.web.security.UserGroupHierarchy;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Processes TeamsCleanup
 */
public class TransformerInstanceCleanup extends TeamsCleanup
{
    private static final Log log = LogFactory.getLog(TransformerInstanceCleanup.class);
    /**
     * This is optional. cleanup resets it only when it is non-null.
     */
    private UserGroupHierarchy userGroupHierarchy;

    /**
     * Constructor
     *
     * @param id String
     */
    public TransformerInstanceCleanup(String id)
    {
        super(id);
    }

    /**
     * Gets UserGroupHierarchy object
     *
     * @return UserGroupHierarchy
     */
    public UserGroupHierarchy getUserGroupHierarchy()
    {
        return userGroupHierarchy;
    }

    /**
     * Sets UserGroupHierarchy object
     *
     * @param userGroupHierarchy UserGroupHierarchy
     */
    public void setUserGroupHierarchy(UserGroupHierarchy userGroupHierarchy)
    {
        this.userGroupHierarchy = userGroupHierarchy;
    }

    /**
     * Cleans up remaining objects
     *
     * @param teamsSession  Session
     * @param session       HttpSession
     */
    @Override
    public void cleanup(Session teamsSession, HttpSession session)
    {
    	// The hierarchy is reset before the session attributes are removed.
    	if (this.userGroupHierarchy != null) {
            this.userGroupHierarchy.reset();
        }

        // Each attribute is removed only if present. Removing an absent attribute from an
        // HttpSession does nothing, so the checks do not change the result.
        if (session.getAttribute("selectedUserGroups") != null) {
            session.removeAttribute("selectedUserGroups");
        }

        if (session.getAttribute("select-all-subgroups") != null) {
            session.removeAttribute("select-all-subgroups");
        }    
        
        if(session.getAttribute("transformer-instance-original-form") != null) {
        	session.removeAttribute("transformer-instance-original-form");
        }
        
        if(session.getAttribute("instance-values-form") != null) {
        	session.removeAttribute("instance-values-form");
        }
        
        if(session.getAttribute("user-groups-form") != null) {
        	session.removeAttribute("user-groups-form");
        }
        
        if(session.getAttribute("isDeliveryTemplate") != null) {
        	session.removeAttribute("isDeliveryTemplate");
        }

        if(session.getAttribute("list_of_attributes") != null) {
        	session.removeAttribute("list_of_attributes");
        }
        
        if(session.getAttribute("viewOnly") != null) {
        	session.removeAttribute("viewOnly");
        }
        
        if(session.getAttribute("showIsDownloadable") != null) {
        	session.removeAttribute("showIsDownloadable");
        }

    }
}

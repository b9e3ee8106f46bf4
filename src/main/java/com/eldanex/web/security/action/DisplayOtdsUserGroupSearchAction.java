/*
 * Prepares the page for searching OTDS user groups. After the same administrator check used by the
 * other user group actions, it copies search results and an OTMM-to-OTDS group mapping from
 * request attributes onto the UserGroupForm. When there is no "state" parameter, it loads the
 * configured OTDS domain names through UserGroupHelper. That gives "no_results" when there are
 * none and "error" when the lookup throws. A non-empty state is returned as the result name, and
 * the domain lookup is skipped.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class for action class DisplayOtdsUserGroupSearchAction
 */
public class DisplayOtdsUserGroupSearchAction extends BaseAbstractAction
{ 
	private static final	Log	log	=	LogFactory.getLog(DisplayOtdsUserGroupSearchAction.class);
 	/**
 	 * Backing form returned by getModel; it holds the groups, the mapping and the domain names for
 	 * the view.
 	 */
 	private UserGroupForm	userGroupForm	=	new UserGroupForm();
 
    ///////////////////////////////////////        
    // Overriden Methods
    ///////////////////////////////////////    
 
    /**
     * @see com.weldero.web.struts.BaseAbstractAction#execute(SecuritySession, HttpServletRequest, HttpServletResponse)
     */
    @Override
    public String execute(SecuritySession securitySession,  HttpServletRequest request, HttpServletResponse response) throws Exception
    {
		log.trace(">>DisplayOtdsUserGroupSearchAction");
        String action = "success";
         
        // Check user permissions
        if(!securitySession.isSystemAdministrator() && !UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession))
        {
        	// Set error message and return an error.
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        String state = request.getParameter("state");
        // The casts check only for List and Map, so an attribute of another type throws
        // ClassCastException while element types go unchecked; a missing attribute puts null on
        // the form.
        List<UserGroup> filteredOtdsGroups = (List<UserGroup>) request.getAttribute("otdsUserGroupSearchResults");
        Map<String,String> otmmToOtdsGroupMap = (Map<String,String>) request.getAttribute("groupsByOtdsMapping");
        
        // The form is filled before the state check, so it carries these values on every path past
        // the permission check, including when a state is returned.
        userGroupForm.setOtdsGroups(filteredOtdsGroups);
        userGroupForm.setOtmmToOtdsGroupMap(otmmToOtdsGroupMap);
        
        // Null and "" both count as no state.
        if(state == null || state.equals(""))
        {
            try
            {
            	List<String> otdsDomainNames = new ArrayList<String>();
            	otdsDomainNames= UserGroupHelper.retrieveConfiguredOtdsDomains(securitySession);
            	
            	// The identity test against Collections.EMPTY_LIST only matches that shared
            	// instance; the size check covers any other empty list.
            	if(otdsDomainNames == null || otdsDomainNames == Collections.EMPTY_LIST ||
            			otdsDomainNames.size() == 0 )
            	{
            		log.info("No otdsDomainNames found.");
                    // Set error message that could be of
                    // some use to the users.
                    request.setAttribute("infoMsgs", "There are no partitions available in the system for the Media Management resource.");
                    action = "no_results";
            	}
            	else
            	{
            		log.info("otdsDomainNames found.");
            		 userGroupForm.setOtdsDomainName(otdsDomainNames);
            	}
            	
            }
            catch (Exception exception)
            {
            	log.error("Error in searching for OtdsDomainNames.",exception);
            	action = "error";
                request.setAttribute("errMsgs", "Eldanex encountered a search error.  Please contact the Eldanex administrator.");
            }

        }
        else
        {
        	// A given state is used directly as the result
        	return state;
        }
        
        log.trace("<<DisplayOtdsUserGroupSearchAction");
        return action;
    }


    /**
     * @see com.weldero.web.struts.BaseAbstractAction#getModel()
     */
    @Override
    public UserGroupForm getModel()
    {
        return userGroupForm;
    }

    public UserGroupForm getUserGroupForm() {
		return userGroupForm;
	}
    
}

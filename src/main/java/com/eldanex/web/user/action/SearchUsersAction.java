/*
 * Runs a user search for a web request and picks the page to forward to. The form is handed out
 * through getModel and checked by validate; execute then sends its search fields to
 * UserHelper.performUserSearch. execute puts the result list, or an info or error message, into
 * request attributes and returns a forward name. A non-empty "state" request parameter skips the
 * search and is returned as the forward name itself. The form is held in a field, so values set on
 * it stay for later calls on the same action instance.
 */
package com.eldanex.web.user.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.user.form.UserSearchForm;
import com.eldanex.web.user.helper.UserHelper;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

/**
 * SearchUsersAction action retrieves employees 
 * to be used in various contexts e.g. to identify administrator, teams user etc
 * 
 * 
 */
public class SearchUsersAction extends BaseAbstractAction {

	private static final long serialVersionUID = 7338092390830970384L;
	private static final Log log = LogFactory.getLog(SearchUsersAction.class) ;
	
	/**
	 * Shared by getModel, validate and execute, so whatever fills it in before execute runs is
	 * what gets searched.
	 */
	private UserSearchForm userSearchForm = new UserSearchForm();
	
	
 	/**
	 * SearchUsers action retrieves associated details.
	 * 
	 * The following forward value(s) can be returned:
	 * <ul>
	 * <li>success</li>
	 * <li>no_results</li>
	 * <li>error</li>
	 * <li>the value of the "state" request parameter, when present</li>
	 * </ul>
	 */
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
      throws Exception 
  {
    log.trace(">>SearchUsersAction");
    
    log.info("Searching for Users...");
    // Assume success.
    String nextAction = "success";

    
    // A "loginName" request parameter replaces the form's login name, but only when present; an
    // absent parameter keeps the form's value.
    String loginNameFromPreferenceTemplate = request.getParameter("loginName");
	if(loginNameFromPreferenceTemplate != null)
		userSearchForm.setLoginName(loginNameFromPreferenceTemplate);
   
    // Checked before any search or attribute setup, so a request such as state=x returns "x" with
    // no results and no searchFrom or userSelectionType attributes.
    String adminFallbackMode = request.getParameter("state");
    if (adminFallbackMode!=null && !adminFallbackMode.equals(""))
    {
    	return adminFallbackMode;
    }
    
    // Copied only when non-empty, so the page can tell an unset value from a blank one by the
    // attribute being absent.
    if(userSearchForm.getSearchFrom() != null && !userSearchForm.getSearchFrom().equals(""))
    	request.setAttribute("searchFrom",userSearchForm.getSearchFrom());
    if(userSearchForm.getUserSelectionType() != null && !userSearchForm.getUserSelectionType().equals(""))
    	request.setAttribute("userSelectionType",userSearchForm.getUserSelectionType());
    
    String strFirstName = userSearchForm.getFirstName();
    String strLastName = userSearchForm.getLastName();
    String strDepartment = userSearchForm.getDepartment();
    String strRole = userSearchForm.getRole();
    String strUserGroupID = userSearchForm.getUserGroupId();
    String strUserID = userSearchForm.getUserId();
    String loginName = userSearchForm.getLoginName();
    String operator = userSearchForm.getOperator();
    userSearchForm.getDestinationUnitId();
    userSearchForm.getApplyURL();
    userSearchForm.getUnit();
    userSearchForm.getDestinationFrame();
    
    
    try
    {
       // UserHelper turns blank group and user IDs into no filter and treats "-1" in department or
       // role as no filter, which is the value reset puts there. It calls role.equals and
       // department.equals without a null check.
       List list = UserHelper.performUserSearch(strFirstName, strLastName, strUserGroupID, strUserID, loginName, strDepartment,strRole, operator, securitySession);
       // Null, the shared empty list and any list with no entries all take the no_results branch.
       if (list != null && list != Collections.EMPTY_LIST && list.size() != 0)
       {
          log.info("Users found.");
          request.setAttribute("userSearchResults", list);
       }
       else
       {
          log.info("No users found.");
          nextAction = "no_results";
          request.setAttribute("infoMsgs", "There are no users matching your search criteria.");
       }
    }
    catch (BaseTeamsException teamsEx)
    {
    	// Only BaseTeamsException is turned into the "error" forward; any other exception leaves
    	// execute, since execute declares throws Exception.
    	log.error("Error in searching for users." ,teamsEx);
    	nextAction = "error";
    	 request.setAttribute("errMsgs", "Eldanex encountered a search error.  Please contact the Eldanex administrator.");
    }

    log.trace("<<SearchUsersAction");
    return nextAction;
  }
	
  /**
   * Resets the form only the first time, since reset sets the isReset flag and nothing shown
   * clears it; later calls return the form as it is.
   */
  @Override
  public UserSearchForm getModel() {

    if (!userSearchForm.isReset())
    	userSearchForm.reset();
    
    return userSearchForm;
  }
  
  public UserSearchForm getUserSearchForm() {
	  return userSearchForm;
  }
  
  public void validate() {
	// Fails when every search field is null, which means the form was never reset and never filled
	// in.
	if (userSearchForm.getFirstName() == null && userSearchForm.getLastName() == null &&
		userSearchForm.getUserId()	 == null && userSearchForm.getLoginName() == null &&
		userSearchForm.getUserGroupId() == null && userSearchForm.getDepartment() == null && 
		userSearchForm.getRole() 	 	== null){
			ServletActionContext.getRequest().setAttribute("errMsgs", "Eldanex is unable to perform the search because your search criteria are incomplete or invalid");
			// The action error carries empty text; the visible message comes from the errMsgs
			// request attribute set just before.
			addActionError("");
		}
	else if (userSearchForm.getFirstName() != null && userSearchForm.getFirstName().equals("") && 
			userSearchForm.getLastName() != null && userSearchForm.getLastName().equals("") &&	
			userSearchForm.getUserId() == null && 
			userSearchForm.getLoginName() != null && userSearchForm.getLoginName().equals("")  &&
			userSearchForm.getUserGroupId() != null && userSearchForm.getUserGroupId().equals("") &&
			userSearchForm.getDepartment() != null && userSearchForm.getDepartment().equals("-1") && 
			userSearchForm.getRole() != null && userSearchForm.getRole().equals("-1")) {
			// Also fails for an untouched reset-style form: blank names, login and group, null
			// user ID, and "-1" in both department and role. A form with any one real value
			// passes.
			ServletActionContext.getRequest().setAttribute("errMsgs", "Eldanex is unable to perform the search because your " +
					"search criteria are incomplete or invalid");
			addActionError("");
		}
  }


}

/*
 * Runs an admin search from the criteria bound to its form and picks the next view from the
 * outcome. It returns "no_results" with an info message when nothing matches, and "error" with an
 * error message when the search throws BaseTeamsException. Otherwise it returns "success" and
 * places the list in the "adminSearchResults" request attribute that DisplayAdminSearchAction
 * reads. Any other exception propagates out of execute.
 */
package com.eldanex.web.user.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.user.form.AdminSearchForm;
import com.eldanex.web.user.helper.UserHelper;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SearchAdminsAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(SearchAdminsAction.class);

    private AdminSearchForm adminSearchForm = new AdminSearchForm();

    @Override
    public String execute(SecuritySession securitySession,
                          HttpServletRequest request,
                          HttpServletResponse response)
            throws Exception
    {
        log.trace(">>SearchAdminsAction");
        log.info("Searching for Admins...");
        String action = "success";

        String state = request.getParameter("state");

        // A non-empty state parameter is returned unchanged as the result, skipping the search and
        // setting no request attributes; for example, state=reset returns "reset".
        if (state != null && !state.equals(""))
            return state;

        String firstName = adminSearchForm.getFirstName();
        String lastName = adminSearchForm.getLastName();
        String department = adminSearchForm.getDepartment();
        String role = adminSearchForm.getRole();
        String userGroupID = adminSearchForm.getUserGroupId();
        String userID = adminSearchForm.getUserId();
        String loginName = adminSearchForm.getLoginName();
        String operator = adminSearchForm.getOperator();
        adminSearchForm.getDestinationUnitId();
        adminSearchForm.getApplyURL();
        adminSearchForm.getUnit();
        adminSearchForm.getDestinationFrame();
        String adminType = adminSearchForm.getAdminType();

        try
        {
            // The arguments go in a different order from the reads above, with userGroupID, userID
            // and loginName before department and role; all are Strings, so a swap would still
            // compile.
            List searchResults =
                    UserHelper.performAdminSearch(firstName,
                                                   lastName,
                                                   userGroupID,
                                                   userID,
                                                   loginName,
                                                   department,
                                                   role,
                                                   operator,
                                                   adminType,
                                                   securitySession);

            // Null, the shared empty list and a zero-size list all count as no match.
            if (searchResults == null ||
                    searchResults == Collections.EMPTY_LIST ||
                    searchResults.size() == 0)
            {
                log.info("No admins found.");
                action = "no_results";
                request.setAttribute("infoMsgs", "There are no administrators matching your search criteria.");
            }
            else
            {
                log.info("Admins found.");
                // The list is handed on only through this request attribute; the form's own search
                // results are not set here.
                request.setAttribute("adminSearchResults", searchResults);
            }
        }
        catch (BaseTeamsException e)
        {
            log.error("Error in searching for admins.", e);
            // Messages go into request attributes as plain strings, not into the form.
            action = "error";
            request.setAttribute("errMsgs", "Eldanex encountered a search error.  Please contact the Eldanex administrator.");
        }

        log.trace("<<SearchAdminsAction");
        return action;
    }

    @Override
    public AdminSearchForm getModel() {
        return adminSearchForm;
    }
}

/*
 * Prepares the admin search page. It takes any results left in the "adminSearchResults" request
 * attribute, loads the roles and departments for the session, translates their labels for the
 * request's locale, and stores all of this on one form held as a field, which getModel hands to
 * the framework. It always returns "success". When no results were left in the request, the form
 * simply gets null.
 */
package com.eldanex.web.user.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.user.form.AdminSearchForm;
import com.eldanex.web.user.helper.UserHelper;
import com.privoza.servlet.common.LocaleAdapter;
import com.weldero.web.struts.BaseAbstractAction;
import com.weldero.web.struts.LabelValueBean;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayAdminSearchAction extends BaseAbstractAction {
    private static final Log log = LogFactory.getLog(DisplayAdminSearchAction.class);
    private AdminSearchForm adminSearchForm = new AdminSearchForm();

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>DisplayAdminSearchAction");
        String action = "success";

        //set the search results as returned from SearchAdminsAction
        List searchResults = (List) request.getAttribute("adminSearchResults");
        // SearchAdminsAction sets this attribute only when its search finds admins; otherwise null
        // reaches the form here.
        adminSearchForm.setSearchResults(searchResults);

        // Get the Roles
        List roles = UserHelper.retrieveRoles(securitySession);
        //set label to locale specific
        localizeValueLabelBeanList(roles, request);
        adminSearchForm.setRoles(roles);
        // The lookup is built after localizing, from the same bean objects whose labels were just
        // replaced in place.
        adminSearchForm.setRoleLookup(UserHelper.createLookup(roles));

        // Get the Departments
        List departments = UserHelper.retrieveDepartments(securitySession);
        localizeValueLabelBeanList(departments, request);
        adminSearchForm.setDepartments(departments);
        adminSearchForm.setDepartmentLookup(UserHelper.createLookup(departments));

        // Display the search panel with results.

        log.trace("<<DisplayAdminSearchAction");
        return action;
    }

    /**
     * updates the label of the data list to locale specific label
     * @param valueLabelBeanList
     * @param request
     */
    private void localizeValueLabelBeanList(List valueLabelBeanList, HttpServletRequest request){

        // Changes each bean in place and returns nothing. The list must be non-null and hold only
        // LabelValueBean instances, or the iterator call or the cast fails. The existing label
        // doubles as the message key, and a null lookup result leaves it unchanged.
        for (Iterator iterator = valueLabelBeanList.iterator(); iterator.hasNext();) {
            LabelValueBean labelValueBean = (LabelValueBean) iterator.next();
            String label = labelValueBean.getLabel();
            String newLabel = LocaleAdapter.getText(request, label, "ttsg_teams.common.teamsi18n.TeamsDBMessageBundle");
            if (newLabel!=null){
                labelValueBean.setLabel(newLabel);
            }
        }

    }

    @Override
    public AdminSearchForm getModel() {
        return adminSearchForm;
    }

    /**
     * @return the adminSearchForm
     */
    public AdminSearchForm getAdminSearchForm() {
        return adminSearchForm;
    }
}

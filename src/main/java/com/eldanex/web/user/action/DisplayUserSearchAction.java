/*
 * Prepares the user search page much like the admin one, reading results from the
 * "userSearchResults" request attribute, but it also copies two optional request parameters,
 * searchFrom and userSelectionType, onto the form. Roles and departments are loaded for the
 * session, their labels localized, and lookups built from them. The form, kept as a field, is what
 * getModel returns, and the result is always "success".
 */
package com.eldanex.web.user.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.user.form.UserSearchForm;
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

public class DisplayUserSearchAction extends BaseAbstractAction {
    private static final long serialVersionUID = 5512621096280862931L;

    private static final Log log = LogFactory.getLog(DisplayUserSearchAction.class);

    private UserSearchForm userSearchForm = new UserSearchForm();

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>DisplayUserSearchAction");
        String action = "success";

        String searchFrom = request.getParameter("searchFrom");

        // Each of these two parameters is copied only when present, so a missing one leaves the
        // form's current value as it is rather than clearing it to null.
        if (searchFrom != null) {
            userSearchForm.setSearchFrom(searchFrom);
        }

        String userSelectionType = request.getParameter("userSelectionType");

        if (userSelectionType != null) {
            userSearchForm.setUserSelectionType(userSelectionType);
        }

        //set the search results
        List searchResults = (List) request.getAttribute("userSearchResults");
        // There is no null check: if no results were stored under this attribute, the form
        // receives null.
        userSearchForm.setSearchResults(searchResults);

        // Get the Roles
        List roles = UserHelper.retrieveRoles(securitySession);
        //set label to locale specific
        localizeValueLabelBeanList(roles, request);
        userSearchForm.setRoles(roles);
        // The lookup is created after localization, so it is built from beans already carrying
        // translated labels.
        userSearchForm.setRoleLookup(UserHelper.createLookup(roles));

        // Get the Departments
        List departments = UserHelper.retrieveDepartments(securitySession);
        localizeValueLabelBeanList(departments, request);
        userSearchForm.setDepartments(departments);
        userSearchForm.setDepartmentLookup(UserHelper.createLookup(departments));

        // Display the search panel with results.

        log.trace("<<DisplayUserSearchAction");
        return action;
    }

    /**
     * updates the label of the data list to locale specific label
     *
     * @param valueLabelBeanList
     * @param request
     */
    private void localizeValueLabelBeanList(List valueLabelBeanList, HttpServletRequest request) {

        // Each label serves as the key into the message bundle; it is replaced in place when a
        // translation comes back and kept when the lookup returns null. A null list or an element
        // that is not a LabelValueBean makes this throw.
        for (Iterator iterator = valueLabelBeanList.iterator(); iterator.hasNext();) {
            LabelValueBean labelValueBean = (LabelValueBean) iterator.next();
            String label = labelValueBean.getLabel();
            String newLabel = LocaleAdapter.getText(request, label, "ttsg_teams.common.teamsi18n.TeamsDBMessageBundle");
            if (newLabel != null) {
                labelValueBean.setLabel(newLabel);
            }
        }

    }

    @Override
    public UserSearchForm getModel() {
        return userSearchForm;
    }

    /**
     * @return the userSearchForm
     */
    public UserSearchForm getUserSearchForm() {
        return userSearchForm;
    }
}

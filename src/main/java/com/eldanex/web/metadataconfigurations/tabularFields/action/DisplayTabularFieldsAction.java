/*
 * Lists every tabular field with a per-field editable flag, after the METADATA:CONFIGURE token
 * check. The sort column and direction come from request parameters; when those are absent or
 * empty, they fall back to the values saved in the HTTP session by an earlier request. The tables
 * are sorted by TabularFieldComparator and placed in the form together with a map from table id
 * string to editable flag. Finally, performCleanup is called on the Teams session, and then a
 * TabularFieldCleanup job is added to it.
 */
package com.eldanex.web.metadataconfigurations.tabularFields.action;

import com.eldanex.metadata.MetaTableEditPermission;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.tabularFields.TabularFieldComparator;
import com.eldanex.web.metadataconfigurations.tabularFields.form.DisplayTabularFieldsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Lists all tabular fields, sorted, together with their edit permissions.
 */
public class DisplayTabularFieldsAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(DisplayTabularFieldsAction.class);
    private DisplayTabularFieldsForm displayTabularFieldsForm = new DisplayTabularFieldsForm();

    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>DisplayTabularFieldsAction");
        String action = "success";
        // do Token based security check
        if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        MetadataTable allTabularFields[] = null;
        MetaTableEditPermission permissions[] = null;
        Map<String, Boolean> permissionsMap = new HashMap<String, Boolean>();
        request.setAttribute("template_icon", "/teams/images/common/icons/title_metadata48.svg");
        // These parameters are optional. Either one may be null or empty on the first visit.
        String tabularFieldsSortBy = request.getParameter("tabularFieldsSortBy");
        String tabularFieldsSortOrder = request.getParameter("tabularFieldsSortOrder");

        //store sortBy order in the session in case of displaying the fields and they navigate away and come back
        if (tabularFieldsSortBy != null && !tabularFieldsSortBy.equals("")) {
            // A non-empty value is remembered in the session. For example, a request with
            // tabularFieldsSortBy=name stores "name", and a later request without the parameter
            // reuses "name".
            request.getSession().setAttribute("tabularFieldsSortBy", tabularFieldsSortBy);
        } else {
            // Falls back to the remembered value, which is null if none was ever stored. In that
            // case null is what reaches the comparator.
            tabularFieldsSortBy = (String) request.getSession().getAttribute("tabularFieldsSortBy");
        }
        if (tabularFieldsSortOrder != null && !tabularFieldsSortOrder.equals("")) {
            request.getSession().setAttribute("tabularFieldsSortOrder", tabularFieldsSortOrder);
        } else {
            tabularFieldsSortOrder = (String) request.getSession().getAttribute("tabularFieldsSortOrder");
        }

        allTabularFields = MetadataConfigurationServices.getInstance().retrieveAllMetadataTables(securitySession, false);
        permissions = MetadataConfigurationServices.getInstance().retrieveMRDMetadataTableEditPermissions(securitySession);

        for (int i = 0; i < permissions.length; i++) {
            // The map is keyed by the id's string form. If two permissions share an id, the later
            // one overwrites the earlier.
            permissionsMap.put(permissions[i].getId().asString(), Boolean.valueOf(permissions[i].isEditable()));
        }

        if (allTabularFields != null) {
            // Sorting the Arrays.asList view reorders allTabularFields in place, so the array
            // handed to the form below is already sorted.
            Collections.sort(Arrays.asList(allTabularFields), new TabularFieldComparator(tabularFieldsSortBy, tabularFieldsSortOrder));
        }

        displayTabularFieldsForm.setTabularFields(allTabularFields);
        displayTabularFieldsForm.setTabularFieldPermissions(permissionsMap);

        Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
        // The Teams session comes from a request attribute. performCleanup runs on the HTTP
        // session before this action adds its own cleanup job.
        teamsSession.performCleanup(request.getSession());
        teamsSession.addCleanupJob(new TabularFieldCleanup("LookupDomainCleanup"));

        log.info("<<DisplayTabularFieldsAction.......... ");
        return action;
    }

    /*
     * (non-Javadoc)
     * @see com.weldero.web.struts.BaseAbstractAction#getModel()
     */
    @Override
    public DisplayTabularFieldsForm getModel() {
        // Returns the form filled by execute.
        return displayTabularFieldsForm;
    }

    
    /**
     * @return the displayTabularFieldsForm
     */
    public DisplayTabularFieldsForm getDisplayTabularFieldsForm() {
        return displayTabularFieldsForm;
    }

}

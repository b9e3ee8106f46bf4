/*
 * Opens a stored search configuration for viewing or editing. After the administrator check, it
 * copies the configuration's settings into the form and sets the page's default data. It then
 * rebuilds both session lists from the stored configuration, one CandidateSearchField per
 * candidate id and the fixed rows from SearchConfigurationHelper.getFixedSearchFields. Any unsaved
 * edits in the earlier session lists are lost.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.search.SearchConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.CandidateSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.form.SearchConfigurationForm;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class behind the view and edit search configuration page. It loads the configuration
 * named by "searchConfigId" into the form and its fields into the session lists
 * "candidateSearchFields" and "fixedSearchFields", which the field and save actions change.
 */
public class ShowSearchConfiguratonAction extends BaseAbstractAction {

    private static final long serialVersionUID = 1L;
    private static final Log log = LogFactory.getLog(ShowSearchConfiguratonAction.class);
    private SearchConfigurationForm searchConfigurationForm = new SearchConfigurationForm();

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        log.trace(">>ShowSearchConfiguratonAction");
        if (!securitySession.isSystemAdministrator()) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // The id must be a decimal long. A missing or non-numeric value makes Long.parseLong throw
        // NumberFormatException, which leaves execute.
        String searchConfigId = cleaner.clean(request.getParameter("searchConfigId"));
        String type = cleaner.clean(request.getParameter("type"));
        // Any type other than "view" clears the session's viewOnly flag, and a missing type leaves
        // the flag as it was.
        if (type != null && !"view".equals(type)) {
            request.getSession().removeAttribute("viewOnly");
        }
        request.setAttribute("type", type);
        SearchConfiguration config = AssetSearchServices.getInstance().retrieveSearchConfigurationById(
                new TeamsNumberIdentifier(Long.parseLong(searchConfigId)), securitySession);
        searchConfigurationForm.setId(config.getId().asLong());
        searchConfigurationForm.setName(config.getName());
        searchConfigurationForm.setDescription(config.getDescription());
        searchConfigurationForm.setRestrictionContext(config.getRestrictionContext());
        searchConfigurationForm.setFacetConfigurationId(config.getFacetConfigurationId() == null ? null : config.getFacetConfigurationId().asString());
        searchConfigurationForm.setUserGroupIds(config.getUserGroupIds().toArray(new String[0]));

        SearchConfigurationHelper.constructDefaultData(request, securitySession);
        List<SearchField> candidateSearchFields = new ArrayList<SearchField>();
        for (String fieldId : config.getCandidateFieldIds()) {
            // Candidate labels follow list position (Search_0, Search_1, and so on), the same
            // scheme the fixed rows use, so the save action reads each row's posted value by its
            // label.
            CandidateSearchField candidate = new CandidateSearchField("Search_" + candidateSearchFields.size());
            candidate.setFieldId(fieldId);
            candidateSearchFields.add(candidate);
        }
        request.setAttribute("searchConfigId", searchConfigId);
        request.getSession().setAttribute("candidateSearchFields", candidateSearchFields);
        // Both lists are replaced on every show, so rows from an earlier configuration never carry
        // over.
        request.getSession().setAttribute("fixedSearchFields", SearchConfigurationHelper.getFixedSearchFields(config, securitySession));
        log.trace("<<ShowSearchConfiguratonAction");
        return "success";
    }

    @Override
    public SearchConfigurationForm getModel() {
        return searchConfigurationForm;
    }

    public SearchConfigurationForm getSearchConfigurationForm() {
        return searchConfigurationForm;
    }
}

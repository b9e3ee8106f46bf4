/*
 * Saves the edit page's changes into a new or stored search configuration. It first rebuilds the
 * page's default data, then loads the stored configuration or starts a new one and copies the
 * form's settings into it. Next each session row reads its posted values, the candidate rows
 * become field ids, and the fixed rows become conditions through
 * SearchConfigurationHelper.createFixedFields. A session list that is missing leaves that part of
 * the configuration as stored.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.search.SearchConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.CandidateSearchField;
import com.eldanex.web.searchconfiguration.FixedSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.form.SearchConfigurationForm;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is used to save the search configuration: its basic details, its candidate fields
 * and its fixed conditions as posted with the session rows. A new configuration is created; a
 * stored one is locked, updated and unlocked. Any BaseTeamsException returns "error" with the
 * default data the edit page needs to be shown again.
 */
public class SaveSearchConfiguratonAction extends BaseAbstractAction {

    private static final long serialVersionUID = 1L;
    private static final Log log = LogFactory.getLog(SaveSearchConfiguratonAction.class);
    /**
     * getModel returns this form, and execute reads the posted settings from it.
     */
    private SearchConfigurationForm searchConfigurationForm = new SearchConfigurationForm();

    @SuppressWarnings("unchecked")
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        log.trace(">>SaveSearchConfiguratonAction");
        // Only system administrators may save. Anyone else gets access_denied before anything is
        // read or stored.
        if (!securitySession.isSystemAdministrator()) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        String action = "success";
        Long id = searchConfigurationForm.getId();
        boolean isNew = id == null || id == 0;
        // Set only after the lock call returns, so finally unlocks only a configuration this call
        // locked, even when the update then throws.
        boolean locked = false;
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        try {
            // the field rows read their data types from the page's default data
            SearchConfigurationHelper.constructDefaultData(request, securitySession);
            SearchConfiguration config = isNew ? new SearchConfiguration()
                    : AssetSearchServices.getInstance().retrieveSearchConfigurationById(new TeamsNumberIdentifier(id), securitySession);
            config.setName(searchConfigurationForm.getName());
            config.setDescription(searchConfigurationForm.getDescription());
            config.setRestrictionContext(searchConfigurationForm.getRestrictionContext());
            String facetConfigurationId = searchConfigurationForm.getFacetConfigurationId();
            // Only a non-empty, all-digit id becomes a facet configuration id: "42" gives 42,
            // while "", "abc" or null clear it. A digit string beyond the long range makes
            // parseLong throw NumberFormatException, which the BaseTeamsException handler does not
            // catch.
            config.setFacetConfigurationId(StringUtils.isNumeric(facetConfigurationId) && !facetConfigurationId.isEmpty()
                    ? new TeamsNumberIdentifier(Long.parseLong(facetConfigurationId)) : null);
            // User group ids are replaced rather than merged, and a null array leaves the
            // configuration with none.
            config.getUserGroupIds().clear();
            if (searchConfigurationForm.getUserGroupIds() != null) {
                config.getUserGroupIds().addAll(Arrays.asList(searchConfigurationForm.getUserGroupIds()));
            }
            List<SearchField> candidateSearchFields = (List<SearchField>) request.getSession().getAttribute("candidateSearchFields");
            // The stored candidate ids are cleared only when the session holds rows, so a save
            // without that list keeps the old ids.
            if (candidateSearchFields != null) {
                config.getCandidateFieldIds().clear();
            }
            for (SearchField field : candidateSearchFields == null ? new ArrayList<SearchField>() : candidateSearchFields) {
                // populateValue runs first so the row's field id matches the posted choice. Rows
                // left with no field or on "-PROPERTY-" are not saved.
                field.populateValue(request);
                String fieldId = ((CandidateSearchField) field).getFieldId();
                if (fieldId != null && !"-PROPERTY-".equals(fieldId)) {
                    config.getCandidateFieldIds().add(fieldId);
                }
            }
            List<FixedSearchField> fixedSearchFields = (List<FixedSearchField>) request.getSession().getAttribute("fixedSearchFields");
            if (fixedSearchFields != null) {
                // Every fixed row, table rows included, reads its posted values before conversion,
                // because createFixedFields only reads the rows.
                for (FixedSearchField field : fixedSearchFields) {
                    field.populateValue(request);
                }
                config.getFixedFields().clear();
                config.getFixedFields().addAll(SearchConfigurationHelper.createFixedFields(fixedSearchFields));
            }
            String name = cleaner.clean(searchConfigurationForm.getName());
            if (isNew) {
                AssetSearchServices.getInstance().createSearchConfiguration(config, securitySession);
                request.setAttribute("infoMsgs", "\"" + name + "\" Search Configuration is saved successfully.");
            } else {
                // The lock uses the loaded configuration's id and finally unlocks by the form id.
                // These are the same because the configuration was retrieved by that id.
                AssetSearchServices.getInstance().lockSearchConfiguration(config.getId(), securitySession);
                locked = true;
                AssetSearchServices.getInstance().updateSearchConfiguration(config, securitySession);
                request.setAttribute("infoMsgs", "\"" + name + "\" Search Configuration is updated successfully.");
            }
        } catch (BaseTeamsException be) {
            // The cause's message is shown when there is one. The default data set at the start of
            // the try lets the page render again, unless the exception came from
            // constructDefaultData itself.
            request.setAttribute("errMsgs", be.getCause() != null ? be.getCause().getMessage() : be.getMessage());
            action = "error";
        } finally {
            if (locked) {
                AssetSearchServices.getInstance().unlockSearchConfiguration(new TeamsNumberIdentifier(id), securitySession);
            }
        }
        log.trace("<<SaveSearchConfiguratonAction");
        return action;
    }

    @Override
    public SearchConfigurationForm getModel() {
        return searchConfigurationForm;
    }

    public SearchConfigurationForm getSearchConfigurationForm() {
        return searchConfigurationForm;
    }
}

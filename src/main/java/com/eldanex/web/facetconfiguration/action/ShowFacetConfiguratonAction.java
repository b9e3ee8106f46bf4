/*
 * Prepares the view or edit page for one stored facet configuration, for system administrators
 * only. It loads the configuration named by the facetConfigId parameter and copies its settings
 * into the form. It gathers every metadata field across all models, keeps those that can be
 * offered as facets, and loads the numeric and date interval profiles. The configuration's facet
 * fields are sorted and stored in the HTTP session under "facetFields". There the delete and save
 * actions read and edit them, and FacetConfigurationCleanup removes them.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalProfileConstants;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.FacetConfigurationHelper;
import com.eldanex.web.facetconfiguration.FacetField;
import com.eldanex.web.facetconfiguration.FacetFieldComparator;
import com.eldanex.web.facetconfiguration.form.FacetConfigurationForm;
import com.eldanex.web.searchconfiguration.MetadataFieldComparator;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class behind the view and edit facet configuration jsp.
 * 
 * 
 */
public class ShowFacetConfiguratonAction extends BaseAbstractAction {

    /** UID **/
    private static final long serialVersionUID = -1361238113853342043L;
    private static final Log log = LogFactory.getLog(ShowFacetConfiguratonAction.class);
    /** form object **/
    private FacetConfigurationForm facetConfigurationForm = new FacetConfigurationForm();

    /**
     * Returns "access_denied" for non-administrators and otherwise "success". A failure in parsing
     * the id or in any service call propagates.
     */
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        log.trace(">>"+ShowFacetConfiguratonAction.class.getSimpleName());
        String action=  "success";
        if(!securitySession.isSystemAdministrator()) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        String facetConfigId = request.getParameter("facetConfigId");
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		String type = request.getParameter("type");
		// Both parameters are cleaned before use. The cleaned id is what gets parsed and what is
		// stored on the request and the session.
		facetConfigId = cleaner.clean(facetConfigId);
		type = cleaner.clean(type);
        log.debug(" Facet Configuration Id -- " + facetConfigId + " Type --- " + type);
        /** If the configuration is not in "view" mode, remove the view-only flag from session **/
        if(type != null && !"view".equals(type)) {
            request.getSession().removeAttribute("viewOnly");
        }
        request.setAttribute("type", type);
        // Long.parseLong throws NumberFormatException for an id that is not a decimal long.
        FacetConfiguration facetConfiguration = AssetSearchServices.getInstance().retrieveFacetConfigurationById(
                new TeamsNumberIdentifier(Long.parseLong(facetConfigId)), securitySession);
        
        /** Set the retrieved facet configuration details into form object **/
        facetConfigurationForm.setId(facetConfiguration.getId().asLong());
        facetConfigurationForm.setName(facetConfiguration.getName());
        facetConfigurationForm.setDescription(facetConfiguration.getDescription());
        facetConfigurationForm.setDefaultFacetsDisplayed(facetConfiguration.getDefaultFacetsDisplayed());
        facetConfigurationForm.setDefaultFacetValuesDisplayed(facetConfiguration.getDefaultFacetValuesDisplayed());
        facetConfigurationForm.setFacetValueLimit(facetConfiguration.getFacetValueLimit());
        facetConfigurationForm.setFacetValueOrder(facetConfiguration.getFacetValueOrder());
        facetConfigurationForm.setMinAssetCount(facetConfiguration.getMinAssetCount());
        facetConfigurationForm.setMinFacetvalues(facetConfiguration.getMinFacetvalues());
        
        /** Get all Metadata Fields **/
        MetadataModel[] metadataModels =  MetadataServices.getInstance().retrieveAllModels(securitySession);
        Map<String, MetadataField> metadataFieldsList = new HashMap<String, MetadataField>();
        for(MetadataModel metadataModel : metadataModels) {
            MetadataField[] metadataFieldArray = metadataModel.getAllMetadataFields();
            if(metadataFieldArray != null && metadataFieldArray.length > 0) {
                for(MetadataField metadataField : metadataFieldArray) {
                    metadataFieldsList.put(metadataField.getId().asString(),  metadataField);
                }
            }
        }
        // Built from HashMap values, so the order of metadataFields is not defined; only the
        // candidate array is sorted below.
        MetadataField[] metadataFields = ((MetadataField[]) metadataFieldsList.values().toArray(
                new MetadataField[metadataFieldsList.size()]));
        List<MetadataField> candidateFacetableFields = null;
        Map<MetadataField,Integer> metaDataMap = new HashMap<MetadataField,Integer>();
        /*  Show metadata fields that are enabled and searchable and is Facetable,
         * excluding BLOB and CLOB fields. */
        if (null != metadataFields) {
            candidateFacetableFields = new ArrayList<MetadataField>();
            for (MetadataField metadataField : metadataFields) {
                // A field is kept only if it is enabled, searchable and facetable and its type is
                // not BLOB or CLOB. The type check ignores case, so "blob" is excluded too, and a
                // field with a null data type passes this test.
                if (metadataField.isEnabled() && metadataField.isSearchable() && metadataField.isFacetable()
                        && !("BLOB".equalsIgnoreCase(metadataField.getDataType()))
                        && !("CLOB".equalsIgnoreCase(metadataField.getDataType()))) {
                    candidateFacetableFields.add(metadataField);
                }
            }
        }
        
        /** Get Numeric profile details **/
        List<IntervalFacetProfile> numericProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(true, IntervalProfileConstants.PROFILE_TYPES.NUMERIC , securitySession);
        IntervalFacetProfile[] numericProfilesArray = numericProfiles.toArray(new IntervalFacetProfile[numericProfiles.size()]);
        /** Get Date Interval Profiles **/
        List<IntervalFacetProfile> dateProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(true, IntervalProfileConstants.PROFILE_TYPES.DATE , securitySession);
        IntervalFacetProfile[] dateProfilesArray = dateProfiles.toArray(new IntervalFacetProfile[dateProfiles.size()]);

        List<FacetField> facetFields = new ArrayList<FacetField>();
		facetFields = FacetConfigurationHelper.getFacetFieldsFromFacetConfig(
				facetConfiguration, securitySession);

		// The array is a sorted copy for display. candidateFacetableFields itself stays in map
		// order when passed to getFieldIdToTypeMap.
		MetadataField[] candidateFacetableFieldsArray = (MetadataField[]) candidateFacetableFields
				.toArray(new MetadataField[candidateFacetableFields.size()]);
		Arrays.sort(candidateFacetableFieldsArray, new MetadataFieldComparator());

        // facetConfigId goes on both the request and the session, as the cleaned string.
        request.setAttribute("facetConfigId", facetConfigId);        
        request.getSession().setAttribute("facetConfigId", facetConfigId);
        // metadataFields is the full, unfiltered set, while candidateMetadataFields holds only the
        // facetable ones.
        request.setAttribute("metadataFields", metadataFields);
        request.setAttribute("candidateMetadataFields", candidateFacetableFieldsArray);
        request.setAttribute("numericIntervalProfiles", numericProfilesArray);
        request.setAttribute("dateIntervalProfiles", dateProfilesArray);
        Map<String, String> fieldIdToTypemap = FacetConfigurationHelper.getFieldIdToTypeMap(candidateFacetableFields, request);
        // Stored under "fieldIdtoTypeMap", with that exact casing.
        request.getSession().setAttribute("fieldIdtoTypeMap", fieldIdToTypemap);
        log.debug("Facet Fields Size -- " + facetFields.size());
        /** Sort the facet fields.  **/
        Collections.sort(facetFields, new FacetFieldComparator());
        /** Store facet fields in session (to render in UI). **/
        
        request.getSession().setAttribute("facetFields", facetFields);
        log.trace("<<"+ShowFacetConfiguratonAction.class.getSimpleName());
        return action;
    }

    /**
     * Returns the form filled above, the same instance as getFacetConfigurationForm.
     */
    @Override
    public FacetConfigurationForm getModel() {
        return facetConfigurationForm;
    }

    public FacetConfigurationForm getFacetConfigurationForm() {
        return facetConfigurationForm;
    }
}

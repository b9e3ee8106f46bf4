/*
 * Handles removal of one facet field from the facet configuration being edited, for system
 * administrators only. The field list lives in the HTTP session under "facetFields", where the
 * show action puts it, and it is edited in place. Each field gets populateValue(request), the
 * entry at the fieldIndex request parameter is removed, the rest are relabelled in order, and the
 * list is sorted. Numeric and date interval profiles are put on the request for the re-rendered
 * page.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalProfileConstants;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.FacetConfigurationHelper;
import com.eldanex.web.facetconfiguration.FacetField;
import com.eldanex.web.facetconfiguration.FacetFieldComparator;
import com.eldanex.web.facetconfiguration.form.FacetConfigurationForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Deletes a facet field from the facet configuration page.
 * 
 */
public class DeleteFacetFieldAction extends  BaseAbstractAction {

    /** UID **/
    private static final long serialVersionUID = -8769898411187946768L;
    private static final Log log = LogFactory.getLog(DeleteFacetFieldAction.class);
    /** form object **/
    private FacetConfigurationForm facetConfigurationForm = new FacetConfigurationForm();

    /**
     * Returns "access_denied" with an error message for non-administrators and otherwise always
     * "success". A missing session list or a missing fieldIndex just skips the removal.
     */
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        log.trace(">>"+DeleteFacetFieldAction.class.getSimpleName());
        String action= "success";
        if(!securitySession.isSystemAdministrator()) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        FacetConfigurationHelper.constructDefaultData(request, securitySession);
        // This is the session's own list, so the removal, relabelling and sorting below change
        // session state without setting the attribute again.
        List<FacetField> facetFields = (List<FacetField>) request.getSession().getAttribute("facetFields");
        if(facetFields!=null){
            // populateValue runs on every field, including the one about to be removed, before the
            // index is applied.
            for (FacetField facetField : facetFields) {
                facetField.populateValue(request);
            }
        }
        String fieldIndex = request.getParameter("fieldIndex");
        if(fieldIndex != null && facetFields != null) {
            /** Remove the deleted facet field and relabel the remaining ones */
            log.debug("Deleted candidate search field index -- " + fieldIndex);
            // parseInt yields an int, so List.remove(int) removes by position, not by value. A
            // non-numeric value throws NumberFormatException, and an index outside 0..size-1
            // throws IndexOutOfBoundsException; either one leaves execute.
            facetFields.remove(Integer.parseInt(fieldIndex));
            // Labels are reassigned from the current list order: deleting index 1 from Facet_0,
            // Facet_1, Facet_2 leaves two fields labelled Facet_0 and Facet_1.
            int i = 0;
            if(facetFields!=null){
                for (FacetField facetField : facetFields) {
                    if(fieldIndex != null) {
                        facetField.setLabel("Facet_"+i);
                    }
                    i++;
                }
            }
        }
        /** Get Numeric Interval Profiles **/
        List<IntervalFacetProfile> numericProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(true, IntervalProfileConstants.PROFILE_TYPES.NUMERIC ,securitySession);
        IntervalFacetProfile[] numericProfilesArray = numericProfiles.toArray(new IntervalFacetProfile[numericProfiles.size()]);
        /** Get Date Interval Profiles **/
        List<IntervalFacetProfile> dateProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(true, IntervalProfileConstants.PROFILE_TYPES.DATE , securitySession);
        IntervalFacetProfile[] dateProfilesArray = dateProfiles.toArray(new IntervalFacetProfile[dateProfiles.size()]);
        // Same request attribute names that the show and save actions set.
        request.setAttribute("numericIntervalProfiles", numericProfilesArray);
        request.setAttribute("dateIntervalProfiles", dateProfilesArray);
        /** Sort the facet fields.  **/
        if(facetFields!=null){
            // Sorting comes after relabelling, so the FacetFieldComparator order need not match
            // the Facet_n label order.
            Collections.sort(facetFields, new FacetFieldComparator());
        }
        log.trace("<<"+DeleteFacetFieldAction.class.getSimpleName());
        return action;
    }

    @Override
    public Object getModel() {
        return facetConfigurationForm;
    }
    
    /** facetConfigurationForm getter method **/
    public FacetConfigurationForm getFacetConfigurationForm() {
        return facetConfigurationForm;
    }
    
}

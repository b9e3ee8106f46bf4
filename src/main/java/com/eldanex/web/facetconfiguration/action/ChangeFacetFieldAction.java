/*
 * Handles a change to the facet rows without adding one. It rebuilds the default data and
 * reapplies the request parameters to each row in the session list "facetFields". It then re-sorts
 * the rows by sequence, so an edited sequence moves its row, and stores the list back in the
 * session. The numeric and date interval profiles go on the request as arrays for the page.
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

public class ChangeFacetFieldAction extends BaseAbstractAction {

	private static final long serialVersionUID = -7214915003517472237L;
	private static final Log log = LogFactory.getLog(ChangeFacetFieldAction.class);
	private FacetConfigurationForm facetConfigurationForm = new FacetConfigurationForm();

	@Override
	public FacetConfigurationForm getModel() {
		return facetConfigurationForm;
	}

	public FacetConfigurationForm getFacetConfigurationForm() {
		return facetConfigurationForm;
	}

	public ChangeFacetFieldAction() {
		super();
	}

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>ChangeFacetFieldAction");

		String action = "success";

		FacetConfigurationHelper.constructDefaultData(request, securitySession);
		
		@SuppressWarnings("unchecked")
		List<FacetField> facetFields = (List<FacetField>) request.getSession().getAttribute("facetFields");

		// Any row's validation error is thrown from execute, so the rest of the rows are not
		// updated and the profiles are not set.
		if (facetFields != null) {
			for (FacetField facetField : facetFields) {
				facetField.populateValue(request);
			}
		}

		// With no list in the session, the sort is skipped and the session attribute is set to
		// null.
		if (facetFields != null) {
			Collections.sort(facetFields, new FacetFieldComparator());
		}
		request.getSession().setAttribute("facetFields", facetFields);

        // Profiles are fetched fresh on each call, as in the add action, so the page always gets
        // current arrays.
        List<IntervalFacetProfile> numericProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(true,IntervalProfileConstants.PROFILE_TYPES.NUMERIC, securitySession);
        IntervalFacetProfile[] numericProfilesArray = numericProfiles.toArray(new IntervalFacetProfile[numericProfiles.size()]);
        List<IntervalFacetProfile> dateProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(true,IntervalProfileConstants.PROFILE_TYPES.DATE, securitySession);
        IntervalFacetProfile[] dateProfilesArray = dateProfiles.toArray(new IntervalFacetProfile[dateProfiles.size()]);
		
		request.setAttribute("numericIntervalProfiles", numericProfilesArray);
        request.setAttribute("dateIntervalProfiles", dateProfilesArray);
		
		log.trace("<<ChangeFacetFieldAction");
		return action;
	}

}

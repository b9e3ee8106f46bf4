/*
 * Handles adding a facet row. It rebuilds the default data and reapplies the request parameters to
 * each row in the session list "facetFields", tracking the next free sequence number. When the
 * form's addFacetField value is "Candidate", it appends a new row with that sequence. It then
 * sorts the list by sequence, stores it in the session, and puts the numeric and date interval
 * profiles on the request as arrays. A validation error from any row propagates out of execute, so
 * no row is added.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddFacetFieldAction extends BaseAbstractAction {

	private static final long serialVersionUID = -5796661397575892174L;
	private static final Log log = LogFactory.getLog(AddFacetFieldAction.class);
	private FacetConfigurationForm facetConfigurationForm = new FacetConfigurationForm();

	@Override
	public FacetConfigurationForm getModel() {
		return facetConfigurationForm;
	}

	public FacetConfigurationForm getFacetConfigurationForm() {
		return facetConfigurationForm;
	}

	public AddFacetFieldAction() {
		super();
	}

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>AddFacetFieldAction");

		String action = "success";

		FacetConfigurationHelper.constructDefaultData(request, securitySession);

		@SuppressWarnings("unchecked")
		List<FacetField> facetFields = (List<FacetField>) request.getSession().getAttribute("facetFields");

		// Becomes one more than the highest sequence seen, and at least 1; sequences 1, 4 and 2
		// give 5.
		Long nextSeq = 1L;
		
		if (facetFields != null) {
			for (FacetField facetField : facetFields) {
				facetField.populateValue(request);
				Long currentSeq = facetField.getSeq();
				if (currentSeq.compareTo(nextSeq) >= 0) {
					nextSeq = currentSeq + 1;
				}
			}
		}

		if (facetFields == null) {
			facetFields = new ArrayList<FacetField>();
		}

		if (facetConfigurationForm.getAddFacetField().equalsIgnoreCase("Candidate")) {
			// The label comes from the list size before the add, so with three rows the new one is
			// "Facet_3" and reads parameters prefixed with that label.
			FacetField facetField = new FacetField("Facet_" + facetFields.size());
			facetFields.add(facetField);
			facetField.setSeq(nextSeq);
		}

		// Collections.sort is stable, so rows with equal sequences keep their relative order.
		Collections.sort(facetFields, new FacetFieldComparator());
		request.getSession().setAttribute("facetFields", facetFields);

		// Both profile lists are fetched on every call and exposed as arrays under
		// "numericIntervalProfiles" and "dateIntervalProfiles".
		List<IntervalFacetProfile> numericProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(true,IntervalProfileConstants.PROFILE_TYPES.NUMERIC, securitySession);
		IntervalFacetProfile[] numericProfilesArray = numericProfiles.toArray(new IntervalFacetProfile[numericProfiles.size()]);
        List<IntervalFacetProfile> dateProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(true,IntervalProfileConstants.PROFILE_TYPES.DATE, securitySession);
        IntervalFacetProfile[] dateProfilesArray = dateProfiles.toArray(new IntervalFacetProfile[dateProfiles.size()]);

        request.setAttribute("numericIntervalProfiles", numericProfilesArray);
        request.setAttribute("dateIntervalProfiles", dateProfilesArray);

		log.trace("<<AddFacetFieldAction");
		return action;
	}

}

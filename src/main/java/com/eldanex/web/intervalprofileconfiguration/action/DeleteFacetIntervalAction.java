/*
 * Removes one row from the session "facetIntervals" list, by the index in the facetIntervalIndex
 * request parameter. Posted values are applied to every row first. After removal, row ids are
 * renumbered so their suffixes run 0..n-1 in list order, and the list is sorted. Sequence numbers
 * are not renumbered; the add action copes with the gaps by taking the largest seq plus one.
 */
package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.FacetInterval;
import com.eldanex.web.intervalprofileconfiguration.FacetIntervalComparator;
import com.eldanex.web.intervalprofileconfiguration.IntervalProfileConfigurationHelper;
import com.eldanex.web.intervalprofileconfiguration.form.IntervalProfileConfigurationForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteFacetIntervalAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = -4112166513118230743L;
	private static final Log log = LogFactory.getLog(DeleteFacetIntervalAction.class);
	
	private IntervalProfileConfigurationForm intervalProfileConfigurationForm = new IntervalProfileConfigurationForm();

   public String execute(SecuritySession securitySession,
    		HttpServletRequest request, HttpServletResponse response
    		) throws Exception {
	   log.trace(">>DeleteFacetIntervalAction");
   	String action = "success";
   	
	// Check for Interval profiles:Manage explicitly
	if (Common.isTokenRestricted(securitySession, "INTERVAL_PROFILES:MANAGE")) {
		request.setAttribute("errMsgs","You do not have permission to perform this action.");
		return "access_denied";
	}
   	
   	//Construct Default Data
   	IntervalProfileConfigurationHelper.constructDefaultData(request, securitySession);
		
	List<FacetInterval> facetIntervals = (List<FacetInterval>) request.getSession().getAttribute("facetIntervals");
	//Populate the form field data before delete
	if (facetIntervals!=null){
		for (FacetInterval facetInterval : facetIntervals) {
			// Posted values are applied before the removal, so edits to the rows that remain are
			// kept.
			facetInterval.populateValue(request, securitySession );
		}
	}

	//Get the candidate facet interval index to be deleted and delete it
	String intervalIndex = request.getParameter("facetIntervalIndex");
	if (intervalIndex != null && facetIntervals != null)
	{
		log.debug("Deleted candidate facet interval index -- " + intervalIndex);	
		// remove(int) shifts later rows down: removing index 1 from rows _0, _1 and _2 puts the
		// former _2 at index 1. A non-numeric or out-of-range index throws out of execute.
		facetIntervals.remove(Integer.parseInt(intervalIndex));
		int i=0;
		if (facetIntervals!=null){
			for (FacetInterval facetInterval : facetIntervals) {
				// renumber the ids, so the next added row ("..._" + size) takes a free one
				facetInterval.setId(facetInterval.getId().substring(0, facetInterval.getId().lastIndexOf('_') + 1) + i);
				i++;
			}
		}
	}
		// Sorting runs even when no index was given.
		if (facetIntervals != null) {
			Collections.sort(facetIntervals, new FacetIntervalComparator());
		}
		log.trace("<<DeleteFacetIntervalAction");
	return action;
}


	public IntervalProfileConfigurationForm getModel() {
		return intervalProfileConfigurationForm;
	}

	public IntervalProfileConfigurationForm getIntervalProfileConfigurationForm() {
		return intervalProfileConfigurationForm;
	}

}

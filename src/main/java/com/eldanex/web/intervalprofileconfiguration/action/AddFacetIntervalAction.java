/*
 * Adds a blank candidate row to the interval rows kept in the HTTP session under "facetIntervals".
 * It first applies the posted values to each existing row and finds the next free sequence number.
 * It appends a row only when the form's addFacetInterval is "Candidate". It then sorts the list
 * with FacetIntervalComparator and stores it back. Relative date base and adjustment units are
 * reloaded into session arrays on every call. If no list is in the session, it starts from an
 * empty one.
 */
package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.search.intervalprofile.RelativeDateAdjustmentUnit;
import com.eldanex.search.intervalprofile.RelativeDateBaseUnit;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.FacetInterval;
import com.eldanex.web.intervalprofileconfiguration.FacetIntervalComparator;
import com.eldanex.web.intervalprofileconfiguration.IntervalProfileConfigurationHelper;
import com.eldanex.web.intervalprofileconfiguration.form.IntervalProfileConfigurationForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddFacetIntervalAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = -3992609853184053505L;
	private static final Log log = LogFactory.getLog(AddFacetIntervalAction.class);
	
	/**
	 * Returned by getModel and read in execute for the add mode and for the profile type of the
	 * new row.
	 */
	private IntervalProfileConfigurationForm intervalProfileConfigurationForm = new IntervalProfileConfigurationForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		log.trace(">>AddFacetIntervalAction");
	
		String action = "success";

		//Construct Default Data
		IntervalProfileConfigurationHelper.constructDefaultData(request, securitySession);
				
		// This list is shared through the session with the create and row-delete actions.
		List<FacetInterval> facetIntervals = (List<FacetInterval>) request.getSession().getAttribute("facetIntervals");
		//To generate distinct Sequence number for each interval
		Long nextSeq = 1L;
		
		//To populate the form field data after an error
		if (facetIntervals!=null){
			for (FacetInterval facetInterval : facetIntervals) {
				facetInterval.populateValue(request, securitySession );
				Long currentSeq = facetInterval.getSeq();
				// nextSeq ends one past the largest seq. Seqs can have gaps because row deletion
				// does not renumber them, so the list size could collide: with seqs 1 and 3 left,
				// size is 2 but nextSeq becomes 4.
				if (currentSeq.compareTo(nextSeq)>= 0) {
					nextSeq = currentSeq+1;
				}
			}
		} else {
			facetIntervals = new ArrayList<FacetInterval>();
		}
		
		// Any other addFacetInterval value leaves the rows unchanged, and the page is just
		// re-sorted and re-rendered.
		if(intervalProfileConfigurationForm.getAddFacetInterval().equalsIgnoreCase("Candidate")){
		//Use the list size as the index and add the new Candidate Facet Interval to the list
		FacetInterval newFacetInterval;
		// Only the exact string DATE picks the date id prefix; any other type gets the numeric
		// prefix.
		if(intervalProfileConfigurationForm.getIntervalProfileType().equals("DATE")){
			// With 3 rows the new id ends in _3. Row deletion renumbers ids to 0..n-1, so this
			// suffix is free.
			newFacetInterval = new FacetInterval("FacetDateInterval_"+facetIntervals.size());
		} else {
			newFacetInterval = new FacetInterval("FacetNumericInterval_"+facetIntervals.size());
		}
			facetIntervals.add(newFacetInterval);
			//Assign the next free sequence number to the new interval
			newFacetInterval.setSeq(nextSeq);
	    }

		
		
		// Sorting after the add places the new row by the comparator's rule instead of leaving it
		// at the end.
		Collections.sort(facetIntervals, new FacetIntervalComparator());
		// Storing is needed when the list was newly created above.
		request.getSession().setAttribute("facetIntervals",facetIntervals);
	   // Unit lists are fetched from the service on each request and turned into arrays. The
	   // session arrays feed the relative date choices on the page.
	   List<RelativeDateBaseUnit> relativeDateBaseUnitList = IntervalFacetProfileServices.getInstance().retrieveRelativeDateBaseUnitList(securitySession);
	   RelativeDateBaseUnit[] relativeDateBaseUnitArray = new RelativeDateBaseUnit[relativeDateBaseUnitList
			.size()];
	   relativeDateBaseUnitArray = relativeDateBaseUnitList.toArray(relativeDateBaseUnitArray);
	   List<RelativeDateAdjustmentUnit> relativeDateAdjustmentUnitList = IntervalFacetProfileServices.getInstance().retrieveRelativeDateAdjustmentUnitList(securitySession);
	   RelativeDateAdjustmentUnit[] relativeDateAdjustmentUnitArray = new RelativeDateAdjustmentUnit[relativeDateAdjustmentUnitList
			.size()];
	   relativeDateAdjustmentUnitArray = relativeDateAdjustmentUnitList.toArray(relativeDateAdjustmentUnitArray);

	   request.getSession().setAttribute("relativeDateBaseUnits", relativeDateBaseUnitArray);
	   request.getSession().setAttribute("relativeDateAdjustmentUnits", relativeDateAdjustmentUnitArray);

	   log.trace("<<AddFacetIntervalAction");
		return action;
	}
	

	/**
	 * Returns the same form instance as the named getter.
	 */
	public IntervalProfileConfigurationForm getModel() {
		return intervalProfileConfigurationForm;
	}
	public IntervalProfileConfigurationForm getIntervalProfileConfigurationForm() {
		return intervalProfileConfigurationForm;
	}

}

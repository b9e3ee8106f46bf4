/*
 * Starts editing a new interval profile. After the permission check, it replaces the session
 * "facetIntervals" list with one blank row. The row is a date row if the form's profile type is
 * DATE and a numeric row otherwise. It then marks the form as new and loads the relative date base
 * and adjustment units into session arrays. The add and row-delete actions then work on that
 * session list.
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
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateIntervalProfileConfiguratonAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = 2370343625284783058L;
	private static final Log log = LogFactory.getLog(CreateIntervalProfileConfiguratonAction.class);
	
	private IntervalProfileConfigurationForm intervalProfileConfigurationForm = new IntervalProfileConfigurationForm();
	
   public String execute(SecuritySession securitySession,
    		HttpServletRequest request, HttpServletResponse response
    		) throws Exception {
	   log.trace(">>CreateIntervalProfileConfiguratonAction");
   	String action = "success";
   	
	// Check for Interval profiles:Manage explicitly
	if (Common.isTokenRestricted(securitySession,
			"INTERVAL_PROFILES:MANAGE")) {
		// On denial it returns "access_denied" before any session attribute is changed.
		request.setAttribute("errMsgs","You do not have permission to perform this action.");
		return "access_denied";
	}

   	//Construct Default Data
   	IntervalProfileConfigurationHelper.constructDefaultData(request, securitySession);
   	
   	// A fresh list replaces any rows left in the session from earlier editing.
   	List<FacetInterval> facetIntervals = new ArrayList<FacetInterval>();
   	FacetInterval facetInterval = null;
    // A null type or any value other than DATE gives a numeric row.
    if (intervalProfileConfigurationForm.getIntervalProfileType()!=null && intervalProfileConfigurationForm.getIntervalProfileType().equals("DATE")) {
    	facetInterval = new FacetInterval("FacetDateInterval_"+0);
   	} else {
    	facetInterval = new FacetInterval("FacetNumericInterval_"+0);
   	}
       facetIntervals.add(facetInterval);
	   // The seq is the size after adding, which is 1. This matches the 1-based seqs that the
	   // helper and the add action use.
	   facetInterval.setSeq(new Long(facetIntervals.size())); 
       // Marks the form as a new profile, not an existing one.
       intervalProfileConfigurationForm.setIsNew(true);
		// A one-row list is left unchanged by the sort.
		Collections.sort(facetIntervals, new FacetIntervalComparator());
   	   request.getSession().setAttribute("facetIntervals",facetIntervals);
       
   	 // The same unit loading as the add action, so the page has its drop-down data from the first
   	 // render.
   	 List<RelativeDateBaseUnit> relativeDateBaseUnitList = IntervalFacetProfileServices.getInstance().retrieveRelativeDateBaseUnitList(securitySession);
  	   RelativeDateBaseUnit[] relativeDateBaseUnitArray = new RelativeDateBaseUnit[relativeDateBaseUnitList
  			.size()];
  	   relativeDateBaseUnitArray = relativeDateBaseUnitList.toArray(relativeDateBaseUnitArray);
  	   List<RelativeDateAdjustmentUnit> relativeDateAdjustmentUnitList = IntervalFacetProfileServices.getInstance().retrieveRelativeDateAdjustmentUnitList(securitySession);
  	   RelativeDateAdjustmentUnit[] relativeDateAdjustmentUnitArray = new RelativeDateAdjustmentUnit[relativeDateAdjustmentUnitList
  			.size()];
  	   relativeDateAdjustmentUnitArray = relativeDateAdjustmentUnitList.toArray(relativeDateAdjustmentUnitArray);
  	   
  	   // These overwrite any unit arrays already in the session.
  	   request.getSession().setAttribute("relativeDateBaseUnits", relativeDateBaseUnitArray);
  	   request.getSession().setAttribute("relativeDateAdjustmentUnits", relativeDateAdjustmentUnitArray);
  	   
	   log.trace("<<CreateIntervalProfileConfiguratonAction");
   	return action;
   }
   

	public IntervalProfileConfigurationForm getModel() {
		return intervalProfileConfigurationForm;
	}
	public IntervalProfileConfigurationForm getIntervalProfileConfigurationForm() {
		return intervalProfileConfigurationForm;
	}

}

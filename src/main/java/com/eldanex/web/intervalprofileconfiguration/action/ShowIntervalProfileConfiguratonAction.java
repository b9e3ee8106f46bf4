/*
 * Loads one interval profile for display or editing after checking the INTERVAL_PROFILES:MANAGE
 * token. The profile is looked up by the cleaned "intervalProfileConfigId" request parameter. Its
 * id, name, description and NUMERIC or DATE type are copied into the form object returned by
 * getModel. The helper's FacetInterval list for the profile goes into the session as
 * "facetIntervals", which the evaluate and save actions read and the cleanup removes. The relative
 * date base and adjustment units are fetched from the service and also stored in the session as
 * arrays.
 */
package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.intervalprofile.DateIntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.NumericIntervalFacetProfile;
import com.eldanex.search.intervalprofile.RelativeDateAdjustmentUnit;
import com.eldanex.search.intervalprofile.RelativeDateBaseUnit;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.FacetInterval;
import com.eldanex.web.intervalprofileconfiguration.IntervalProfileConfigurationHelper;
import com.eldanex.web.intervalprofileconfiguration.form.IntervalProfileConfigurationForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is used to show the Interval Profile Configuration details .
 * 
 *
 */
public class ShowIntervalProfileConfiguratonAction extends BaseAbstractAction {

	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = -440309082587081797L;
	private static final Log log = LogFactory.getLog(ShowIntervalProfileConfiguratonAction.class);
	private IntervalProfileConfigurationForm intervalProfileConfigurationForm= new IntervalProfileConfigurationForm();
	
	/**
	 * {@inheritDoc}
	 * This action is used to show the Interval Profile details.
	 * It retrieves the interval profile and populates the facetIntervals session attribute from the profile's intervals.
	 * 
	 */
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>ShowIntervalProfileConfiguratonAction");
		String action = "success";
		
		// A restricted session returns before any parameter is read, so the session is left
		// untouched.
		if(Common.isTokenRestricted(securitySession, "INTERVAL_PROFILES:MANAGE")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
				
		String intervalProfileConfigId =  request.getParameter("intervalProfileConfigId");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance(); 
		String type = request.getParameter("type");
		// Both values are cleaned before they are logged, used for the lookup or stored as
		// attributes.
		intervalProfileConfigId = cleaner.clean(intervalProfileConfigId);
		type = cleaner.clean(type);
		
		log.debug(" Facet Configuration Id -- "+intervalProfileConfigId+" Type --- "+type);
		/**
		 * leave view-only mode when a type other than view is given
		 */
		if (type!= null  && !"view".equals(type) ) {
			// A null type or "view" keeps any existing viewOnly attribute; this action only ever
			// removes it.
			request.getSession().removeAttribute("viewOnly");
		}
		
		request.setAttribute("type", type);
		// No try block wraps this lookup, so a service failure propagates out of execute instead
		// of setting errMsgs.
		IntervalFacetProfile intervalProfile = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileById(new TeamsIdentifier(intervalProfileConfigId), securitySession);
		intervalProfileConfigurationForm.setId(intervalProfile.getId().asString());
		intervalProfileConfigurationForm.setName(intervalProfile.getName());
		intervalProfileConfigurationForm.setDescription(intervalProfile.getDescription());
		
		// A profile of neither subclass leaves the form's interval profile type at whatever value
		// it already held.
		if (intervalProfile instanceof NumericIntervalFacetProfile) {
			intervalProfileConfigurationForm.setIntervalProfileType("NUMERIC");
		}else if (intervalProfile instanceof DateIntervalFacetProfile) {
			intervalProfileConfigurationForm.setIntervalProfileType("DATE");
		}
		// The cleaned id is kept both on the request for this view and in the session for later
		// requests.
		request.setAttribute("intervalProfileConfigId", intervalProfileConfigId);
		request.getSession().setAttribute("intervalProfileConfigId", intervalProfileConfigId);
			
		List<FacetInterval> facetIntervals = new ArrayList<FacetInterval>();
		facetIntervals = IntervalProfileConfigurationHelper.getFacetIntervalsFromIntervalProfileConfig(intervalProfile, securitySession);
		// This replaces any list left from a previously shown profile, so the other actions work
		// on this profile's intervals.
		request.getSession().setAttribute("facetIntervals", facetIntervals);
		
		List<RelativeDateBaseUnit> relativeDateBaseUnitList = IntervalFacetProfileServices.getInstance().retrieveRelativeDateBaseUnitList(securitySession);
		// The array is sized from the list, so an empty unit list stores a zero-length array, not
		// null.
		RelativeDateBaseUnit [] relativeDateBaseUnitArray = relativeDateBaseUnitList.toArray(new RelativeDateBaseUnit[relativeDateBaseUnitList.size()]);
		
		List<RelativeDateAdjustmentUnit> relativeDateAdjustmentUnitList  = IntervalFacetProfileServices.getInstance().retrieveRelativeDateAdjustmentUnitList(securitySession);
		RelativeDateAdjustmentUnit [] relativeDateAdjustmentUnitArray = relativeDateAdjustmentUnitList.toArray(new RelativeDateAdjustmentUnit[relativeDateAdjustmentUnitList.size()]);
			
		/*
		 * the relative date base and adjustment units are kept in the http session.
		 */
		request.getSession().setAttribute("relativeDateBaseUnits", relativeDateBaseUnitArray);
		// Both unit arrays are refreshed on every show and stay in the session, since the cleanup
		// removes only facetIntervals and viewOnly.
		request.getSession().setAttribute("relativeDateAdjustmentUnits", relativeDateAdjustmentUnitArray);
		log.trace("<<ShowIntervalProfileConfiguratonAction");
		return action;
	}
	
	/**
	 * Getter method to get the model object for action.
	 */
	@Override
	public IntervalProfileConfigurationForm getModel() {
		return intervalProfileConfigurationForm;
	}

	/**
	 * @return the intervalProfileConfigurationForm
	 */
	public IntervalProfileConfigurationForm getIntervalProfileConfigurationForm() {
		return intervalProfileConfigurationForm;
	}
}

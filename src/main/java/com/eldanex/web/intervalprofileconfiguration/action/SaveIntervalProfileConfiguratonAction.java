package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.intervalprofile.DateInterval;
import com.eldanex.search.intervalprofile.DateIntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.NumericInterval;
import com.eldanex.search.intervalprofile.NumericIntervalFacetProfile;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.FacetInterval;
import com.eldanex.web.intervalprofileconfiguration.FacetIntervalComparator;
import com.eldanex.web.intervalprofileconfiguration.IntervalProfileConfigurationHelper;
import com.eldanex.web.intervalprofileconfiguration.form.IntervalProfileConfigurationForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is used to save the Interval Profile Configuration details .
 * 
 *
 */
public class SaveIntervalProfileConfiguratonAction extends BaseAbstractAction {

	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = -8142476730579679798L;
	private static final Log log = LogFactory.getLog(SaveIntervalProfileConfiguratonAction.class);
	private IntervalProfileConfigurationForm intervalProfileConfigurationForm = new IntervalProfileConfigurationForm();
	
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>SaveIntervalProfileConfiguratonAction");
		String action = "success";
		boolean isNewId = false;
		boolean locked = false;
		// Read once before the try block. The finally block uses it, so only non-new saves release
		// a lock.
		boolean isNew = intervalProfileConfigurationForm.getIsNew();
		IntervalFacetProfile intervalProfile = null;
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance(); 
		
			
		try {
			// A return here still runs the finally block, which unlocks only a lock taken below.
			if(Common.isTokenRestricted(securitySession, "INTERVAL_PROFILES:MANAGE")) {
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				return "access_denied";
			}
			
			/**
			 * If intervalProfileConfiguration form has an id then check if the intervalProfileConfiguration is already created with that id.
			 * If intervalProfileConfig exist then we can retrieve and update the exisitng intervalProfileConfig
			 */
			if ( intervalProfileConfigurationForm.getId() != null && !intervalProfileConfigurationForm.getId().isEmpty()) {
				// A missing profile is logged. For an update the lookup error is passed on; when isNew
				// is set, intervalProfile stays null and the branch below creates the profile instead.
				try {
					intervalProfile = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileById(new TeamsIdentifier(intervalProfileConfigurationForm.getId()), securitySession);
				} catch (BaseTeamsException bte) {
					log.debug("No interval profile configuration found with id " + intervalProfileConfigurationForm.getId());
					if (!isNew) {
						throw bte;
					}
				}
			}
			
			/**
			 * According to isNew flag we will create new or update existing Interval Profile Configuration
			 */	
			if (isNew) {
				// Any type other than "DATE", including null, creates a numeric profile.
				if ( intervalProfileConfigurationForm.getIntervalProfileType()!= null && intervalProfileConfigurationForm.getIntervalProfileType().equals("DATE") ) {
					intervalProfile = new DateIntervalFacetProfile();
				}else {
					intervalProfile = new NumericIntervalFacetProfile();
				}
				intervalProfile.setId(new TeamsIdentifier(intervalProfileConfigurationForm.getId()));
				intervalProfile.setName(intervalProfileConfigurationForm.getName());
				intervalProfile.setDescription(intervalProfileConfigurationForm.getDescription());
			} else {
				/**
				 * Mark the id as changed when the existing id differs from the id in the form
				 */
				String oldId = intervalProfile.getId().asString();
				if (oldId != null) {
					if (!oldId.equals(intervalProfileConfigurationForm.getId())) {
						isNewId = true;
					}
				} else {
					isNewId = true;
				}
			}
				
			// Runs for both branches, so an update always takes the name and description from the
			// form.
			intervalProfile.setName(intervalProfileConfigurationForm.getName());
			intervalProfile.setDescription(intervalProfileConfigurationForm.getDescription());
			
			/**
			 * According to type populate the value for facet interval class having string value
			 */
			List<FacetInterval> facetIntervals= (List<FacetInterval>)request.getSession().getAttribute("facetIntervals");
			if (facetIntervals != null) {
				for(FacetInterval facetInterval : facetIntervals) {
					// Every interval takes its values from this request before the sort, so the
					// comparator sees the submitted values.
					facetInterval.populateValue(request,securitySession);
				}
			}
			/**
			 * sort facet intervals
			 */
			if (facetIntervals != null) {
				Collections.sort(facetIntervals,new FacetIntervalComparator());
			}
	
			// Cleaned only for the message text. Lookup, locking and saving use the raw form id.
			String profileId = cleaner.clean(intervalProfileConfigurationForm.getId());
			/**
			 * According to interval profile type create new interval facet list and set in interval facet profile object
			 */
			if ( intervalProfile instanceof NumericIntervalFacetProfile) {
				List<NumericInterval> numericIntervalList = IntervalProfileConfigurationHelper.createNumericIntervalListFromFacetIntervals(request,facetIntervals, intervalProfile, securitySession);
				((NumericIntervalFacetProfile) intervalProfile).setNumericIntervalList(numericIntervalList);						
			} else if (intervalProfile instanceof DateIntervalFacetProfile) {
				List<DateInterval> dateIntervalList = IntervalProfileConfigurationHelper.createDateIntervalListFromFacetIntervals(request,facetIntervals, intervalProfile, securitySession);
				((DateIntervalFacetProfile) intervalProfile).setDateIntervalList(dateIntervalList);					
			}
			
			if (isNew) {
				IntervalFacetProfileServices.getInstance().createIntervalFacetProfile(intervalProfile, securitySession);
				request.setAttribute("infoMsgs", "\"" + profileId + "\" Interval Profile Configuration is saved successfully.");
			} else {
				log.debug("Updated interavl profile configuration id -- " + intervalProfileConfigurationForm.getId());
				// The lock is taken just before the update, and the finally block releases it
				// whether or not the update succeeds.
				IntervalFacetProfileServices.getInstance().lockIntervalFacetProfile(new TeamsIdentifier(intervalProfileConfigurationForm.getId()), securitySession);
				locked = true;
				IntervalFacetProfileServices.getInstance().updateIntervalFacetProfile(intervalProfile, securitySession);
				request.setAttribute("infoMsgs", "\"" + profileId + "\" Interval Profile Configuration is updated successfully.");
			}
					
			// After a successful save, a later submit of this form is treated as an update.
			intervalProfileConfigurationForm.setIsNew(false);
		}catch (BaseTeamsException be) {
			if (be.getCause() != null) {
				request.setAttribute("errMsgs", be.getCause().getMessage());
			} else {
				request.setAttribute("errMsgs", be.getMessage());
			}
			IntervalProfileConfigurationHelper.constructDefaultData(request, securitySession);
			action = "error";
		} finally {
			/**
			 * Unlock the Interval Profile
			 */
			if (locked && (!isNew) && (intervalProfileConfigurationForm.getId() != null)) {
				IntervalFacetProfileServices.getInstance().unlockIntervalFacetProfile(new TeamsIdentifier(intervalProfileConfigurationForm.getId()), securitySession);
			}
		}
		log.trace("<<SaveIntervalProfileConfiguratonAction");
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

/*
 * Evaluates one date interval for preview. It finds the FacetInterval in the session's
 * "facetIntervals" list whose id matches the form's evaluated interval id. It copies that
 * interval's label, custom-range flag, fixed dates and relative dates into a new DateInterval and
 * passes it to IntervalFacetProfileServices. The result string is stored in the session as
 * "evaluatedDateInterval". A BaseTeamsException instead puts its message in "errMsgs" and returns
 * "error".
 */
package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.intervalprofile.DateInterval;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.FacetInterval;
import com.eldanex.web.intervalprofileconfiguration.form.IntervalProfileConfigurationForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is used to evaluate the Date Interval.
 */
public class EvaluateDateIntervalAction extends BaseAbstractAction {

	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 850626965153409737L;
	private static final Log log = LogFactory.getLog(EvaluateDateIntervalAction.class);
	private IntervalProfileConfigurationForm intervalProfileConfigurationForm= new IntervalProfileConfigurationForm();
	
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>EvaluateDateIntervalAction");
		String action = "success";
		try {
			// equals is called on this id, so it must be non-null whenever the session list is
			// non-empty.
			String intervalId = intervalProfileConfigurationForm.getEvaluatedIntervalId();
			FacetInterval intervalToEvaluate = null;
			// The first interval with a matching id is used; if there is no list or no match,
			// nothing is evaluated.
			List<FacetInterval> facetIntervals = (List<FacetInterval>) request.getSession().getAttribute("facetIntervals");
			if (facetIntervals != null) {
				for (FacetInterval facetInterval: facetIntervals) {
					if (intervalId.equals(facetInterval.getId())) {
						intervalToEvaluate = facetInterval;
						break;
					}
				}
			}

			DateInterval dateIntervalToEvaluate = null;
			String evaluatedInterval = null;
			if (intervalToEvaluate != null) {
				// populateValue runs before any getter below, so the copied fields reflect
				// whatever it sets from the request.
				intervalToEvaluate.populateValue(request, securitySession);
				dateIntervalToEvaluate = new DateInterval();
				dateIntervalToEvaluate.setIntervalLabel(intervalToEvaluate.getLabel());
				dateIntervalToEvaluate.setCustomRange(intervalToEvaluate.isCustomRange());
				// A null or unparseable fixed date becomes null here rather than failing the
				// action.
				dateIntervalToEvaluate.setFixedStartDate(convertDate(intervalToEvaluate.getFixedStartDate()));
				dateIntervalToEvaluate.setFixedEndDate(convertDate(intervalToEvaluate.getFixedEndDate()));
				dateIntervalToEvaluate.setRelativeStartDate(intervalToEvaluate.getRelativeStartDate());
				dateIntervalToEvaluate.setRelativeEndDate(intervalToEvaluate.getRelativeEndDate());
				evaluatedInterval = IntervalFacetProfileServices.getInstance().evaluateDateInterval(dateIntervalToEvaluate, securitySession);
			}
			
			// This is written on every successful pass, so a missing match stores null and clears
			// any earlier result.
			request.getSession().setAttribute("evaluatedDateInterval", evaluatedInterval);
		}catch (BaseTeamsException be) {
			// When the exception wraps a cause, the cause's message is shown instead of the
			// wrapper's.
			if (be.getCause() != null) {
				request.setAttribute("errMsgs", be.getCause().getMessage());
			} else {
				request.setAttribute("errMsgs", be.getMessage());
			}
			action = "error";
		}
		log.trace("<<EvaluateDateIntervalAction");
		return action;
	}

	/**
	 * Parses MM/dd/yyyy with leniency off, so a month of 13 or a day of 32 is rejected instead of
	 * rolled over. A parse failure is logged and yields null.
	 */
	private static Date convertDate(String date) {
		Date parsedDate = null;
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		format.setLenient(false);
		if (date != null) {
			try {
				parsedDate = format.parse(date);
			} catch (ParseException iae) {
				log.error("Error while parsing date for Date :" + date);
			}
		}
		return parsedDate;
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

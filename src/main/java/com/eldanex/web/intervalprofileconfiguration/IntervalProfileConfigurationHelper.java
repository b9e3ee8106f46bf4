/*
 * Converts interval profile entities to and from the FacetInterval rows edited on the interval
 * profile page, for both date and numeric profiles. The two create methods turn posted rows into
 * NumericInterval or DateInterval lists. getFacetIntervalsFromIntervalProfileConfig goes the other
 * way and gives each row an id and a sequence number. Fixed dates are text in MM/dd/yyyy on the
 * row side and Date on the entity side, converted by the two private helpers. Conversion failures
 * are logged, never thrown. The only shared state is the logger.
 */
package com.eldanex.web.intervalprofileconfiguration;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.intervalprofile.DateInterval;
import com.eldanex.search.intervalprofile.DateIntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.NumericInterval;
import com.eldanex.search.intervalprofile.NumericIntervalFacetProfile;
import com.eldanex.security.SecuritySession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IntervalProfileConfigurationHelper {
	
	/**
	 * Used only by the two date helpers, to record a value that could not be formatted or parsed.
	 */
	private static final Log log = LogFactory.getLog(IntervalProfileConfigurationHelper.class);
	
	/**
	 * Populate the default data correspond to this interval profile configuration page.
	 * It does nothing by default.
	 * 
	 * @param request
	 * @param securitySession
	 * @throws BaseTeamsException 
	 */
	
	public static void constructDefaultData(HttpServletRequest request, SecuritySession securitySession) throws BaseTeamsException { 
	}
	
	/**
	 * Create a NumericInterval entity list from facetInterval list objects
	 * The facetInterval list contains the facet interval information
	 * 
	 * @param facetIntervals
	 * @param config
	 * @return List of NumericInterval objects
	 */
	public static List<NumericInterval> createNumericIntervalListFromFacetIntervals(HttpServletRequest request, List<FacetInterval> facetIntervals,
			IntervalFacetProfile config, SecuritySession securitySession) {
		// The request, config and securitySession arguments are not read. A null facetIntervals
		// gives an empty list, and otherwise each row yields exactly one interval, in the same
		// order.
		List<NumericInterval> numericIntervalList = new ArrayList<NumericInterval>();
		// create numeric interval pojo entity from form
		if(facetIntervals!=null){
		for (FacetInterval facetInterval : facetIntervals) {
			NumericInterval numericInterval = new NumericInterval();
	        
			// Values are copied as they are; start and end values and their inclusive flags are
			// not checked against each other here.
			numericInterval.setIntervalLabel(facetInterval.getLabel());
			numericInterval.setCustomRange(facetInterval.isCustomRange());
			numericInterval.setStartValue(facetInterval.getStartValue());
			numericInterval.setEndValue(facetInterval.getEndValue());
			numericInterval.setStartInclusive(facetInterval.isStartInclusive());
			numericInterval.setEndInclusive(facetInterval.isEndInclusive());
			numericIntervalList.add(numericInterval);
		}
		}
		return numericIntervalList;
	}

	/**
	 * Create a DateInterval entity list from facetInterval list objects
	 * The facetInterval list contains the facet interval information
	 * 
	 * @param facetIntervals
	 * @param config
	 * @return List of DateInterval objects
	 */
	public static List<DateInterval> createDateIntervalListFromFacetIntervals(HttpServletRequest request, List<FacetInterval> facetIntervals,
			IntervalFacetProfile config, SecuritySession securitySession) {
		// As with the numeric variant, a null input gives an empty list, and the extra arguments
		// are not read.
		List<DateInterval> dateIntervalList = new ArrayList<DateInterval>();
		// create relative date pojo entity from form
		if(facetIntervals!=null){
		for (FacetInterval facetInterval : facetIntervals) {
			DateInterval dateInterval = new DateInterval();
	        
			dateInterval.setIntervalLabel(facetInterval.getLabel());
			dateInterval.setCustomRange(facetInterval.isCustomRange());
			// Strict MM/dd/yyyy parsing: a null or unparseable string, such as one with month 13,
			// gives a null date and a log entry, not an exception.
			dateInterval.setFixedStartDate(IntervalProfileConfigurationHelper.convertDate(facetInterval.getFixedStartDate()));
			dateInterval.setFixedEndDate(IntervalProfileConfigurationHelper.convertDate(facetInterval.getFixedEndDate()));
			// Relative dates are copied unchanged, with no parsing.
			dateInterval.setRelativeStartDate(facetInterval.getRelativeStartDate());
			dateInterval.setRelativeEndDate(facetInterval.getRelativeEndDate());
			dateIntervalList.add(dateInterval);
		}
		}

		return dateIntervalList;
	}

	
	/**
	 * Create a FacetInteval from IntervalProfile Config
	 * 
	 * @param intervalProfile
	 * @return List of FacetInterval objects
	 * @throws BaseTeamsException 
	 */
	
	public static List<FacetInterval> getFacetIntervalsFromIntervalProfileConfig(IntervalFacetProfile intervalProfile, SecuritySession securitySession) throws BaseTeamsException {
		// A profile that is neither a date nor a numeric profile, including null (instanceof is
		// false for null), yields an empty list.
		List<FacetInterval> facetIntervals = new ArrayList<FacetInterval>();
		if(intervalProfile instanceof DateIntervalFacetProfile){
			DateIntervalFacetProfile dateIntervalProfile = (DateIntervalFacetProfile)intervalProfile;
			List<DateInterval> dateIntervalList = dateIntervalProfile.getDateIntervalList();
			// The post-increment gives the id the old value and the seq the new one. The first row
			// gets id FacetDateInterval_0 and seq 1, the second _1 and 2, so ids are 0-based and
			// seqs 1-based.
			int i=0;
			for (DateInterval dateInterval : dateIntervalList) {
				FacetInterval facetInterval = new FacetInterval("FacetDateInterval_"+i++);
				facetInterval.setLabel(dateInterval.getIntervalLabel());
				facetInterval.setCustomRange(dateInterval.isCustomRange());
				facetInterval.setSeq((long)i);
				// Null dates become null strings, so an unset fixed bound reaches the row as null.
				facetInterval.setFixedStartDate(convertDateString(dateInterval.getFixedStartDate()));
				facetInterval.setFixedEndDate(convertDateString(dateInterval.getFixedEndDate()));
				facetInterval.setRelativeStartDate(dateInterval.getRelativeStartDate());
				facetInterval.setRelativeEndDate(dateInterval.getRelativeEndDate());
				// Tags the row kind so date rows and numeric rows can be told apart.
				facetInterval.setIntervalType("DATE");
				facetIntervals.add(facetInterval);
			}
		} else if(intervalProfile instanceof NumericIntervalFacetProfile){
			NumericIntervalFacetProfile numericIntervalProfile = (NumericIntervalFacetProfile)intervalProfile;
			List<NumericInterval> numericIntervalList = numericIntervalProfile.getNumericIntervalList();
			// Same numbering as the date branch: ids from _0, seqs from 1.
			int i=0;
			for (NumericInterval numericInterval : numericIntervalList) {
				FacetInterval facetInterval = new FacetInterval("FacetNumericInterval_"+i++);
				facetInterval.setLabel(numericInterval.getIntervalLabel());
				facetInterval.setCustomRange(numericInterval.isCustomRange());
				facetInterval.setSeq((long)i);
				facetInterval.setStartValue(numericInterval.getStartValue());
				facetInterval.setEndValue(numericInterval.getEndValue());
				facetInterval.setStartInclusive(numericInterval.isStartInclusive());
				facetInterval.setEndInclusive(numericInterval.isEndInclusive());
				// Tags these rows as numeric.
				facetInterval.setIntervalType("NUMERIC");
				facetIntervals.add(facetInterval);
			}
		}
		return facetIntervals;
	}

	/**
	 * Formats a Date as MM/dd/yyyy text and returns null for a null date or a formatting failure.
	 * A new SimpleDateFormat is built on each call because instances of that class are not
	 * thread-safe.
	 */
	private static String convertDateString(Date date){
        String parsedDate = null;
        
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy"); 
        format.setLenient(false);
        if (date != null) {
		  try {
			  parsedDate = format.format(date);
		  } catch (Exception iae){
		     // The failure is logged and parsedDate stays null.
		     log.error("Error while parsing date for Date :" + date);
		  }
        }
        
		return parsedDate;
	}
	
	/**
	 * Parses MM/dd/yyyy text into a Date. With leniency off, out-of-range fields such as day 32
	 * are rejected instead of being rolled into the next month. DateFormat.parse reads from the
	 * start of the string and may ignore trailing text.
	 */
	private static Date convertDate(String date){
        Date parsedDate = null;
        
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy"); 
        format.setLenient(false);
        if (date != null) {
		  try {
			  parsedDate = format.parse(date);
		  } catch (ParseException iae){
		     // A ParseException is logged and null is returned; the caller sees only a missing
		     // date.
		     log.error("Error while parsing date for Date :" + date);
		  }
        }
        
		return parsedDate;
	}
}

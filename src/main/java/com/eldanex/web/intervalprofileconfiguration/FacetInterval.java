package com.eldanex.web.intervalprofileconfiguration;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.intervalprofile.DateInterval;
import com.eldanex.search.intervalprofile.RelativeDateIntervalValue;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.TeamsServlet;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One interval of an interval facet profile, filled from request parameters named "<id>_<suffix>".
 * Fields keep their previous values when a parameter is absent.
 */
public class FacetInterval implements Serializable 
{

	private static final Log log = LogFactory
			.getLog(FacetInterval.class);
	
	
	//The sequence value used for sorting this interval within the profile
	private Long seq = new Long(1L);

	/**
	 * The id for the interval, used as the base name of this interval's request parameters.
	 */
	private String _id = null;
	
	/**
	 * The label the user enters for this interval
	 */
	private String _label = null;
	/**
	 * This is never read from the request; populateValue passes its current value into the
	 * DateInterval it evaluates.
	 */
	private boolean _customRange = false;
	private Long _startValue = null;
	private Long _endValue = null;
	private boolean _startInclusive = true;
	private boolean _endInclusive = true;
	private String _fixedStartDate = null;
	private String _fixedEndDate = null;
	private RelativeDateIntervalValue _relativeStartDate = null;
	private RelativeDateIntervalValue _relativeEndDate = null;
	private String _intervalType = null;
	

	public FacetInterval(String id)
	{
		this.setId(id);
	}
	
	/**
	 * Collects every validation message and throws one BaseTeamsException at the end. Fields set
	 * before the throw stay set, so a failed call can leave the interval partly updated.
	 */
	public void populateValue(HttpServletRequest req, SecuritySession securitySession) throws BaseTeamsException
	{
		/**
		 * Populate this interval's fields with the values from the HttpServletRequest.
		 */
		
		String intervalId = this.getId();
		String line = "\n";
		StringBuffer errors = new StringBuffer();
		String error = null;
		String sequence = null, displayLabel = null, start = null, end = null, startInclusive = null, endInclusive = null, startBaseUnit = null, startOffset = null, startOffsetUnits = null, startOffsetDirection = null, fixedStart = null, endBaseUnit = null, endOffset = null, endOffsetUnits = null, endOffsetDirection = null, fixedEnd = null;
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
				
		intervalId = cleaner.clean(intervalId);
		
		sequence = req.getParameter(this.getId() + "_Sequence");
		if (sequence != null) {
			// Check that the sequence is a valid Long, otherwise we'll whip up a warning to return to the form
			try {
				// On a bad sequence the previous value is kept (1 on a new interval).
				this.setSeq(new Long(sequence));
			} catch (Exception e) {
				// The display label is read later, so messages up to that point show the label set
				// before this call (null on a new interval).
				error = "Invalid sequence provided for the interval labeled " + this.getLabel();
				errors.append(error);
				errors.append(line);
				// Write it to the log so if the end user doesn't provide a good value, we know what happened
				log.error(error + " : " + e.getMessage());
			}
		} else {
			error = "Interval sequence must be provided for the interval labeled " + this.getLabel();
			errors.append(error);
			errors.append(line);
			// Write it to the log so if the end user doesn't provide a good value, we know what happened
			log.error(error);
			
		}
		
		displayLabel = req.getParameter(this.getId() + "_DisplayLabel");
		if (displayLabel != null) {
			try {
				this.setLabel(displayLabel);
			} catch (Exception e) {
				error = "Invalid display label for the interval number " + sequence;
				errors.append(error);
				errors.append(line);
				// Write it to the log so if the end user doesn't provide a good value, we know what happened
				log.error(error + " : " + e.getMessage());
			}
		}
		
		start = req.getParameter(this.getId() + "_StartValue");
		start = cleaner.clean(start);
		
		// Both default to 0 and are overwritten only by a numeric value.
		long startNum = 0, endNum = 0;
		
		if (start != null) {
			// Check that the start value is a valid Long, otherwise we'll whip up a warning to return to the form
			try {
				// A non-numeric start clears the stored value and becomes the "" literal. The
				// range check below compares that literal by reference to skip the start/end
				// comparison.
				if(!isNumeric(start)){
					this.setStartValue(null);
					// a non-numeric start value is treated as empty
					start = "";
				}
				else{
					// Only whole numbers in long range get here; "1.5" or "abc" takes the branch
					// above and is dropped without an error.
					startNum = new Long(start);
					this.setStartValue(startNum);
				}
			} catch (Exception e) {
				error = "Invalid start value provided for the interval labeled " + this.getLabel();
				errors.append(error);
				errors.append(line);
				// Write it to the log so if the end user doesn't provide a good value, we know what happened
				log.error(error + " : " + e.getMessage());
			}
		}
		
		end = req.getParameter(this.getId() + "_EndValue");
		end = cleaner.clean(end);
		
		if (end != null) {
			// Check that the end value is a valid Long, otherwise we'll whip up a warning to return to the form
			try {
				if(!isNumeric(end)){
					this.setEndValue(null);
					// a non-numeric end value is treated as empty
					end = "";
				}
				else{
					endNum = new Long(end);
					this.setEndValue(endNum);
				}
			} catch (Exception e) {
				error = "Invalid end value provided for the interval labeled " + this.getLabel();
				errors.append(error);
				errors.append(line);
				// Write it to the log so if the end user doesn't provide a good value, we know what happened
				log.error(error + " : " + e.getMessage());
			}
		}
		
		// Check that the start value is less than the end value
		if ((start != null) && (end != null) && (start != "") && (end != "") && (startNum > endNum)) {
			error = "Start value of '" + start + "' should be less than the end value of '" + end + "' for the interval labeled " + this.getLabel();
			errors.append(error);
			errors.append(line);
		}
		
		startInclusive = req.getParameter(this.getId() + "_InclusiveStart_hidden");
		if (startInclusive != null) {
			// Only the exact text "true" sets inclusive; any other value sets false, and a missing
			// parameter keeps the current setting.
			if (startInclusive.equals("true")) {
				this.setStartInclusive(true);
			} else {
				this.setStartInclusive(false);
			}
		}
		
		endInclusive = req.getParameter(this.getId() + "_InclusiveEnd_hidden");
		if (endInclusive != null) {
			if (endInclusive.equals("true")) {
				this.setEndInclusive(true);
			} else {
				this.setEndInclusive(false);
			}
		}
		
		
		// Base Units
		startBaseUnit = req.getParameter(this.getId() + "_StartValue_BaseUnit");
		// "Fixed Date" drops the relative start at once, so the offset and unit steps below skip
		// it. "-SELECT START-" leaves it in place until after those steps. Any other value is a
		// base unit id; an existing relative start is reused so its offset and units survive.
		if (startBaseUnit != null) {
			// NOTE: No validation is needed here.  Let's just set this value.  The offset and offset direction values will actually get validated below
			//       when we create the DateInterval object and evaluate it.
			if (startBaseUnit.equals("-SELECT START-") || startBaseUnit.equals("Fixed Date")) {
				if (startBaseUnit.equals("Fixed Date")) {
					// This is a fixed date so set the RelativeDateInterval to null
					this.setRelativeStartDate(null);
				}
			} else {
				if (this.getRelativeStartDate() != null) {
					this.getRelativeStartDate().setBaseTimeUnit(new TeamsIdentifier(startBaseUnit));
				} else {
					RelativeDateIntervalValue relativeStartDate = new RelativeDateIntervalValue();
					relativeStartDate.setBaseTimeUnit(new TeamsIdentifier(startBaseUnit));
					this.setRelativeStartDate(relativeStartDate);
				}
			}
		}
		
		// Offsets
		startOffsetDirection = req.getParameter(this.getId() + "_StartValue_AdjustmentOffsetDirection");
		startOffset =  req.getParameter(this.getId() + "_StartValue_AdjustmentOffset");
		// The offset is applied only with a real direction, a non-empty offset and an existing
		// relative start. A direction other than "Minus" or "Plus" parses the number but sets
		// nothing.
		if ((startOffsetDirection != null) && (startOffset != null) && (!startOffsetDirection.equals("-OFFSET-")) && (this.getRelativeStartDate() != null) && (!startOffset.equals(""))) {
			// NOTE: The startOffsetDirection will insure that the startOffset below is created as a positive or a negative value
			// Check that the offset is a valid Integer, otherwise we'll whip up a warning to return to the form
			try {
				Integer startAdjustmentOffset = new Integer(startOffset);
				if (startOffsetDirection.equals("Minus")) {
					// The direction supplies the sign, e.g. "3" with "Minus" stores -3.
					this.getRelativeStartDate().setAdjustmentOffset(startAdjustmentOffset * -1);
				} else if(startOffsetDirection.equals("Plus")) {
					this.getRelativeStartDate().setAdjustmentOffset(startAdjustmentOffset);
				}
			} catch (Exception e) {
				error = "Invalid offset value provided for the interval labeled " + this.getLabel();
				errors.append(error);
				errors.append(line);
				// Write it to the log so if the end user doesn't provide a good value, we know what happened
				log.error(error + " : " + e.getMessage());
			}
		}	
		
		// Units
		startOffsetUnits = req.getParameter(this.getId() + "_StartValue_AdjustmentOffsetUnit");
		if ((startOffsetUnits != null) && (!startOffsetUnits.equals("-UNITS-")) && (this.getRelativeStartDate() != null)) {
			this.getRelativeStartDate().setAdjustmentUnits(new TeamsIdentifier(startOffsetUnits));
		}
		
		// If the startBaseUnit is -SELECT START- then we've got to set the RelativeDateInterval for the startValue to null,
		// but leave the offset values
		if ((startBaseUnit != null) && (startBaseUnit.equals("-SELECT START-"))) {
			// This runs after the offset and unit steps, so they still act on an existing relative
			// start before it is dropped.
			this.setRelativeStartDate(null);
		}
		
		// If the start value offset is -OFFSET-, we've got to clear out the offset & units value
		if ((startOffsetDirection != null) && (startOffsetDirection.equals("-OFFSET-")) && (this.getRelativeStartDate() != null)) {
			// A placeholder in either the direction or the units clears both offset and units
			// together.
			this.getRelativeStartDate().setAdjustmentOffset(null);
			this.getRelativeStartDate().setAdjustmentUnits(null);
		}
		
		// If the start value units is -UNITS-, we've got to clear out the offset & units value
		if ((startOffsetUnits != null) && (startOffsetUnits.equals("-UNITS-")) && (this.getRelativeStartDate() != null)) {
			this.getRelativeStartDate().setAdjustmentOffset(null);
			this.getRelativeStartDate().setAdjustmentUnits(null);
		}
		
		// Check the "Fixed Start" date
		fixedStart = req.getParameter(this.getId() + "_StartValue_FixedDate");
		fixedStart = cleaner.clean(fixedStart);
		
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		// With lenient parsing off, "02/30/2020" or "13/01/2020" fails instead of rolling over
		// into another date.
		format.setLenient(false);
		
		Date fixedStartDate = null, fixedEndDate = null;
		
		// An empty value or the "MM/DD/YYYY" placeholder clears the fixed start. An unparseable
		// value records an error and keeps the previous stored value.
		if ((fixedStart != null) && (!fixedStart.equals("")) && (!fixedStart.equals("MM/DD/YYYY"))) {
			
			try {
				fixedStartDate = format.parse(fixedStart);
				this.setFixedStartDate(fixedStart);
			} catch (Exception e) {
				error = "Invalid fixed start date provided for the interval labeled " + this.getLabel();
				errors.append(error);
				errors.append(line);
				// Write it to the log so if the end user doesn't provide a good value, we know what happened
				log.error(error + " : " + e.getMessage());
			}
		} else {
			this.setFixedStartDate(null);
		}
		
		// Base Units
		endBaseUnit = req.getParameter(this.getId() + "_EndValue_BaseUnit");
		// Same rules as the start base unit, with "-SELECT END-" as its placeholder.
		if (endBaseUnit != null) {
			if (endBaseUnit.equals("-SELECT END-") || endBaseUnit.equals("Fixed Date")) {
				if (endBaseUnit.equals("Fixed Date")) {
					// This is a fixed date so set the RelativeDateInterval to null
					this.setRelativeEndDate(null);
				}
			} else {
				if (this.getRelativeEndDate() != null) {
					this.getRelativeEndDate().setBaseTimeUnit(new TeamsIdentifier(endBaseUnit));
				} else {
					RelativeDateIntervalValue relativeEndDate = new RelativeDateIntervalValue();
					relativeEndDate.setBaseTimeUnit(new TeamsIdentifier(endBaseUnit));
					this.setRelativeEndDate(relativeEndDate);
				}
			}
		}
		
		// Offsets
		endOffsetDirection = req.getParameter(this.getId() + "_EndValue_AdjustmentOffsetDirection");
		endOffset = req.getParameter(this.getId() + "_EndValue_AdjustmentOffset");
		// Same rules as the start offset; the sign comes from "Minus" or "Plus".
		if ((endOffsetDirection != null) && (endOffset != null) && (!endOffsetDirection.equals("-OFFSET-")) && (this.getRelativeEndDate() != null) && (!endOffset.equals(""))) {
			// NOTE: The offsetDirection will insure that the offset below is created as a positive or a negative value
			// Check that the offset is a valid Integer, otherwise we'll whip up a warning to return to the form
			try {
				Integer endAdjustmentOffset = new Integer(endOffset);
				if (endOffsetDirection.equals("Minus")) {
					this.getRelativeEndDate().setAdjustmentOffset(endAdjustmentOffset * -1);
				} else if(endOffsetDirection.equals("Plus")) {
					this.getRelativeEndDate().setAdjustmentOffset(endAdjustmentOffset);
				}
			} catch (Exception e) {
				error = "Invalid offset value provided for the interval labeled " + this.getLabel();
				errors.append(error);
				errors.append(line);
				// Write it to the log so if the end user doesn't provide a good value, we know what happened
				log.error(error + " : " + e.getMessage());
			}
		}	
		
		// Units
		endOffsetUnits = req.getParameter(this.getId() + "_EndValue_AdjustmentOffsetUnit");
		if ((endOffsetUnits != null) && (!endOffsetUnits.equals("-UNITS-")) && (this.getRelativeEndDate() != null)) {
			this.getRelativeEndDate().setAdjustmentUnits(new TeamsIdentifier(endOffsetUnits));
		}
		
		// If the endBaseUnit is -SELECT END- then we've got to set the RelativeDateInterval for the endValue to null,
		// but leave the offset values
		if ((endBaseUnit != null) && (endBaseUnit.equals("-SELECT END-"))) {
			// As for the start, this runs after the end offset and unit steps.
			this.setRelativeEndDate(null);
		}
		
		// If the end value offset is -OFFSET-, we've got to clear out the offset & units value
		if ((endOffsetDirection != null) && (endOffsetDirection.equals("-OFFSET-")) && (this.getRelativeEndDate() != null)) {
			this.getRelativeEndDate().setAdjustmentOffset(null);
			this.getRelativeEndDate().setAdjustmentUnits(null);
		}
		
		// If the end value units is -UNITS-, we've got to clear out the offset & units value
		if ((endOffsetUnits != null) && (endOffsetUnits.equals("-UNITS-")) && (this.getRelativeEndDate() != null)) {
			this.getRelativeEndDate().setAdjustmentOffset(null);
			this.getRelativeEndDate().setAdjustmentUnits(null);
		}
			
		fixedEnd = req.getParameter(this.getId() + "_EndValue_FixedDate");
		fixedEnd = cleaner.clean(fixedEnd);
		
		// Same rules as the fixed start: empty or placeholder clears the value, and a bad date
		// keeps the previous one.
		if ((fixedEnd != null) && (!fixedEnd.equals("")) && (!fixedEnd.equals("MM/DD/YYYY"))) {
			
			try {
				fixedEndDate = format.parse(fixedEnd);
				this.setFixedEndDate(fixedEnd);
			} catch (Exception e) {
				error = "Invalid fixed end date profided for the interval labeled " + this.getLabel();
				errors.append(error);
				errors.append(line);
				// Write it to the log so if the end user doesn't provide a good value, we know what happened
				log.error(error + " : " + e.getMessage());
			}
		}   else {
		    this.setFixedEndDate(null);
		}

		// Check that the start date is less than the end date, but only if both fixed dates are valid
		if ((fixedStartDate != null) && (fixedEndDate != null) && (fixedStartDate.compareTo(fixedEndDate) > 0 )) {
			// When both fixed dates parsed and are out of order, evaluation is skipped. Otherwise
			// it runs only if at least one base unit parameter was sent.
			error = "Date start '" + fixedStart + "' should be less than end date '" + fixedEnd + "' for the interval labeled " + this.getLabel();
			errors.append(error);
			errors.append(line);
		} else if ((startBaseUnit != null) || (endBaseUnit != null)){
			// Now create the full interval and run the evaluation method on it.  The relevant fields
			//    have previously been set on this interval, so just build the DateInterval object and evaluate it.
			DateInterval dateIntervalToEvaluate = null;
			String evaluatedInterval = null;
			
			// The interval is built from the stored fields rather than this call's parsed locals,
			// so values kept from earlier calls are evaluated too. convertDate turns an
			// unparseable stored date into null.
			dateIntervalToEvaluate = new DateInterval();
			dateIntervalToEvaluate.setIntervalLabel(this.getLabel());
			dateIntervalToEvaluate.setCustomRange(this.isCustomRange());
			dateIntervalToEvaluate.setFixedStartDate(convertDate(this.getFixedStartDate()));
			dateIntervalToEvaluate.setFixedEndDate(convertDate(this.getFixedEndDate()));
			dateIntervalToEvaluate.setRelativeStartDate(this.getRelativeStartDate());
			dateIntervalToEvaluate.setRelativeEndDate(this.getRelativeEndDate());
			evaluatedInterval = IntervalFacetProfileServices.getInstance().evaluateDateInterval(dateIntervalToEvaluate, securitySession);
			 
			if (evaluatedInterval != null) {
				String[] evaluatedStrings = null;
				String evaluatedStart = "", evaluatedEnd = "";
				Date evaluatedStartDate = null, evaluatedEndDate = null;
				
				// The expected result is "<start> to <end>". For example, "10/28/2010 (Fixed) to
				// 11/02/2010 (Relative)" yields "10/28/2010" and "11/02/2010". With fewer than two
				// parts no check is made.
				evaluatedStrings = evaluatedInterval.split(" to ");
				if ((evaluatedStrings != null) && (evaluatedStrings.length > 1)) {
					
					evaluatedStart = evaluatedStrings[0];
					evaluatedEnd = evaluatedStrings[1];
					
					// If a date range has been used, the start date value will be formatted along the lines of: 10/28/2010 (Fixed)
					//    Split that value up
					if (evaluatedStart.indexOf(" (Relative)") > -1) {
						evaluatedStart = evaluatedStart.substring(0, evaluatedStart.indexOf(" (Relative)"));
					}
					if (evaluatedStart.indexOf(" (Fixed)") > -1) {
						evaluatedStart = evaluatedStart.substring(0, evaluatedStart.indexOf(" (Fixed)"));
					}
					
					// If a date range has been used, the end date value will be formatted along the lines of: 10/28/2010 (Fixed)
					//    Split that value up
					if (evaluatedEnd.indexOf(" (Relative)") > -1) {
						evaluatedEnd = evaluatedEnd.substring(0, evaluatedEnd.indexOf(" (Relative)"));
					}
					if (evaluatedEnd.indexOf(" (Fixed)") > -1) {
						evaluatedEnd = evaluatedEnd.substring(0, evaluatedEnd.indexOf(" (Fixed)"));
					}
					
					evaluatedStart = cleaner.clean(evaluatedStart);
					evaluatedEnd = cleaner.clean(evaluatedEnd);
					
					// Now run the comparison and see if the start is still before the end
					SimpleDateFormat frmt = new SimpleDateFormat("MM/dd/yyyy");
					frmt.setLenient(false);
					// A side that does not parse as MM/dd/yyyy stays null, which silently skips
					// the order check.
					try {
						evaluatedStartDate = frmt.parse(evaluatedStart);
					} catch (Exception e) {}
					try {
						evaluatedEndDate = frmt.parse(evaluatedEnd);
					} catch (Exception e) {}
					
					if ((evaluatedStartDate != null) && (evaluatedEndDate != null) && (evaluatedStartDate.compareTo(evaluatedEndDate) > 0 )) {
						error = "Date start '" + evaluatedStart + "' should be less than end date '" + evaluatedEnd + "' for the interval labeled " + this.getLabel();
						errors.append(error);
						errors.append(line);
					}
				}
				
			}
		}
		
		// Now if there were any errors, throw the exception
		if (errors.length() > 0) {
			// All collected messages are passed as one newline-separated detail string.
			throw new BaseTeamsException("message.error.admin.intervalprofileconfig.save", errors.toString());
		}
	}
	
	/**
     * Given a Date object, format it as a string in the format of MM/dd/yyyy.
     * If there's any problem formatting the date.  Return null.
     * 
     * @param date the date to format.
     * @return the date formatted as MM/dd/yyyy, or null.
     */
	private static String convertDateString(Date date) {
    	String parsedDate = null;

        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        format.setLenient(false);

        if (date != null){
            try {
                parsedDate = format.format(date);
            } catch (Exception e){
                log.error("Error while parsing date for Date :" + date);
            }
        }
        return parsedDate;
    }
    
    /**
     * Given a input date string in the format of MM/dd/yyyy, 
     *      convert it to a Date object.
     * If there's any problem parsing the date.  Return null.
     * 
     * @param date an input date string in the format of MM/dd/yyyy.
     * @return a date object constructed from the string representation 
     *         in the format of MM/dd/yyyy.
     */
     private static Date convertDate(String date) {
    	 // Returns null for a null date or any text that does not strictly match MM/dd/yyyy; the
    	 // failure is only logged.
    	 Date parsedDate = null;

    	 SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
    	 format.setLenient(false);

    	 if (date != null){
    		 try {
    	        parsedDate = format.parse(date);
    	     } catch (ParseException iae) {
    	        log.error("Error while parsing date for Date :" + date);
    	     }
    	  }
            return parsedDate;
     }
    
	/**
	 * Checks a String to see if it is a number or not.
	 */
	public static boolean isNumeric(String str)
	{
		// True only for text Long.parseLong accepts, meaning an optional sign and digits within
		// long range. Null, "", " 5", "1.5" and out-of-range values return false.
		try
		{
			double d = Long.parseLong(str);
		}
		catch(NumberFormatException nfe)
		{
			return false;
		}
		return true;
	}
	
	public Long getSeq() {
		return seq;
	}

	public void setSeq(Long seq) {
		this.seq = seq;
	}

	public String getIntervalType() {
	    return _intervalType;
	  }
	
	public void setIntervalType(String intervalType)
	{
	    _intervalType = intervalType;
	}
	  
	public String getId() {
		return _id;
	}

	public void setId(String id) {
		this._id = id;
	}
	
	public String getLabel() {
	    return _label;
	}
	
	public void setLabel(String label)
	{
	    _label = label;
	}
	  
	public boolean isCustomRange()
	{
	    return _customRange;
	}
	  
	public void setCustomRange(boolean customRange)
	{
	    _customRange = customRange;
	}
	  
	public Long getStartValue()
	{
	    return _startValue;
	}
	  
	public void setStartValue(Long startValue)
	{
	    _startValue = startValue;
	}
	  
	public Long getEndValue()
	{
	    return _endValue;
	}
	  
	public void setEndValue(Long endValue)
	{
	    _endValue = endValue;
	}
	  
	public boolean isStartInclusive()
	{
	    return _startInclusive;
	}
	  
	public void setStartInclusive(boolean startInclusive)
	{
	    _startInclusive = startInclusive;
	}
	  
	public boolean isEndInclusive()
	{
	    return _endInclusive;
	}
	  
	public void setEndInclusive(boolean endInclusive)
	{
	    _endInclusive = endInclusive;
	}
	  
	public String getFixedStartDate()
	{
	    return _fixedStartDate;
	}
	  
	public void setFixedStartDate(String fixedStartDate)
	{
	    _fixedStartDate = fixedStartDate;
	}
	  
	public String getFixedEndDate()
	{
	    return _fixedEndDate;
	}
	  
	public void setFixedEndDate(String fixedEndDate)
	{
	    _fixedEndDate = fixedEndDate;
	}
	  

	public RelativeDateIntervalValue getRelativeStartDate()
	{
	    return _relativeStartDate;
	}
	  
	public void setRelativeStartDate(RelativeDateIntervalValue relativeStartDate)
	{
	    _relativeStartDate = relativeStartDate;
	}
	  
	public RelativeDateIntervalValue getRelativeEndDate()
	{
	    return _relativeEndDate;
	}
	  
	public void setRelativeEndDate(RelativeDateIntervalValue relativeEndDate)
	{
	    _relativeEndDate = relativeEndDate;
	}
}

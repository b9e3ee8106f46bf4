/*
 * Holds the settings of one facet row on the facet configuration screen, starting from fixed
 * defaults and a date window of ten days either side of now. populateValue refreshes the settings
 * from request parameters whose names begin with the row's label. It gathers every validation
 * message and throws them together at the end. The facet type is looked up in the session map
 * "fieldIdtoTypeMap" only while no type is set. A "_FacetType" parameter can then switch the type
 * between its DATE_ and NUMERIC_ range and interval forms. Rows live in a session list, so the
 * class is Serializable.
 */
package com.eldanex.web.facetconfiguration;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.privoza.servlet.common.TeamsServlet;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FacetField implements Serializable {

	private static final Log log = LogFactory.getLog(FacetField.class);
	private String label = null; 
	private String fieldId = null;
	private boolean multiSelected = false;
	private Long seq = new Long(1);
	private Long start = new Long(1);
	private Long end = new Long(10);
	private Long rangeSize = new Long(1);
	private String startDate = null;
	private String endDate = null;
	/**
	 * Default date step, used until populateValue stores a "_RangeDate" parameter with every space
	 * removed, so "1 DAYS" becomes "1DAYS".
	 */
	private String rangeDate = new String("1DAYS");
	private TeamsIdentifier intervalProfileId = null;
	private boolean displayBySequence = true;
	/**
	 * Holds values such as DATE_RANGE, DATE_INTERVAL, NUMERIC_RANGE, NUMERIC_INTERVAL, CASCADING
	 * or any other data type from the session map; null until first resolved.
	 */
	private String facetType = null;
	private boolean isInterval = false;
	

	/**
	 * The label is the prefix of every parameter populateValue reads, so label "Facet_0" reads
	 * "Facet_0_Id", "Facet_0_Sequence" and so on.
	 */
	public FacetField(String label) {
		setLabel(label);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        format.setLenient(false);
        
        //Set default start and end dates to allow proper date range filter display to system
        try{
        	Calendar c = Calendar.getInstance();
        	c.setTime(new Date());
        	// Default start date is ten days before now and the end date ten days after, both
        	// formatted as MM/dd/yyyy.
        	c.add(Calendar.DATE,-10);
            startDate = format.format(c.getTime());
        } catch(IllegalArgumentException iae){
        	String startDateErr = "Error while parsing " + label + " for start Date :" + startDate + " for field ::" + this.fieldId; 
        	log.error(startDateErr);
        }
        try{
        	Calendar c = Calendar.getInstance();
        	c.setTime(new Date());
        	c.add(Calendar.DATE,10);
            endDate = format.format(c.getTime());
        } catch(IllegalArgumentException iae){
        	String endDateErr = "Error while parsing " + label + " for end Date :" + endDate;
        	log.error(endDateErr);
        }
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}


	
	public void populateValue(HttpServletRequest req) throws BaseTeamsException
	{
		// A missing "_Id" parameter leaves the previously stored field id in place.
		String fieldId = req.getParameter(getLabel() + "_Id");
		boolean isDate = false;
		boolean isNumeric = false;
		String line = "\n";
		StringBuffer errors = new StringBuffer();
		String error = null;
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		fieldId = cleaner.clean(fieldId);
		if (fieldId != null)
		{
			setFieldId(fieldId);
		}
		// Only an unset type is resolved, so a type chosen once survives later calls. Range data
		// types become their interval form with isInterval true; a type absent from the map leaves
		// facetType null.
		if ((this.facetType==null) || (this.facetType.isEmpty())){
			@SuppressWarnings("unchecked")
			Map<String,String>fieldIdToTypemap=(Map<String,String>)req.getSession().getAttribute("fieldIdtoTypeMap");       	
			String dataType = fieldIdToTypemap.get(fieldId);
			if (dataType != null)
				if(dataType.equals("NUMERIC_RANGE")) {
					setFacetType("NUMERIC_INTERVAL");
					setIsInterval(true);
				}
				else if(dataType.equals("DATE_RANGE")) {
					setFacetType("DATE_INTERVAL");
					setIsInterval(true);
				}
				else {
					setFacetType(dataType);
					setIsInterval(false);
				}		
		}
		// isDate and isNumeric cover both the range and interval forms, and the "_FacetType"
		// handling further down relies on them.
		if (this.facetType != null)
			if ((this.facetType.equals("DATE_RANGE")) || (this.facetType.equals("DATE_INTERVAL")) ) {
				isDate = true;
		    }
		if (this.facetType != null)
			if ((this.facetType.equals("NUMERIC_RANGE")) || (this.facetType.equals("NUMERIC_INTERVAL"))) {
				isNumeric = true;
		    }
		// multiple selection is only applied to non-cascading facets
		if ((this.facetType != null) && (this.facetType.equals("CASCADING")) ) {
			setMultiSelected(false);
		 }
		else {
		   // Boolean parsing yields true only for "true" in any letter case; any other value gives
		   // false, and an absent parameter keeps the old setting.
		   String multiSelected = req.getParameter(getLabel() + "_MultiSelected");
		   if (multiSelected != null)
			{
				setMultiSelected(new Boolean(multiSelected).booleanValue());
			}
		}
		// A sequence is required. When it is missing or not a number, an error is recorded and the
		// previous seq stays, while checking of the remaining parameters continues.
		String sequence = req.getParameter(getLabel() + "_Sequence");
		if (sequence != null)
		{
			try {
				setSeq(new Long(sequence));
			} catch (Exception e) {
				error = "Invalid sequence provided for facet field " + fieldId;
				errors.append(error);
				errors.append(line);
				log.error(error + " : " + e.getMessage());
			}
		}
		else {
			error = "Facet sequence must be provided for facet field " + fieldId;
			errors.append(error);
			errors.append(line);
			log.error(error);
		}
		String start = req.getParameter(getLabel() + "_Start");
		start = cleaner.clean(start);
		// Each stays 0 when its parameter is absent or not a number; the check below runs only when
		// both are given.
		long startNum = 0;
		long endNum = 0;
		if (start != null)
		{
			try {
				startNum = new Long(start);
				setStart(startNum);
			} catch (Exception e) {
				error = "Invalid start range provided for facet field " + fieldId;
				errors.append(error);
				errors.append(line);
				log.error(error + " : " + e.getMessage());
			}
		}
		String end = req.getParameter(getLabel() + "_End");
		end = cleaner.clean(end);
		if (end != null)
		{
			try {
				endNum = new Long(end);
				setEnd(endNum);
			} catch (Exception e) {
				error = "Invalid end range provided for facet field " + fieldId;
				errors.append(error);
				errors.append(line);
				log.error(error + " : " + e.getMessage());
			}
		}
		// For example, start "20" and end "5" record an ordering error, but equal values pass.
		if ((start != null) && (end != null) && (startNum > endNum)){
			error = "Start range '"+start+"' should be less than end range '"+end+"' for facet field "+fieldId;
			errors.append(error);
			errors.append(line);
		}		
		String rangeSize = req.getParameter(getLabel() + "_RangeSize");
		if (rangeSize != null)
		{
			try {
				setRangeSize(new Long(rangeSize));
			} catch (Exception e) {
				error = "Invalid range size provided for facet field " + fieldId;
				errors.append(error);
				errors.append(line);
				log.error(error + " : " + e.getMessage());
			}
		}
		
		String startDate = req.getParameter(getLabel() + "_StartDate");
		startDate = cleaner.clean(startDate);
		// Non-lenient parsing rejects impossible values such as month 13 instead of rolling them
		// over into a later date.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        format.setLenient(false);
		Date dateStart = null;
		Date dateEnd = null;
		if (startDate != null)
		{
			try {
				// The date string is stored only after it parses, so a bad value leaves the
				// earlier valid date on the object.
				dateStart = format.parse(startDate);
				setStartDate(startDate);
			} catch (ParseException e) {
				error = "Invalid start date provided for facet field " + fieldId;
				errors.append(error);
				errors.append(line);
				log.error("Error while parsing date for start Date :" + startDate + " for field ::" + fieldId);
			}
		}
		
		String endDate = req.getParameter(getLabel() + "_EndDate");
		endDate = cleaner.clean(endDate);
		if (endDate != null)
		{
			try {
				dateEnd = format.parse(endDate);
				setEndDate(endDate);
			} catch (ParseException e) {
				error = "Invalid end date provided for facet field " + fieldId;
				errors.append(error);
				errors.append(line);
				log.error("Error while parsing date for end Date :" + endDate + " for field ::" + fieldId);
			}
		}
		// Dates are compared only when both parsed in this call; a stored date from an earlier
		// call is not checked.
		if ((dateStart != null) && (dateEnd != null)) {
			if (dateStart.compareTo(dateEnd) > 0) {
				error = "Date start '"+startDate+"' should be less than end date '"+endDate+"' for facet field "+fieldId;
				errors.append(error);
				errors.append(line);
			}
		}
		String rangeDate = req.getParameter(getLabel() + "_RangeDate");		
		rangeDate = cleaner.clean(rangeDate);
		if (rangeDate != null)
		{
			rangeDate = rangeDate.replace(" ", "");
			setRangeDate(rangeDate);
		}
		// "interval" and "range" are matched case-insensitively, and other values are ignored.
		// When the type is neither date nor numeric, facetType is unchanged but isInterval is
		// still set.
		String facetType = req.getParameter(getLabel() + "_FacetType");	
		if (facetType!= null){
			if(facetType.toLowerCase().equals("interval")){
				if (isDate) 
					setFacetType("DATE_INTERVAL");
				else if (isNumeric)
					setFacetType("NUMERIC_INTERVAL");
				setIsInterval(true);
			}				
			else if (facetType.toLowerCase().equals("range")){
				if (isDate) 
					setFacetType("DATE_RANGE");
				else if (isNumeric)
					setFacetType("NUMERIC_RANGE");
				setIsInterval(false);
			}
		}
		
		String intervalProfileId = req.getParameter(getLabel()  + "_IntervalProfile");
	
		// "-PROFILE-" counts as no selection, so it and an absent parameter both keep the current
		// profile id.
		if ((intervalProfileId != null) && (!(intervalProfileId.equals("-PROFILE-")))){
			setIntervalProfileId(new TeamsIdentifier(intervalProfileId));
		}
		String displayBySequence = req.getParameter(getLabel()  + "_OrderBy");	
		// Any value other than "sequence", in any letter case, switches to non-sequence ordering.
		if (displayBySequence!=null){
			if(displayBySequence.toLowerCase().equals("sequence"))
				setDisplayBySequence(true);
			else
				setDisplayBySequence(false);
		}
		
		// Values that passed validation have already been applied to this object before the
		// combined, newline-separated errors are thrown.
		if (errors.length() > 0 )
		{
			throw new BaseTeamsException(MessageCatalog.MESSAGE_FACET_CONFIG_SAVE_ERROR, errors.toString());
		}
	}
	
	public boolean isMultiSelected() {
		return multiSelected;
	}

	public void setMultiSelected(boolean multiSelected) {
		this.multiSelected = multiSelected;
	}
	
	public Long getSeq() {
		return seq;
	}

	public void setSeq(Long seq) {
		this.seq = seq;
	}
	
	public Long getStart() {
		return start;
	}

	public void setStart(Long start) {
		this.start = start;
	}

	public Long getEnd() {
		return end;
	}

	public void setEnd(Long end) {
		this.end = end;
	}
	
	public Long getRangeSize() {
		return rangeSize;
	}

	public void setRangeSize(Long rangeSize) {
		this.rangeSize = rangeSize;
	}
	
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getRangeDate() {
		return rangeDate;
	}
	public void setRangeDate(String rangeDate) {
		this.rangeDate = rangeDate;
	}
	public TeamsIdentifier getIntervalProfileId(){
		return intervalProfileId;
	}
	public void setIntervalProfileId(TeamsIdentifier intervalProfileId){
		this.intervalProfileId = intervalProfileId;
	}
	public boolean getDisplayBySequence(){
		return displayBySequence;
	}
	public void setDisplayBySequence(boolean displayBySequence){
		this.displayBySequence = displayBySequence;
	}
	public String getFacetType() {
		return facetType;
	}
	public void setFacetType(String facetType) {
		this.facetType = facetType;
	}
	public boolean isInterval() {
		return isInterval;
	}
	public void setIsInterval(boolean isInterval) {
		this.isInterval = isInterval;
	}
}

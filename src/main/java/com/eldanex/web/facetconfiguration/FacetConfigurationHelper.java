/*
 * Moves facet settings between the web layer and the search layer, reading field definitions from
 * the metadata service. constructDefaultData gathers every enabled, searchable and facetable field
 * across all models. It publishes them, plus a field id to facet type map, as request and session
 * attributes for the configuration page. createFacetFieldRequestsFromFacetFields turns the page's
 * FacetField rows into typed search requests, and getFacetFieldsFromFacetConfig rebuilds rows from
 * a saved FacetConfiguration. Both directions look fields up by id and drop rows whose field the
 * service does not return, with dates crossing as MM/dd/yyyy strings through the two private
 * converters.
 */
package com.eldanex.web.facetconfiguration;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataUtils;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.facet.FacetCascadingFieldRequest;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.facet.FacetDateIntervalFieldRequest;
import com.eldanex.search.facet.FacetDateRangeFieldRequest;
import com.eldanex.search.facet.FacetFieldRequest;
import com.eldanex.search.facet.FacetNumericIntervalFieldRequest;
import com.eldanex.search.facet.FacetNumericRangeFieldRequest;
import com.eldanex.search.facet.FacetSimpleFieldRequest;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.MetadataFieldComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stateless helper: every member is static and the only shared state is the logger.
 */
public class FacetConfigurationHelper
{
	private static final Log log = LogFactory.getLog(FacetConfigurationHelper.class);

	/**
	 * Fills the request for the facet configuration page; a BaseTeamsException from loading the
	 * models propagates to the caller before any attribute is set.
	 */
	public static void constructDefaultData(HttpServletRequest request,SecuritySession securitySession)
	throws BaseTeamsException
	{
		MetadataServices mServicesSDK = MetadataServices.getInstance();
		MetadataModel[] metadataModels = mServicesSDK.retrieveAllModels(securitySession);
		// Keyed by field id, so a field present in several models is kept once, with the model
		// visited last winning; HashMap iteration order means the published metadataFields array
		// has no defined order.
		Map<String, MetadataField> metadataFieldsList = new HashMap();

        for (MetadataModel metadataModel : metadataModels) {
            MetadataField[] metadataFieldArray = metadataModel.getAllMetadataFields();
            // Models that return no fields, or a null array, add nothing.
            if ((metadataFieldArray != null) && (metadataFieldArray.length > 0))
            {
                for (MetadataField mField : metadataFieldArray)
                {
                    metadataFieldsList.put(mField.getId().asString(), mField);
                }
            }
        }
        MetadataField[] metadataFields = (MetadataField[])metadataFieldsList.values().
                toArray(new MetadataField[metadataFieldsList.size()]);

        List<MetadataField> candidateFacetableFields = null;
        List<MetadataField> searchableFields = null;
        List<TeamsIdentifier> domainIds = null;

		if(metadataFields != null){
			List<String> tableNames = new ArrayList();
			searchableFields = new ArrayList();
			candidateFacetableFields = new ArrayList();
			domainIds = new ArrayList();
			for (MetadataField mField : metadataFields)
			{
				// Only fields that are enabled, searchable and facetable qualify, and BLOB or CLOB
				// columns are excluded whatever their flags; the data type comparison ignores case
				// here but not in the later type checks.
				if ((!mField.isEnabled()) || (!mField.isSearchable()) || !mField.isFacetable()
						|| "BLOB".equalsIgnoreCase(mField.getDataType())
						|| "CLOB".equalsIgnoreCase(mField.getDataType()))
				{
					continue;
				}
				
				if (mField.isTabular())
				{
					// tabular fields are represented once by their parent table
					if (!tableNames.contains(((MetadataTableField)mField).getParentTableName()))
					{
						// The clone stands in for the whole table: its prompt and id become the
						// parent table's and its domain is cleared, so the page lists the table
						// rather than each column; the tableNames check means a second column of
						// the same table adds no entry, and tabular columns never add to
						// domainIds.
						MetadataField mField_ = MetadataUtils.createCloneForField(mField);
						mField_.setPrompt(((MetadataTableField)mField).getParentTableName());
						mField_.setId(((MetadataTableField)mField).getParentTableId());
						mField_.setDomainId(null);
						searchableFields.add(mField_);
						tableNames.add(((MetadataTableField)mField).getParentTableName());
					}
				}
				else 
				{
					searchableFields.add(mField);
					if (mField.isDomained()){
						domainIds.add(mField.getDomainId());
					}
				}
				// Every qualifying field, tabular columns included, becomes a candidate, so this
				// list can be longer than searchableFields; a table with three qualifying columns
				// puts three entries here but one clone in searchableFields.
				candidateFacetableFields.add(mField);
			}


		}
		// Only the candidate array is sorted below; facetableFieldsArray keeps the map's iteration
		// order.
		MetadataField[] facetableFieldsArray = (MetadataField[])searchableFields
				.toArray(new MetadataField[searchableFields.size()]);
		MetadataField[] candidateFacetableFieldsArray = (MetadataField[])candidateFacetableFields
				.toArray(new MetadataField[searchableFields.size()]);
		Arrays.sort(candidateFacetableFieldsArray, new MetadataFieldComparator());
		request.setAttribute("metadataFields", facetableFieldsArray);
		request.setAttribute("candidateMetadataFields", candidateFacetableFieldsArray);

		// The type map is built from the unsorted candidate list and kept in the session, so it
		// outlives this request.
		Map<String, String> fieldIdtoTypeMap = getFieldIdToTypeMap(candidateFacetableFields, request);
		request.getSession().setAttribute("fieldIdtoTypeMap", fieldIdtoTypeMap);

		// for changed facet field
		String changedField = request.getParameter("changedFacetField");
		String changedFieldType = null;
		// The request parameter takes precedence; the request attribute is the fallback when the
		// id was set as an attribute rather than sent as a parameter.
		if (changedField == null)
		{
			changedField = (String)request.getAttribute("changedFacetField");
		}
		if (changedField != null)
		{
			changedFieldType = (String)fieldIdtoTypeMap.get(changedField);
			// changedFacetFieldType is set only when the changed id has an entry in the type map,
			// so an id whose data type maps to no facet type leaves it unset.
			if (changedFieldType != null)
			{
				request.setAttribute("changedFacetFieldType", changedFieldType);
			}
		}
	}

	/**
	 * Builds one typed FacetFieldRequest per FacetField whose metadata field can be found, in
	 * input order; a null facetFields list yields an empty list.
	 */
	public static List<FacetFieldRequest> createFacetFieldRequestsFromFacetFields(HttpServletRequest request,
			List<FacetField> facetFields,
			FacetConfiguration config,
			SecuritySession securitySession)
	{
		List<FacetFieldRequest> facetFieldRequestList = new ArrayList();
		List<TeamsIdentifier> fieldIdList = new ArrayList();
		if(facetFields != null){

		for (FacetField facetField : facetFields)
		{
			String facetFieldId = facetField.getFieldId();
			// The -PROPERTY- marker is not a metadata field id, so it is not sent to the service;
			// such rows find no map entry in the second pass and are skipped.
			if (!facetFieldId.equals("-PROPERTY-"))
			{
				fieldIdList.add(new TeamsIdentifier(facetFieldId));
			}
		}
		MetadataField[] metadataFieldsSdk = null;
		try
		{
			metadataFieldsSdk = MetadataServices.getInstance().retrieveFieldsByIds((TeamsIdentifier[])fieldIdList
					.toArray(new TeamsIdentifier[fieldIdList.size()]), securitySession);
		}
		catch (BaseTeamsException bte)
		{
			// A service failure is only logged: the map stays empty and every row is skipped, so
			// the caller gets an empty list instead of an exception.
			log.error("Error while getting facet fields from metadata field sdk...");
		}
		Map<String, MetadataField> fieldIdToFieldMap = new HashMap();
		if (metadataFieldsSdk != null)
		{
			for (MetadataField metadataFieldSdk : metadataFieldsSdk)
			{
				fieldIdToFieldMap.put(metadataFieldSdk.getId().asString(), metadataFieldSdk);
			}
		}
		// Second pass in the original row order; rows whose id the service did not return are
		// dropped without notice.
		for (FacetField facetField : facetFields)
		{
			MetadataField metadataField = (MetadataField)fieldIdToFieldMap.get(facetField.getFieldId());
			if (metadataField == null)
			{
				continue;
			}
			// Cascading membership is checked first, so a cascading field gets a cascading request
			// whatever its data type or domain.
			if (metadataField.getCascadingGroupId() != null)
			{
				FacetCascadingFieldRequest cascadingFieldRequest = new FacetCascadingFieldRequest();
				cascadingFieldRequest.setFieldId(new TeamsIdentifier(facetField.getFieldId()));
				cascadingFieldRequest.setMultiSelect(facetField.isMultiSelected());
				facetFieldRequestList.add(cascadingFieldRequest);

			}
			// domained and character fields get a simple facet
			else if (metadataField.isDomained() || metadataField.getDataType().equals("CHARACTER")
					|| metadataField.getDataType().equals("CHAR") 
					|| metadataField.getDataType().equals("NCHAR")
					|| metadataField.getDataType().equals("NVARCHAR2") 
					|| metadataField.getDataType().equals("VARCHAR2")
					|| metadataField.getDataType().equals("VARCHAR"))
			{
				FacetSimpleFieldRequest simpleFieldRequest = new FacetSimpleFieldRequest();
				simpleFieldRequest.setFieldId(new TeamsIdentifier(facetField.getFieldId()));
				simpleFieldRequest.setMultiSelect(facetField.isMultiSelected());
				facetFieldRequestList.add(simpleFieldRequest);
			}
			// numeric fields get an interval or range facet
			else if (metadataField.getDataType().equals("NUMBER")
					|| metadataField.getDataType().equals("INTEGER")
					|| metadataField.getDataType().equals("NUMERIC") 
					|| metadataField.getDataType().equals("LONG")
					|| metadataField.getDataType().equals("FLOAT"))
			{
				// The row's isInterval flag picks the request shape: an interval request carries a
				// profile id and sequence flag, a range request carries start, end and range size.
				if (facetField.isInterval())
				{
					FacetNumericIntervalFieldRequest numericIntervalFieldRequest = new FacetNumericIntervalFieldRequest();
					numericIntervalFieldRequest.setFieldId(new TeamsIdentifier(facetField.getFieldId()));
					numericIntervalFieldRequest.setMultiSelect(facetField.isMultiSelected());
					numericIntervalFieldRequest.setIntervalProfileId(facetField.getIntervalProfileId());
					numericIntervalFieldRequest.setDisplayBySequence(facetField.getDisplayBySequence());
					facetFieldRequestList.add(numericIntervalFieldRequest);
				}
				else
				{
					FacetNumericRangeFieldRequest numericRangeFieldRequest = new FacetNumericRangeFieldRequest();
					numericRangeFieldRequest.setFieldId(new TeamsIdentifier(facetField.getFieldId()));
					numericRangeFieldRequest.setMultiSelect(facetField.isMultiSelected());
					numericRangeFieldRequest.setStart(facetField.getStart());
					numericRangeFieldRequest.setEnd(facetField.getEnd());
					numericRangeFieldRequest.setRangeSize(facetField.getRangeSize());
					facetFieldRequestList.add(numericRangeFieldRequest);
				}
			}
			// date fields get an interval or range facet
			else if (metadataField.getDataType().equals("DATE") || metadataField.getDataType().equals("DATETIME")
					|| metadataField.getDataType().equals("TIMESTAMP"))
			{
				// A field whose data type matches none of the character, numeric or date lists,
				// and which is neither cascading nor domained, gets no request.
				if (facetField.isInterval())
				{
					FacetDateIntervalFieldRequest dateIntervalFieldRequest = new FacetDateIntervalFieldRequest();
					dateIntervalFieldRequest.setFieldId(new TeamsIdentifier(facetField.getFieldId()));
					dateIntervalFieldRequest.setMultiSelect(facetField.isMultiSelected());
					dateIntervalFieldRequest.setIntervalProfileId(facetField.getIntervalProfileId());
					dateIntervalFieldRequest.setDisplayBySequence(facetField.getDisplayBySequence());
					facetFieldRequestList.add(dateIntervalFieldRequest);
				}
				else
				{
					FacetDateRangeFieldRequest dateRangeFieldRequest = new FacetDateRangeFieldRequest();
					dateRangeFieldRequest.setFieldId(new TeamsIdentifier(facetField.getFieldId()));
					dateRangeFieldRequest.setMultiSelect(facetField.isMultiSelected());
					// Start and end arrive as MM/dd/yyyy strings; convertDate returns null for a
					// null or unparsable string, so a bad date leaves that bound null rather than
					// failing.
					dateRangeFieldRequest.setStart(convertDate(facetField.getStartDate()));
					dateRangeFieldRequest.setEnd(convertDate(facetField.getEndDate()));
					dateRangeFieldRequest.setRangeSize(facetField.getRangeDate());
					facetFieldRequestList.add(dateRangeFieldRequest);
				}
			}
		}
		}

		return facetFieldRequestList;
	}

	/**
	 * Maps each field id to the name of a SearchConstants.FacetFieldType constant, checking
	 * cascading first, then domained or character types, then numeric, then date. Null entries and
	 * fields of any other data type get no entry, and a repeated id keeps the last field's type.
	 * Every numeric field maps to NUMERIC_RANGE and every date field to DATE_RANGE, since the
	 * interval choice is made per row, not per field.
	 */
	public static Map<String, String> getFieldIdToTypeMap(List<MetadataField> metadataFields,
			HttpServletRequest request)
	{
		Map<String, String> fieldIdToTypemap = new HashMap();

		for (MetadataField metadataField : metadataFields)
		{
			if (metadataField == null)
			{
				continue;
			}
			if (metadataField.getCascadingGroupId() != null)
			{
				fieldIdToTypemap.put(metadataField.getId().asString(), SearchConstants.FacetFieldType.CASCADING.name());
			}
			// domained and character fields map to a simple facet
			else if (metadataField.isDomained() || 
					metadataField.getDataType().equals("VARCHAR2") 
					|| metadataField.getDataType().equals("CHAR")
					|| metadataField.getDataType().equals("NCHAR") 
					|| metadataField.getDataType().equals("NVARCHAR")
					|| metadataField.getDataType().equals("NVARCHAR2")
					|| metadataField.getDataType().equals("VARCHAR"))
			{
				fieldIdToTypemap.put(metadataField.getId().asString(), SearchConstants.FacetFieldType.SIMPLE.name());
			}
			// numeric fields map to a numeric range facet
			else if (metadataField.getDataType().equals("NUMBER") 
					|| metadataField.getDataType().equals("INTEGER")
					|| metadataField.getDataType().equals("NUMERIC") 
					|| metadataField.getDataType().equals("LONG")
					|| metadataField.getDataType().equals("FLOAT"))
			{

				fieldIdToTypemap.put(metadataField.getId().asString(), SearchConstants.FacetFieldType.NUMERIC_RANGE
						.name());
			}
			// date fields map to a date range facet
			else if (metadataField.getDataType().equals("DATE") || metadataField.getDataType().equals("DATETIME") 
					|| metadataField.getDataType().equals("TIMESTAMP"))
			{
				fieldIdToTypemap.put(metadataField.getId().asString(), SearchConstants.FacetFieldType.DATE_RANGE
						.name());
			}
		}
		return fieldIdToTypemap;
	}

	/**
	 * Rebuilds editable FacetField rows from a saved configuration, the reverse of
	 * createFacetFieldRequestsFromFacetFields; a null request list is treated as empty.
	 */
	public static List<FacetField> getFacetFieldsFromFacetConfig(FacetConfiguration facetConfiguration,
			SecuritySession securitySession)
	{
		List<FacetFieldRequest> facetFieldRequests = facetConfiguration.getFacetFieldRequestList();
		if (facetFieldRequests == null)
		{
			facetFieldRequests = new ArrayList();
		}
		List<FacetField> facetFields = new ArrayList();
		List<TeamsIdentifier> fieldIdList = new ArrayList();
		for (FacetFieldRequest facetFieldRequest : facetFieldRequests)
		{
			// Null requests and requests without a field id are left out of the lookup.
			if ((facetFieldRequest == null) || (facetFieldRequest.getFieldId() == null))
			{
				continue;
			}
			fieldIdList.add(facetFieldRequest.getFieldId());
		}

		// Returning early avoids a service call when there is nothing to look up.
		if (fieldIdList.isEmpty()){
			return facetFields;
		}

		MetadataField[] metadataFieldsSdk = null;
		TeamsIdentifier[] fieldIdArray = (TeamsIdentifier[])fieldIdList.toArray(new TeamsIdentifier[fieldIdList.size()]);
		try
		{
			metadataFieldsSdk = MetadataServices.getInstance().retrieveFieldsByIds(fieldIdArray, securitySession);
		}
		catch (BaseTeamsException bte)
		{
			// As in the request builder, a failure is logged and leaves the map empty, so the
			// method returns an empty list.
			log.error("Error while getting facet fields from metadata field sdk...");
		}

		// Keyed by TeamsIdentifier itself rather than its string form, so the lookup below matches
		// only where TeamsIdentifier equality does.
		Map<TeamsIdentifier, MetadataField> fieldIdToFieldMap = new HashMap();
		if (metadataFieldsSdk != null)
		{
			for (MetadataField metadataFieldSdk : metadataFieldsSdk)
			{
				fieldIdToFieldMap.put(metadataFieldSdk.getId(), metadataFieldSdk);
			}
		}

		// i counts only rows actually emitted, so names stay contiguous when requests are dropped.
		int i = 0;
		for (FacetFieldRequest facetFieldRequest : facetFieldRequests)
		{
			MetadataField metadataField = (MetadataField)fieldIdToFieldMap.get(facetFieldRequest.getFieldId());
			if (metadataField != null)
			{

				// The name takes i before the increment and the sequence takes it after: the first
				// kept request becomes Facet_0 with seq 1, the second Facet_1 with seq 2.
				FacetField facetField = new FacetField("Facet_" + i++);
				facetField.setMultiSelected(facetFieldRequest.isMultiSelect());
				facetField.setFieldId(facetFieldRequest.getFieldId().asString());
				facetField.setSeq((long) i);
				// The first matching instanceof decides the facet type string; a request of none
				// of these five classes is still added, with only the name, multi-select flag,
				// field id and sequence set.
				if ((facetFieldRequest instanceof FacetNumericRangeFieldRequest))
				{
					FacetNumericRangeFieldRequest numericFacetRequest = (FacetNumericRangeFieldRequest)facetFieldRequest;
					facetField.setStart(numericFacetRequest.getStart());
					facetField.setEnd(numericFacetRequest.getEnd());
					facetField.setRangeSize(numericFacetRequest.getRangeSize());
					facetField.setIsInterval(false);
					facetField.setFacetType("NUMERIC_RANGE");
				}
				else if ((facetFieldRequest instanceof FacetDateRangeFieldRequest))
				{
					FacetDateRangeFieldRequest dateFacetRequest = (FacetDateRangeFieldRequest)facetFieldRequest;
					// Range dates go back to MM/dd/yyyy strings for the page; a null date stays
					// null.
					facetField.setStartDate(convertDateString(dateFacetRequest.getStart()));
					facetField.setEndDate(convertDateString(dateFacetRequest.getEnd()));
					facetField.setRangeDate(dateFacetRequest.getRangeSize());
					facetField.setIsInterval(false);
					facetField.setFacetType("DATE_RANGE");
				}
				else if ((facetFieldRequest instanceof FacetNumericIntervalFieldRequest))
				{
					FacetNumericIntervalFieldRequest numericFacetRequest = (FacetNumericIntervalFieldRequest)facetFieldRequest;
					facetField.setIntervalProfileId(numericFacetRequest.getIntervalProfileId());
					facetField.setDisplayBySequence(numericFacetRequest.isDisplayBySequence());
					facetField.setIsInterval(true);
					facetField.setFacetType("NUMERIC_INTERVAL");
				}
				else if ((facetFieldRequest instanceof FacetDateIntervalFieldRequest))
				{
					FacetDateIntervalFieldRequest numericFacetRequest = (FacetDateIntervalFieldRequest)facetFieldRequest;
					facetField.setIntervalProfileId(numericFacetRequest.getIntervalProfileId());
					facetField.setDisplayBySequence(numericFacetRequest.isDisplayBySequence());
					facetField.setIsInterval(true);
					facetField.setFacetType("DATE_INTERVAL");
				}
				else if ((facetFieldRequest instanceof FacetSimpleFieldRequest))
				{
					facetField.setFacetType("SIMPLE");
					facetField.setIsInterval(false);
				}
				facetFields.add(facetField);
			}
		}
		return facetFields;
	}

	/**
	 * Formats a date as month, day and four-digit year separated by slashes; a null date, or a
	 * formatting exception, which is logged, yields null. A new SimpleDateFormat per call avoids
	 * sharing that non-thread-safe class between requests.
	 */
	private static String convertDateString(Date date)
	{
		String parsedDate = null;
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		format.setLenient(false);
		if (date != null) {
			try
			{
				parsedDate = format.format(date);
			}
			catch (Exception iae)
			{
				log.error("Error while parsing date for Date :" + date);
			}
		}
		return parsedDate;
	}
	/**
	 * Parses an MM/dd/yyyy string with leniency off, so an out-of-range part such as month 13
	 * fails instead of rolling into the next year; a parse failure is logged and yields null, as
	 * does a null input.
	 */
	private static Date convertDate(String date)
	{
		Date parsedDate = null;
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		format.setLenient(false);
		if (date != null) {
			try
			{
				parsedDate = format.parse(date);
			}
			catch (ParseException iae)
			{
				log.error("Error while parsing date for Date :" + date);
			}
		}
		return parsedDate;
	}
}

/*
 * Builds what the search configuration edit page needs and converts its fixed-condition rows in
 * both directions. constructDefaultData fills request attributes from the metadata fields and
 * keeps the facet configurations in the session. getFixedSearchFields turns a stored
 * configuration's fixed fields into session rows, and fill works out each row's data type and
 * operand count through the operator map. createFixedFields turns the posted rows back into fixed
 * fields. In both directions a field id starting with "[" is a table row with child rows for its
 * columns, and any other id is a single condition.
 */
package com.eldanex.web.searchconfiguration;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataUtils;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.SearchConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.UserGroupServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers of the search configuration pages: the page's default data (field lists, lookup
 * values, operators, contexts, user groups, facet configurations) and the conversion between the
 * session rows and a SearchConfiguration.
 */
public class SearchConfigurationHelper {

	/**
	 * The third constructor argument is how many values the operator takes. fill copies it into a
	 * row's operand count, and createFixedFields uses it to choose between one value, a value list
	 * or none. IS_EMPTY takes 0, and BETWEEN and DATE_BETWEEN take 2.
	 */
	private static final SearchOperator[] TEXT_OPERATORS = { new SearchOperator("IS", "is", 1),
			new SearchOperator("CONTAINS", "contains", 1), new SearchOperator("STARTS_WITH", "starts with", 1),
			new SearchOperator("IS_EMPTY", "is empty", 0) };
	private static final SearchOperator[] NUMBER_OPERATORS = { new SearchOperator("EQUAL", "=", 1),
			new SearchOperator("GREATER", ">", 1), new SearchOperator("LESS", "<", 1), new SearchOperator("BETWEEN", "between", 2) };
	private static final SearchOperator[] DATE_OPERATORS = { new SearchOperator("ON", "on", 1),
			new SearchOperator("BEFORE", "before", 1), new SearchOperator("AFTER", "after", 1),
			new SearchOperator("DATE_BETWEEN", "between", 2) };

	/**
	 * Sets the request attributes of the edit page: searchable non-BLOB/CLOB fields ("metadataFields",
	 * one entry per table with the table's name and id), every searchable field
	 * ("candidateMetadataFields"), lookup values, operators, contexts and user groups; loads the
	 * session's facet configurations once.
	 */
	public static void constructDefaultData(HttpServletRequest request, SecuritySession securitySession) throws BaseTeamsException {
		request.setAttribute("validContexts", getValidRestrictionContexts());
		request.setAttribute("userGroupList", getUserGroupList(securitySession));
		List<MetadataField> searchableFields = new ArrayList<MetadataField>();
		List<MetadataField> candidateFields = new ArrayList<MetadataField>();
		List<TeamsIdentifier> domainIds = new ArrayList<TeamsIdentifier>();
		List<String> tableNames = new ArrayList<String>();
		// Only searchable fields that are not BLOB or CLOB are kept. Every kept field, scalar or
		// table column, goes into the candidate list, while the searchable list gets the scalar
		// fields plus one entry per table.
		for (MetadataField field : MetadataServices.getInstance().retrieveAllFields(securitySession)) {
			if (!field.isSearchable() || "BLOB".equalsIgnoreCase(field.getDataType()) || "CLOB".equalsIgnoreCase(field.getDataType())) {
				continue;
			}
			if (field.isTabular()) {
				MetadataTableField column = (MetadataTableField) field;
				// A table gets a single entry however many of its columns are searchable. The
				// first column seen is cloned and becomes the table's entry, with the table name
				// as prompt, the table id as id and no domain, so the lookup map skips it.
				// Example: searchable columns A and B of table Orders give one entry prompted
				// Orders.
				if (!tableNames.contains(column.getParentTableName())) {
					MetadataField table = MetadataUtils.createCloneForField(field);
					table.setPrompt(column.getParentTableName());
					table.setId(column.getParentTableId());
					table.setDomainId(null);
					searchableFields.add(table);
					tableNames.add(column.getParentTableName());
				}
			} else {
				searchableFields.add(field);
				// Only scalar fields add their domain ids, so only scalar fields get lookup
				// values.
				if (field.isDomained()) {
					domainIds.add(field.getDomainId());
				}
			}
			candidateFields.add(field);
		}
		MetadataField[] searchableArray = searchableFields.toArray(new MetadataField[0]);
		MetadataField[] candidateArray = candidateFields.toArray(new MetadataField[0]);
		Arrays.sort(searchableArray, new MetadataFieldComparator());
		Arrays.sort(candidateArray, new MetadataFieldComparator());
		request.setAttribute("metadataFields", searchableArray);
		request.setAttribute("candidateMetadataFields", candidateArray);
		request.setAttribute("fieldToLookupValuesMap", getFieldToLookupValuesMap(searchableArray, domainIds, securitySession));
		request.setAttribute("searchOperatorsMap", getSearchRelationalOperatorMap(securitySession));
		// Facet configurations are read once per HTTP session, and later calls reuse the stored
		// list until the attribute is removed.
		if (request.getSession().getAttribute("facetConfigurations") == null) {
			request.getSession().setAttribute("facetConfigurations",
					AssetSearchServices.getInstance().retrieveFacetConfigurationList(false, securitySession));
		}
	}

	/** Where a search configuration applies. */
	public static Map<Integer, String> getValidRestrictionContexts() {
		// LinkedHashMap keeps the choices in the order 0, 1, 2 for display. constructDefaultData
		// hands this map to the page as validContexts.
		Map<Integer, String> contexts = new LinkedHashMap<Integer, String>();
		contexts.put(0, "All assets");
		contexts.put(1, "Folder");
		contexts.put(2, "Collection");
		return contexts;
	}

	/** The user groups the signed-in user administers, which a configuration can be given to. */
	public static List<TeamsNumberIdentifier> getUserGroupList(SecuritySession securitySession) throws BaseTeamsException {
		return Arrays.asList(UserGroupServices.getInstance().retrieveUserGroupsAdministeredByUser(securitySession.getUserId(), securitySession));
	}

	/** The lookup values of each field whose domain is in domainIds, keyed by the bare field id. */
	public static Map<String, LookupValue[]> getFieldToLookupValuesMap(MetadataField[] fields, List<TeamsIdentifier> domainIds,
			SecuritySession securitySession) throws BaseTeamsException {
		Map<String, LookupValue[]> map = new HashMap<String, LookupValue[]>();
		for (MetadataField field : fields) {
			// Fields without a domain, including the table entries whose domain was cleared, are
			// skipped, as are fields whose domain is not in domainIds. Each kept field costs one
			// domain-value call. The field value, as a string, becomes the option id and the
			// display value becomes its label.
			if (field.getDomainId() == null || !domainIds.contains(field.getDomainId())) {
				continue;
			}
			List<LookupValue> values = new ArrayList<LookupValue>();
			for (DomainValue domainValue : MetadataServices.getInstance().retrieveDomainValues(field.getDomainId(), securitySession)) {
				LookupValue value = new LookupValue();
				value.setId(String.valueOf(domainValue.getFieldValue()));
				value.setValue(domainValue.getDisplayValue());
				values.add(value);
			}
			// The key is the same bare id string that fill compares against.
			map.put(field.getId().asString(), values.toArray(new LookupValue[0]));
		}
		return map;
	}

	/** The operators of each data type (FLOAT, INTEGER and LONG use NUMBER; BLOB and CLOB use CHAR). */
	public static Map<String, SearchOperator[]> getSearchRelationalOperatorMap(SecuritySession securitySession) {
		// A new map is built on each call, and the session argument is not read. Keys are exact
		// upper-case type names, so any other spelling finds no operators.
		Map<String, SearchOperator[]> map = new HashMap<String, SearchOperator[]>();
		for (String type : new String[] { "CHAR", "CHARACTER", "NCHAR", "VARCHAR", "VARCHAR2", "NVARCHAR", "NVARCHAR2" }) {
			map.put(type, TEXT_OPERATORS);
		}
		map.put("NUMBER", NUMBER_OPERATORS);
		map.put("NUMERIC", NUMBER_OPERATORS);
		for (String type : new String[] { "DATE", "DATETIME", "TIMESTAMP" }) {
			map.put(type, DATE_OPERATORS);
		}
		return map;
	}

	/** The fixed conditions of the session rows; rows without a chosen field are left out. */
	public static List<SearchConfiguration.FixedField> createFixedFields(List<FixedSearchField> rows) {
		List<SearchConfiguration.FixedField> fixedFields = new ArrayList<SearchConfiguration.FixedField>();
		for (FixedSearchField row : rows) {
			// Rows with no field chosen (null or "-PROPERTY-") are dropped, and a dropped table
			// row drops its column rows with it.
			if (row.getFieldId() == null || "-PROPERTY-".equals(row.getFieldId())) {
				continue;
			}
			SearchConfiguration.FixedField fixed = new SearchConfiguration.FixedField();
			fixed.setFieldId(row.getFieldId());
			if (row instanceof TabularFixedSearchField) {
				List<FixedSearchField> columns = ((TabularFixedSearchField) row).getTabularFieldFixedSearchFields();
				// Column rows go through this same method, so a null or empty column list gives a
				// table condition with no children.
				fixed.getChildren().addAll(createFixedFields(columns == null ? new ArrayList<FixedSearchField>() : columns));
			} else if (row instanceof ScalarFixedSearchField) {
				ScalarFixedSearchField scalar = (ScalarFixedSearchField) row;
				fixed.setOperator(scalar.getOperator());
				// The operand count picks the values. With 2 and a list present, the list is
				// copied: BETWEEN with "5" and "10" gives ["5","10"]. Above 2, every value of the
				// cascading map is taken. With 0, nothing is added. Otherwise the single value is
				// added if set, so a count of 2 with no list falls through to that single value.
				if (scalar.getOperandCount() == 2 && scalar.getValueList() != null) {
					fixed.getValues().addAll(scalar.getValueList());
				} else if (scalar.getOperandCount() > 2) {
					fixed.getValues().addAll(scalar.getCascadingValueMap().values());
				} else if (scalar.getOperandCount() != 0 && scalar.getValue() != null) {
					fixed.getValues().add(scalar.getValue());
				}
			}
			// Any row with a field id is added. A row that is neither scalar nor tabular carries
			// only its field id.
			fixedFields.add(fixed);
		}
		return fixedFields;
	}

	/** The session rows of a stored configuration's fixed conditions, labelled Search_0.. (table columns <Table>_Search_Field_0..). */
	public static List<FixedSearchField> getFixedSearchFields(SearchConfiguration config, SecuritySession securitySession)
			throws BaseTeamsException {
		MetadataField[] fields = MetadataServices.getInstance().retrieveAllFields(securitySession);
		Map<String, SearchOperator[]> operators = getSearchRelationalOperatorMap(securitySession);
		List<FixedSearchField> rows = new ArrayList<FixedSearchField>();
		for (SearchConfiguration.FixedField fixed : config.getFixedFields()) {
			// Labels count the rows already added, so the i-th stored condition becomes Search_i.
			// That is the prefix its posted parameters are read under on save.
			String label = "Search_" + rows.size();
			if (fixed.getFieldId().startsWith("[")) {
				// The table name is the text between "[" and the first "]": "[Orders]45" gives
				// Orders. Columns are found by matching that name against each tabular field's
				// parent table name.
				String table = fixed.getFieldId().substring(1, fixed.getFieldId().indexOf("]"));
				TabularFixedSearchField row = new TabularFixedSearchField(label);
				row.setFieldId(fixed.getFieldId());
				row.setTabular(true);
				row.setDispalyName(table);
				List<MetadataTableField> columns = new ArrayList<MetadataTableField>();
				for (MetadataField field : fields) {
					if (field.isTabular() && table.equals(((MetadataTableField) field).getParentTableName())) {
						columns.add((MetadataTableField) field);
					}
				}
				row.setMetadataTableFields(columns);
				List<FixedSearchField> children = new ArrayList<FixedSearchField>();
				for (SearchConfiguration.FixedField column : fixed.getChildren()) {
					// Child labels are numbered per table, so table Orders gives
					// Orders_Search_Field_0, Orders_Search_Field_1, and so on.
					TabularFieldFixedSearchField child = new TabularFieldFixedSearchField(table + "_Search_Field_" + children.size());
					child.setTabularField(true);
					fill(child, column, fields, operators);
					children.add(child);
				}
				row.setTabularFieldFixedSearchFields(children);
				rows.add(row);
			} else {
				ScalarFixedSearchField row = new ScalarFixedSearchField(label);
				fill(row, fixed, fields, operators);
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * Copies a stored condition into a row and works out what the stored form lacks. The data type
	 * comes from the field whose id equals the text after "]": "[Orders]45" gives 45, and a plain
	 * "123" stays 123 because indexOf returns -1. If several fields match, the last one's type
	 * stays. The operand count comes from the operator of that type whose id equals the stored
	 * operator. If no operator matches, or the type has no operator list, the count stays as the
	 * row had it.
	 */
	private static void fill(ScalarFixedSearchField row, SearchConfiguration.FixedField fixed, MetadataField[] fields,
			Map<String, SearchOperator[]> operators) {
		row.setFieldId(fixed.getFieldId());
		row.setOperator(fixed.getOperator());
		String bareId = fixed.getFieldId().substring(fixed.getFieldId().indexOf("]") + 1);
		for (MetadataField field : fields) {
			if (field.getId().asString().equals(bareId)) {
				row.setDataType(field.getDataType());
			}
		}
		String type = row.getDataType();
		SearchOperator[] typeOperators = operators.get("FLOAT".equals(type) || "INTEGER".equals(type) || "LONG".equals(type) ? "NUMBER"
				: "BLOB".equals(type) || "CLOB".equals(type) ? "CHAR" : type);
		for (SearchOperator operator : typeOperators == null ? new SearchOperator[0] : typeOperators) {
			if (operator.getId().equals(fixed.getOperator())) {
				row.setOperandCount(operator.getNumValues());
			}
		}
		// A count of 2 keeps every stored value in a new list. Any other count sets only the first
		// stored value, if there is one, as the single value.
		if (row.getOperandCount() == 2) {
			row.setValueList(new ArrayList<String>(fixed.getValues()));
		} else if (!fixed.getValues().isEmpty()) {
			row.setValue(fixed.getValues().get(0));
		}
	}
}

/*
 * Rebuilds the search-configuration page state from the session and the current request. execute
 * loads all metadata fields, keeps the searchable ones that are not BLOB or CLOB, folds tabular
 * columns into one entry per parent table, and publishes field lists, lookup values and operators
 * as request attributes. It then walks the session lists "candidateSearchFields" and
 * "fixedSearchFields", lets each field read its own request values, and refreshes operators,
 * operand counts and cascading choices through populateUserSelections, populateDataType and
 * buildCascadingDomainValues. A second pass swaps fixed entries between scalar and tabular forms
 * through createTabularFixedSearchField. The cascadingGroups field carries group data from execute
 * into these helpers.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataUtils;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.FixedSearchField;
import com.eldanex.web.searchconfiguration.MetadataFieldComparator;
import com.eldanex.web.searchconfiguration.ScalarFixedSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.SearchOperator;
import com.eldanex.web.searchconfiguration.TabularFieldFixedSearchField;
import com.eldanex.web.searchconfiguration.TabularFixedSearchField;
import com.eldanex.web.searchconfiguration.form.SearchConfigurationForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChangeSearchFieldAction extends BaseAbstractAction {

    private static final long serialVersionUID = 442428237433478670L;

    private static final Log log = LogFactory.getLog(ChangeSearchFieldAction.class);

    /**
     * Keyed by the TeamsIdentifier of a field id, not a group id, as the lookups in execute show;
     * it stays null unless at least one searchable field has a cascading group.
     */
    private Map<TeamsIdentifier, CascadingGroup> cascadingGroups = null;

    private SearchConfigurationForm searchConfigurationForm;

    /**
     * The form is created once per action instance and handed out by getModel and
     * getSearchConfigurationForm.
     */
    public ChangeSearchFieldAction() {
        super();
        searchConfigurationForm = new SearchConfigurationForm();
    }

    @Override
    public String execute(SecuritySession securitySession,
            final HttpServletRequest request, final HttpServletResponse response)
            throws Exception {
        log.trace(">>ChangeSearchFieldAction");
        String action = "success";

        Map<Integer, String> contextMap = SearchConfigurationHelper
                .getValidRestrictionContexts();
        request.setAttribute("validContexts", contextMap);

        request.setAttribute("userGroupList", SearchConfigurationHelper
                .getUserGroupList(securitySession));
        // Every field is loaded here; the loop below decides which ones the page may offer.
        MetadataField[] metadataFields = MetadataServices.getInstance()
                .retrieveAllFields(securitySession);

        List<MetadataField> candidateSearchableFields = null;
        List<MetadataField> searchableFields = null;
        List<TeamsIdentifier> domainIds = null;
        List<TeamsIdentifier> cascadingGroupIds = null;
        // Maps a parent table name to its searchable columns; createTabularFixedSearchField later
        // reads it by the display name taken from the brackets of a field id, so the two must
        // match for columns to be found.
        Map<String,   List<MetadataTableField>>  tableNames = new HashMap<String,   List<MetadataTableField>>();
        if (metadataFields != null) {
            searchableFields = new ArrayList<MetadataField>();
            candidateSearchableFields = new ArrayList<MetadataField>();
            domainIds = new ArrayList<TeamsIdentifier>();
            cascadingGroupIds = new ArrayList<TeamsIdentifier>();

            for (MetadataField metadataField : metadataFields) {
                // BLOB and CLOB fields are dropped even when searchable, so they appear in neither
                // list.
                if (metadataField.isSearchable()
                        && !"BLOB".equalsIgnoreCase(metadataField
                                .getDataType())
                        && !"CLOB".equalsIgnoreCase(metadataField
                                .getDataType())) {
                    if(metadataField.isTabular()) {
                        MetadataTableField metadataTableField = (MetadataTableField)metadataField;
                        List<MetadataTableField>  tableMetadataFields = null;
                        // The first column seen for a table adds one clone that stands for the
                        // whole table, with the table name as prompt and the table id as id; later
                        // columns of that table only join its list.
                        if (tableNames.get(metadataTableField.getParentTableName()) != null)
                        {
                            tableMetadataFields =  tableNames.get(metadataTableField.getParentTableName());
                            tableMetadataFields.add(metadataTableField);
                        }
                        else
                        {
                            // Need to create MetadataField as the table.
                            MetadataField mField = (MetadataField)MetadataUtils.createCloneForField(metadataField);
                            mField.setPrompt(metadataTableField.getParentTableName());
                            mField.setId(metadataTableField.getParentTableId());
                            // The domain is cleared so the table entry gets no lookup values of
                            // its own.
                            mField.setDomainId(null);
                            searchableFields.add(mField);
                            tableMetadataFields = new ArrayList<MetadataTableField>();
                            tableMetadataFields.add(metadataTableField);
                        }
                        tableNames.put(metadataTableField.getParentTableName(), tableMetadataFields);
                    }else{
                        searchableFields.add(metadataField);

                        // Domain ids are gathered only for non-tabular fields; the domains of
                        // table columns are looked up per table in createTabularFixedSearchField.
                        if (metadataField.isDomained()) {
                            domainIds.add(metadataField.getDomainId());
                        }
                    }
                    if (metadataField.getCascadingGroupId() != null) {
                        // Despite the list's name, the field's own id is stored, because
                        // retrieveCascadingGroupForMetadataField is asked per field and its result
                        // is looked up by field id.
                        cascadingGroupIds.add(metadataField.getId());
                    }

                    // Unlike searchableFields, this list holds every searchable field, table
                    // columns included, so populateDataType can find a column's data type.
                    candidateSearchableFields.add(metadataField);

                }
            }
        }

        MetadataField[] searchableFieldsArray = searchableFields
                .toArray(new MetadataField[searchableFields.size()]);

        MetadataField[] candidateSearchableFieldsArray = candidateSearchableFields
                .toArray(new MetadataField[searchableFields.size()]);
        Arrays.sort(searchableFieldsArray, new MetadataFieldComparator());
        Arrays.sort(candidateSearchableFieldsArray, new MetadataFieldComparator());

        request.setAttribute("metadataFields", searchableFieldsArray);
        request.setAttribute("candidateMetadataFields", candidateSearchableFieldsArray);

        Map<String, LookupValue[]> fieldToLookupValuesMap = SearchConfigurationHelper
                .getFieldToLookupValuesMap(searchableFieldsArray, domainIds,
                        securitySession);

        request.setAttribute("fieldToLookupValuesMap", fieldToLookupValuesMap);

        Map<String, SearchOperator[]> searchOperatorsMap = SearchConfigurationHelper
                .getSearchRelationalOperatorMap(securitySession);

        request.setAttribute("searchOperatorsMap", searchOperatorsMap);

        // These session lists are created by CreateSearchConfiguratonAction and edited in place
        // here, so changes persist for the next request.
        List<SearchField> candidateSearchFields = (List<SearchField>) request
                .getSession().getAttribute("candidateSearchFields");

        // Only called when at least one field has a cascading group; otherwise the field keeps its
        // earlier value.
        if ((cascadingGroupIds != null) && (cascadingGroupIds.size() > 0)) {
            this.cascadingGroups = MetadataServices.getInstance()
                    .retrieveCascadingGroupForMetadataField(cascadingGroupIds,
                            securitySession);
        }

        if (candidateSearchFields != null) {
            for (SearchField searchField : candidateSearchFields) {
                searchField.populateValue(request);
            }
        }

        List<FixedSearchField> fixedSearchFields = (List<FixedSearchField>) request
                .getSession().getAttribute("fixedSearchFields");

        if (fixedSearchFields != null) {

            for (FixedSearchField searchField : fixedSearchFields) {
                // Each field first reads its submitted values, so the steps below work on the
                // user's current choices.
                searchField.populateValue(request);
                if (searchField instanceof ScalarFixedSearchField) {
                    ScalarFixedSearchField scalarFixedSearchField = (ScalarFixedSearchField) searchField;

                    // A field with a cascading group gets per-level choices; any other field has
                    // its cascading selections emptied and its operator and operand count
                    // refreshed.
                    if ((cascadingGroups != null)
                            && (cascadingGroups.get(new TeamsIdentifier(
                                    scalarFixedSearchField.getFieldId())) != null)) {
                        CascadingGroup cascadingGroup = (CascadingGroup) cascadingGroups
                                .get(new TeamsIdentifier(scalarFixedSearchField
                                        .getFieldId()));
                        buildCascadingDomainValues(cascadingGroup,
                                scalarFixedSearchField, securitySession);
                    } else {
                        scalarFixedSearchField
                                .setCascadingValueMap(new LinkedHashMap<>());
                        populateUserSelections(scalarFixedSearchField,
                                fieldToLookupValuesMap, searchOperatorsMap);
                    }
                } else if (searchField instanceof TabularFixedSearchField) {

                    List<FixedSearchField> tabularFieldFixedSearchFields = ((TabularFixedSearchField) searchField)
                            .getTabularFieldFixedSearchFields();

                    if (tabularFieldFixedSearchFields != null) {

                        for (FixedSearchField tabFixedSearchField : tabularFieldFixedSearchFields) {
                            // Left null, so for table columns the lookup step in
                            // populateUserSelections is skipped and only the operator decides the
                            // operand count.
                            Map<String, LookupValue[]> fieldToLookupValues = null;

                            // Runs before the cast below because populateDataType itself casts to
                            // ScalarFixedSearchField; each column entry must therefore be a scalar
                            // field.
                            populateDataType(tabFixedSearchField,
                                    candidateSearchableFieldsArray);

                            ScalarFixedSearchField scalarFixedSearchField = (ScalarFixedSearchField) tabFixedSearchField;

                            String field = tabFixedSearchField.getFieldId();
                            // A column id has the form "[table]id"; the part after the first "]"
                            // is the field id, so "[Parts]42" becomes "42".
                            if(field.startsWith("[")) {
                                field = field.substring(field.indexOf("]") + 1, field.length());
                            }

                            if ((cascadingGroups != null)
                                    && (cascadingGroups.get(new TeamsIdentifier(
                                            field)) != null)) {
                                CascadingGroup cascadingGroup = (CascadingGroup) cascadingGroups
                                        .get(new TeamsIdentifier(field));
                                buildCascadingDomainValues(cascadingGroup,
                                        scalarFixedSearchField, securitySession);
                            } else {
                                populateUserSelections(
                                        (ScalarFixedSearchField) tabFixedSearchField,
                                        fieldToLookupValues, searchOperatorsMap);
                            }
                        }
                    }
                }
            }


        }

        // Second pass: the first pass may have left the kind of an entry out of step with its
        // tabular flag, so entries are replaced by index. The list size never changes, so the
        // index loop can keep running while entries are set.
        if(fixedSearchFields != null) {
            for(int i=0;i< fixedSearchFields.size(); i++) {
                FixedSearchField searchField = fixedSearchFields.get(i);
                if(searchField instanceof ScalarFixedSearchField) {
                    // A scalar entry marked tabular is replaced by a fresh table entry with one
                    // default column search field, and its earlier scalar values are not carried
                    // over.
                    if(((ScalarFixedSearchField) searchField).isTabular()) {
                        String fieldId = ((ScalarFixedSearchField)searchField).getFieldId();
                        // Need to Create TabularFixed SearchField

                        fixedSearchFields.set(i, (FixedSearchField)createTabularFixedSearchField(fieldId, searchField.getLabel(), tableNames, securitySession));

                    }
                }else if (searchField instanceof TabularFixedSearchField) {
                    // A table entry no longer marked tabular becomes a new scalar field with the
                    // same label and id, which then gets its data type and either cascading
                    // choices or default operator settings.
                    if(!((TabularFixedSearchField) searchField).isTabular()) {
                        // Need to move Tabular FixeSearch Field to -- ScalarFixedSearchField
                        ScalarFixedSearchField fixedSearchField = new ScalarFixedSearchField(searchField.getLabel());
                        fixedSearchField.setFieldId(((TabularFixedSearchField) searchField).getFieldId());
                        fixedSearchFields.set(i,  fixedSearchField );
                        populateDataType(fixedSearchField, candidateSearchableFieldsArray);
                        if ((cascadingGroups != null)
                                && (cascadingGroups.get(new TeamsIdentifier(
                                        fixedSearchField
                                        .getFieldId())) != null)) {
                            Map<String, LookupValue[]> tabularfieldToLookupValuesMap = new HashMap<String,LookupValue[]> ();
                            CascadingGroup cascadingGroup = (CascadingGroup) cascadingGroups
                                    .get(new TeamsIdentifier(fixedSearchField
                                            .getFieldId()));
                            buildCascadingDomainValues(cascadingGroup,
                                    fixedSearchField, securitySession);
                        } else {
                            populateUserSelections(
                                    fixedSearchField,
                                    fieldToLookupValuesMap, searchOperatorsMap);
                        }


                    }else{
                        TabularFixedSearchField tabularFixedSearchField = (TabularFixedSearchField) searchField;
                        String fieldId = tabularFixedSearchField.getFieldId();
                        // The table name is the text between the brackets, so "[Parts]42" gives
                        // "Parts"; the entry is rebuilt only when that name differs from its
                        // stored display name, which keeps column selections when the table did
                        // not change.
                        if(fieldId.indexOf("[") != -1) {
                            fieldId = fieldId.substring(fieldId.indexOf("[") +1, fieldId.indexOf("]"));
                        }
                        if(!fieldId.equals(tabularFixedSearchField.getDispalyName())) {
                            // Set the calculated display name in the stored tabular fixed search field.
                            fixedSearchFields.set(i, (FixedSearchField)createTabularFixedSearchField(tabularFixedSearchField.getFieldId(), tabularFixedSearchField.getLabel(), tableNames, securitySession));
                        }

                    }
                }
            }
        }

        // Facet configurations are loaded once per session and reused on later requests.
        if (request.getSession().getAttribute("facetConfigurations") == null) {
            List<FacetConfiguration> facetConfigurations = AssetSearchServices
                    .getInstance().retrieveFacetConfigurationList(false,
                            securitySession);
            request.getSession().setAttribute("facetConfigurations",
                    facetConfigurations);
        }

        log.trace("<<ChangeSearchFieldAction");
        return action;
    }

    /**
     * Builds the choice list for each level of a cascading field from the rows of its group. A
     * row's field value joins its level values with "^", and a level is offered only the rows
     * whose value starts with the user's selections at earlier levels. Selections that no longer
     * match any row are removed, and the operand count becomes the number of levels.
     */
    private void buildCascadingDomainValues(CascadingGroup cascadingGroup,
            ScalarFixedSearchField fixedSearchField,
            SecuritySession securitySession) throws BaseTeamsException {
        Map<String, Map<String, LookupValue[]>> fieldToCascadingLookupValuesMap = new HashMap<String, Map<String, LookupValue[]>>();
        Map<Integer, CascadingElement> elementMap = cascadingGroup
                .getElementMap();

        // Never used below.
        Map<String, LookupValue[]> valuesForCascadingMap = new LinkedHashMap<String, LookupValue[]>();
        // Keeps level order, so the page can show the levels as they are filled.
        Map<String, LookupValue[]> cascadingLookupValuesMap = new LinkedHashMap<String, LookupValue[]>();

        String[] cascadingValues = null;

        // The selected values are taken in the map's iteration order, one per level, so the map
        // must hold them level by level.
        if (fixedSearchField.getCascadingValueMap() != null) {
            cascadingValues = fixedSearchField.getCascadingValueMap().values()
                    .toArray(new String[0]);
        }

        String fieldValue = "";

        List<CascadingDomainValue> cascadingDomainValues = cascadingGroup
                .getCascadingDomainValues();
        // Rows are fetched only when the group does not already carry them.
        if (cascadingDomainValues == null) {
            cascadingDomainValues = MetadataServices.getInstance()
                    .retrieveValuesForCascadingGroup(cascadingGroup.getId(),
                            securitySession);
        }

        // Levels are keyed 1 to n in elementMap, and a missing key makes cascadingElement null.
        // Example with selections ["A","B"] and three levels: level 1 gets every row's first value
        // and the prefix becomes "A^", level 2 gets rows starting "A^" and the prefix becomes
        // "A^B^", and level 3 gets rows starting "A^B^". A fourth level would get an empty array.
        for (int j = 1; j <= elementMap.size(); j++) {
            CascadingElement cascadingElement = (CascadingElement) elementMap
                    .get(Integer.valueOf(j));
            List<LookupValue> lookupValues = new ArrayList<LookupValue>();

            // Levels up to one past the last selection are filled; deeper levels stay empty
            // because nothing above them has been chosen yet.
            if ((cascadingValues != null)
                    && ((cascadingValues.length + 1) >= j)) {
                for (CascadingDomainValue cascadingDomainValue : cascadingDomainValues) {
                    if ((((String) cascadingDomainValue.getFieldValue()).startsWith(
                            fieldValue))
                            || (j == 1)) {
                        DomainValue domainValue = (DomainValue) cascadingDomainValue
                                .getElementValues().get(j);
                        LookupValue lookupValue = new LookupValue();
                        lookupValue.setId(domainValue.getFieldValue()
                                .toString());
                        lookupValue.setValue(domainValue.getDisplayValue());
                        // Duplicates are skipped as judged by LookupValue.equals, since many rows
                        // share a value at a level.
                        if (!lookupValues.contains(lookupValue)) {
                            lookupValues.add(lookupValue);
                        }
                    }
                }
                if (cascadingValues.length >= j) {
                    fieldValue = (fieldValue + (String) cascadingValues[(j - 1)] + "^");
                }
            } else if (j == 1) {
                for (CascadingDomainValue cascadingDomainValue : cascadingDomainValues) {
                    DomainValue domainValue = (DomainValue) cascadingDomainValue
                            .getElementValues().get(j);
                    LookupValue lookupValue = new LookupValue();
                    lookupValue.setId(domainValue.getFieldValue().toString());
                    lookupValue.setValue(domainValue.getDisplayValue());
                    if (!lookupValues.contains(lookupValue)) {
                        lookupValues.add(lookupValue);
                    }
                }
            }
            // The element prompt names the level; when it is blank the domain id string is used as
            // the key instead.
            if ((cascadingElement.getPrompt() == null)
                    || ("".equals(cascadingElement.getPrompt()))) {
                cascadingLookupValuesMap.put(cascadingElement.getDomainId()
                        .asString(), lookupValues.toArray(new LookupValue[0]));
            } else {
                cascadingLookupValuesMap.put(cascadingElement.getPrompt(),
                        lookupValues.toArray(new LookupValue[0]));
            }
        }
        // Validation pass: the prefix is rebuilt one selection at a time, so ["A","B"] checks "A^"
        // and then "A^B", and any selection whose prefix matches no row is removed by its key at
        // the same position.
        if ((cascadingValues != null) && (cascadingValues.length > 0)) {
            fieldValue = "";
            String[] keySet = ((String[]) fixedSearchField
                    .getCascadingValueMap().keySet().toArray(new String[0]));
            int i = 0;
            for (String cascadingValue : cascadingValues) {
                // Set to true when some row matches, despite its name.
                boolean isNotFound = false;
                fieldValue = (fieldValue + cascadingValue);
                if (i < cascadingValues.length - 1) {
                    fieldValue = (fieldValue + "^");
                }
                for (CascadingDomainValue cascadingDomainValue : cascadingDomainValues) {
                    if (((String) cascadingDomainValue.getFieldValue()).startsWith(
                            fieldValue)) {
                        isNotFound = true;
                    }
                }
                if (!isNotFound) {
                    fixedSearchField.getCascadingValueMap().remove(
                            keySet[i]);
                }
                i++;
            }
        }

        // The result is keyed by the field id with any "[table]" prefix stripped, matching how the
        // other helpers look fields up.
        String field = fixedSearchField.getFieldId();
        if(field.startsWith("[")) {
            field = field.substring(field.indexOf("]") + 1, field.length());
        }
        fieldToCascadingLookupValuesMap.put(field,
                cascadingLookupValuesMap);
        fixedSearchField
                .setFieldToCascadingLookupValuesMap(fieldToCascadingLookupValuesMap);
        fixedSearchField.setOperandCount(cascadingLookupValuesMap.size());
    }

    /**
     * Builds a table entry from an id of the form "[table]..."; the display name is the text
     * between the first "[" and the first "]", so an id without both brackets makes substring
     * throw. Column domains are looked up only when some column is domained, and the entry starts
     * with one default column search field.
     */
    private TabularFixedSearchField createTabularFixedSearchField(String fieldId, String label, Map<String,   List<MetadataTableField>>  tableNames, SecuritySession securitySession) throws BaseTeamsException {
        TabularFixedSearchField tabularFixedSearchField = new TabularFixedSearchField();
        tabularFixedSearchField.setFieldId(fieldId);
        tabularFixedSearchField.setTabular(true);
        tabularFixedSearchField.setLabel(label);
        tabularFixedSearchField.setDispalyName( fieldId.substring(fieldId.indexOf("[") +1, fieldId.indexOf("]")));
        // When no columns are stored under this name the list stays null, so no lookups are loaded
        // and the entry gets a null column list.
        List<MetadataTableField>  metadataTableFields = tableNames.get(tabularFixedSearchField.getDispalyName());
        List<TeamsIdentifier> tableDomainIds = new ArrayList<TeamsIdentifier>();
        List<String> cascadingGroupIds=   new ArrayList<String>();
        if(metadataTableFields != null) {
            for(MetadataTableField metadataTableField : metadataTableFields ) {
                if (metadataTableField.isDomained()) {
                    tableDomainIds.add(metadataTableField.getDomainId());
                }
                if (metadataTableField.getCascadingGroupId() != null) {
                    // Holds the ids of the columns that have a cascading group, as strings.
                    cascadingGroupIds.add(metadataTableField.getId().asString());
                }
            }
        }

        Map<String, LookupValue[]> fieldToLookupValues = null;
        if (tableDomainIds.size() > 0) {
            fieldToLookupValues = SearchConfigurationHelper
                    .getFieldToLookupValuesMap(metadataTableFields.toArray(new MetadataField[0]),tableDomainIds, securitySession);
        }
        if(fieldToLookupValues != null) {
            // The lookup results are copied into a new map before being stored on the field.
            Map<String, LookupValue[]> tabularfieldToLookupValuesMap = new HashMap<String,LookupValue[]> ();
            for(String key: fieldToLookupValues.keySet()) {
                tabularfieldToLookupValuesMap.put(key, fieldToLookupValues.get(key));
            }
            tabularFixedSearchField.setFieldToLookupValuesMap(tabularfieldToLookupValuesMap);
        }

        tabularFixedSearchField.setMetadataTableFields(metadataTableFields);

        // Add Tabular Field Fixed Search Field -- With Default Setting:
        TabularFieldFixedSearchField tabularFieldFixedSearchField = new TabularFieldFixedSearchField(tabularFixedSearchField.getDispalyName() + "_Search_Field_0");
        tabularFieldFixedSearchField.setTabularField(true);
        List<FixedSearchField> searchFields = new ArrayList<FixedSearchField>();
        searchFields.add(tabularFieldFixedSearchField);
        tabularFixedSearchField.setTabularFieldFixedSearchFields(searchFields);
        tabularFixedSearchField.setCascadingGroupList(cascadingGroupIds);
        return tabularFixedSearchField;
    }

    /**
     * Finds the metadata field whose id equals the field id with any "[table]" prefix stripped,
     * and copies its data type. Only the first match counts, and the data type stays unchanged
     * when nothing matches. The field must be a ScalarFixedSearchField or the cast fails.
     */
    private void populateDataType(FixedSearchField fixedSearchField,
            MetadataField[] candidateSearchableFieldsArray) {

        String field = fixedSearchField.getFieldId();
        if(field.startsWith("[")) {
            field = field.substring(field.indexOf("]") + 1, field.length());
        }
        for (MetadataField mField : candidateSearchableFieldsArray) {
            if (mField.getId().asString().equals(field)) {
                ((ScalarFixedSearchField) fixedSearchField)
                        .setDataType(mField.getDataType());
                break;
            }
        }

    }

    /**
     * Sets the operator and operand count for a scalar field, then resets its entered values only
     * when the count changed.
     */
    private void populateUserSelections(
            ScalarFixedSearchField fixedSearchField,
            Map<String, LookupValue[]> fieldToLookupValuesMap,
            Map<String, SearchOperator[]> searchOperatorsMap) {

        // Saved so that values are reset only when the operand count actually changes.
        int oldOperandCount = fixedSearchField.getOperandCount();
        String field = fixedSearchField.getFieldId();
        if(field.startsWith("[")) {
            field = field.substring(field.indexOf("]") + 1, field.length());
        }
        // A field with lookup values gets -1. That survives only when no operator for the data
        // type matches, because a matching operator overwrites the count below.
        if ((fieldToLookupValuesMap != null)
                && (fieldToLookupValuesMap.get(field) != null)) {
            fixedSearchField.setOperandCount(-1);
        }
        String dataType = fixedSearchField.getDataType();
        // Types are folded to the keys of the operator map: BLOB and CLOB use the CHAR operators,
        // and FLOAT, INTEGER and LONG use the NUMBER operators.
        if (dataType != null) {
            if ((dataType.equals("BLOB")) || (dataType.equals("CLOB"))) {
                dataType = "CHAR";
            } else if ((dataType.equals("FLOAT"))
                    || (dataType.equals("INTEGER")) || (dataType.equals("LONG"))) {
                dataType = "NUMBER";
            }
        }
        SearchOperator[] searchOperators = searchOperatorsMap.get(dataType);
        if (searchOperators != null) {
            // A chosen operator that is not in the list for this type leaves the operand count as
            // it was.
            if (fixedSearchField.getOperator() != null) {
                for (SearchOperator searchOperator : searchOperators) {
                    if (searchOperator.getId().equals(
                            fixedSearchField.getOperator())) {
                        fixedSearchField.setOperandCount(searchOperator
                                .getNumValues());
                        break;
                    }
                }
            } else {
                // With no operator chosen, the first one for the type becomes the default.
                fixedSearchField.setOperator(searchOperators[0].getId());
                fixedSearchField.setOperandCount(searchOperators[0]
                        .getNumValues());
            }
        }

        // Example: the count was 1 and the chosen operator has getNumValues 2, so the field gets a
        // two-entry value list, both entries blank or both holding the date format for DATE. A
        // count of 1 gives a single value, 0 gives a placeholder, and any other count such as -1
        // leaves the values alone.
        if (oldOperandCount != fixedSearchField.getOperandCount()) {
            if (fixedSearchField.getOperandCount() == 1) {
                if(fixedSearchField.getDataType().equals("DATE")) {
                    fixedSearchField.setValue(Common.getInstance().getDateFormat());
                }else {
                    fixedSearchField.setValue("");
                }
                fixedSearchField.setValueList(null);
            } else if (fixedSearchField.getOperandCount() == 0) {
                fixedSearchField.setValue("----- NA -----");
                fixedSearchField.setValueList(null);
            } else if (fixedSearchField.getOperandCount() == 2) {
                List<String> valueList = new ArrayList<String>();
               if(fixedSearchField.getDataType().equals("DATE")) {
                   valueList.add(Common.getInstance().getDateFormat());
                   valueList.add(Common.getInstance().getDateFormat());
                }else {
                    valueList.add("");
                    valueList.add("");
                }
                fixedSearchField.setValueList(valueList);
            }
        }
    }

    public SearchConfigurationForm getModel() {
        return this.searchConfigurationForm;
    }

    public SearchConfigurationForm getSearchConfigurationForm() {
        return searchConfigurationForm;
    }

}

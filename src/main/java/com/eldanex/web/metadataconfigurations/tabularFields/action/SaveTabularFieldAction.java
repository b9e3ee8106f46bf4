/*
 * Creates or updates a tabular field, together with its table fields, from the TabularFieldForm
 * held by this action, after the METADATA:CONFIGURE token check. For an existing field, the table
 * is loaded by id; for a new one, it is constructed from the form's id and name. Each submitted
 * row is read from parallel arrays at the same index. A row reuses the existing table field with
 * the same id, or creates a new field when no id matches. The rebuilt list replaces the table's
 * fields, and saveMetadataTableWIP stores it. Returns "error" when loading or saving fails and
 * "success" otherwise.
 */
package com.eldanex.web.metadataconfigurations.tabularFields.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataElement;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.web.metadataconfigurations.tabularFields.form.TabularFieldForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates or updates a tabular field and its table fields from the submitted form.
 */
public class SaveTabularFieldAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(SaveTabularFieldAction.class);

    /** Tabular Form */
    private TabularFieldForm tabularFieldForm = new TabularFieldForm();

    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>SaveTabularFieldAction");
        String action = "success";
        // do Token based security check
        if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        MetadataTable tabularField = null;
        // isNew and the id are read from the form, and the id is cleaned before it is used to load
        // or construct the table.
        boolean isNew = tabularFieldForm.getIsNew();
        String tabularFieldId = cleaner.clean(tabularFieldForm.getId());

        if (!isNew) {
            try {
                // A BaseTeamsException from the lookup ends the request with "error" before
                // anything is changed.
                tabularField = MetadataConfigurationServices.getInstance().retrieveMetadataTableById(securitySession, new TeamsIdentifier(tabularFieldId), false);
            } catch (BaseTeamsException bte) {
                log.debug("No tabular field with id " + tabularFieldId);
                request.setAttribute("errMsgs", bte.getMessage());
                return "error";
            }
        }
        if (isNew) {
            tabularField = new MetadataTable(new TeamsIdentifier(tabularFieldId), tabularFieldForm.getName());
        } else {
            tabularField.setName(tabularFieldForm.getName());
        }

        // Existing elements are indexed by id so that a submitted row with a matching id updates
        // the existing object. The cast requires every element to be a MetadataTableField, or a
        // ClassCastException is thrown.
        HashMap<TeamsIdentifier, MetadataTableField> tableFieldsMap = new HashMap<TeamsIdentifier, MetadataTableField>();
        for (MetadataElement metadataType : tabularField.getMetadataElementList()) {
            tableFieldsMap.put(metadataType.getId(), (MetadataTableField)metadataType);
        }
        // The list is filled in submitted order. Existing fields whose ids are not submitted are
        // not added to it.
        ArrayList<MetadataTableField> tableFields = new ArrayList<MetadataTableField>();
        MetadataTableField field = null;
        // With no field names, the loop is skipped and the table is given an empty field list.
        if (tabularFieldForm.getFieldName() != null) {
            List<FieldRestriction> availableRestrictions = null;
            // Restrictions are fetched once, before the loop, for matching restriction ids.
            FieldRestriction allRestrictions[] = MetadataConfigurationServices.getInstance().retrieveMRDFieldRestrictions(securitySession);
            if (allRestrictions != null) {
                availableRestrictions = Arrays.asList(allRestrictions);
            }

            // The lookup domain and cascading group arrays hold one entry only for each row of a
            // matching edit type, so each has its own counter. For example, edit types TEXT,
            // COMBO, CASCADING, COMBO make row 1 use lookupDomainId[0], row 3 use
            // lookupDomainId[1] and row 2 use cascadingGroupId[0].
            int lookupCounter = 0;
            int cascadingCounter = 0;
            // Every other per-row array is indexed by count, so each must be at least as long as
            // the field name array.
            for (int count = 0; count < (tabularFieldForm.getFieldName()).length; count++) {
                TeamsIdentifier fieldId = new TeamsIdentifier(cleaner.clean(tabularFieldForm.getFieldId()[count]));
                field = (MetadataTableField)tableFieldsMap.get(fieldId);
                boolean isFieldNew = false;
                if (field == null) {
                    isFieldNew = true;
                    field = new MetadataTableField();
                }
                field.setId(fieldId);
                // The field name is also used as the prompt.
                field.setName((tabularFieldForm.getFieldName())[count]);
                field.setPrompt((tabularFieldForm.getFieldName())[count]);
                field.setTableName(tabularFieldForm.getTableName());
                field.setColumnName((tabularFieldForm.getColumnName())[count]);
                field.setDataType((tabularFieldForm.getDataType())[count]);
                field.setDataLength((tabularFieldForm.getDataLength())[count]);
                field.setEditType((tabularFieldForm.getEditType())[count]);
                // domained is reset here and set to true only in the COMBO, COMBO_NOTNULL and
                // TYPE_AHEAD branch. A cascading row therefore keeps domained false.
                field.setDomained(false);

                if ((tabularFieldForm.getEditType())[count].equals("COMBO") || (tabularFieldForm.getEditType())[count].equals("COMBO_NOTNULL") || (tabularFieldForm.getEditType())[count].equals("TYPE_AHEAD")) {
                    field.setDomainId(new TeamsIdentifier((tabularFieldForm.getLookupDomainId())[lookupCounter]));
                    field.setDomained(true);
                    field.setCascadingGroupId(null);
                    lookupCounter++;
                } else if ((tabularFieldForm.getEditType())[count].equals("CASCADING") || (tabularFieldForm.getEditType())[count].equals("CASCADING_TYPE_AHEAD")) {
                    field.setCascadingGroupId(new TeamsIdentifier((tabularFieldForm.getCascadingGroupId())[cascadingCounter]));
                    field.setDomainId(null);
                    cascadingCounter++;
                } else {
                    field.setDomainId(null);
                    field.setDomained(false);
                    field.setCascadingGroupId(null);

                }
                field.setDisplayable((tabularFieldForm.getIsDisplayable())[count]);
                field.setEnabled((tabularFieldForm.getIsEnabled())[count]);
                field.setEditable((tabularFieldForm.getIsEditable())[count]);
                field.setFacetable((tabularFieldForm.getIsFacetable())[count]);
                field.setSearchable((tabularFieldForm.getIsSearchable())[count]);

                // Only the exact value "1" is kept as the searchable scope; any other value is
                // stored as null.
                if ((tabularFieldForm.getSearchableScopeId())[count].equals("1")) {
                    field.setSearchableScopeId("1");
                } else {
                    field.setSearchableScopeId(null);
                }

                field.setRequired((tabularFieldForm.getIsRequired())[count]);
                // The parent table id and name link the field back to its table. The sequence
                // number equals the row index, so the saved order follows the submitted order.
                field.setParentTableId(new TeamsIdentifier(tabularFieldForm.getId()));
                field.setParentTableName(tabularFieldForm.getName());
                field.setMetaTableSeq(count);

                // When no external datasource array was submitted, an empty id string is wrapped
                // as the identifier.
                String externalDatasourceId = "";
                if (tabularFieldForm.getExternalDatasourceId() != null) {
                    externalDatasourceId = (tabularFieldForm.getExternalDatasourceId())[count];
                }
                field.setExternalDatasourceId((new TeamsIdentifier(externalDatasourceId)));

                String restrictionId = (tabularFieldForm.getFieldRestrictionId())[count];

                // The id must parse as a long, or parseLong throws NumberFormatException. It is
                // matched by number against the service's restrictions, and the matching
                // restriction's own identifier is stored. With no match the field keeps whatever
                // restriction it already had; an empty id removes it.
                if (restrictionId != null && !restrictionId.equals("")) {
                    long restrictionNumber = Long.parseLong(restrictionId);
                    for (int i = 0; i < availableRestrictions.size(); i++) {
                        TeamsNumberIdentifier availableRestrictionId = (availableRestrictions.get(i)).getId();
                        long availableRestrictionNumber = availableRestrictionId.getTeamsNumberId();
                        if (availableRestrictionNumber == restrictionNumber) {
                            // The first restriction whose number matches is used, and the search
                            // stops.
                            field.setRestrictionId((availableRestrictions.get(i)).getId());
                            break;
                        }
                    }
                } else {
                    field.setRestrictionId(null);
                }

                tableFields.add(field);
            } // End of for loop
        }
        // The table receives only the rows built above.
        tabularField.setTableFields(tableFields);

        try {
            // isNew tells the service whether to create or update. A BaseTeamsException sets
            // errMsgs and turns the result into "error".
            MetadataConfigurationServices.getInstance().saveMetadataTableWIP(securitySession, tabularField, isNew);
        } catch (BaseTeamsException ex) {
            request.setAttribute("errMsgs", ex.getMessage());
            action = "error";
        }

        // Set only when the save succeeded.
        if (action.equals("success")) {
            // After a successful save, the form is no longer marked new, so a later execute on
            // this same action instance loads the table by id.
            tabularFieldForm.setIsNew(false);
        }

        log.trace("<<SaveTabularFieldAction");
        return action;
    }

    /**
     * @return the tabularFieldForm
     */
    public TabularFieldForm getModel() {
        // Returns the form whose values execute reads.
        return tabularFieldForm;
    }

    /**
     * @return the tabularFieldForm
     */
    public TabularFieldForm getTabularFieldForm() {
        return tabularFieldForm;
    }

}

/*
 * Builds the data for the page that creates a new tabular field. After the METADATA:CONFIGURE
 * token check, execute loads each reference list from the MetadataConfigurationServices singleton:
 * tables, data types, edit types, lookup domains, external datasources, field restrictions and
 * cascading groups. It wraps each returned array as a list and sorts it case-insensitively. The
 * alphabetically first table becomes the default table and supplies the column list. The lists are
 * placed in the TabularFieldForm held by this action, which getModel exposes, and the same list
 * objects are also put into the HTTP session.
 */
package com.eldanex.web.metadataconfigurations.tabularFields.action;

import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.ExtMetaDatasource;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.MetadataEdittype;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.web.metadataconfigurations.tabularFields.form.TabularFieldForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action object prepares the form for the creation of a new tabular field,
 * including the available tables, columns, data types, edit types, lookup
 * domains, external datasources, restrictions and cascading groups
 */
public class CreateTabularFieldAction extends BaseAbstractAction {
    private static final Log log = LogFactory.getLog(CreateTabularFieldAction.class);
    /**
     * One form per action instance. execute fills it, and getModel and getTabularFieldForm both
     * return this same object.
     */
    private TabularFieldForm tabularFieldForm = new TabularFieldForm();

    /**
     * Returns "access_denied" without loading anything when the token check fails, and "success"
     * otherwise. Any exception thrown by a service call propagates out of execute.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        log.trace(">>CreateTabularFieldAction");
        String action = "success";
        // do Token based security check
        if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        TeamsServlet.getXssCleanerInstance();
        // These are the defaults when nothing comes back: an empty table name and null columns.
        // Every other list stays null when its service call returns null, and that null is what
        // reaches the form and the session.
        String tableName = "";
        List<DatabaseTable> availableDatabaseTable = null;
        List<DatabaseColumn> tableColumns = null;
        List<MetadataTableField> tableFields = null;
        List<MetadataDatatype> availableDataTypes = null;
        List<MetadataEdittype> availableEditTypes = null;
        List<LookupDomain> availableLookupDomains = null;
        List<ExtMetaDatasource> availableDatasources = null;
        List<FieldRestriction> availableRestrictions = null;
        List<CascadingGroup> availableCascadingGroups = null;
        List<String> allTabularFieldIds = null;

        DatabaseTable allTables[] = MetadataConfigurationServices.getInstance().retrieveMRDTabularMetadataTables(securitySession, false);
        if (allTables != null) {
            // Arrays.asList gives a fixed-size list backed by the array, so the later
            // Collections.sort calls reorder the returned array itself. The list supports set but
            // not add or remove.
            availableDatabaseTable = Arrays.asList(allTables);
        }

        MetadataDatatype allDatatypes[] = MetadataConfigurationServices.getInstance().retrieveMRDMetadataDataTypes(securitySession);
        if (allDatatypes != null) {
            availableDataTypes = Arrays.asList(allDatatypes);

        }

        MetadataEdittype allEditTypes[] = MetadataConfigurationServices.getInstance().retrieveMRDMetadataEditTypes(securitySession);
        if (allEditTypes != null) {
            availableEditTypes = Arrays.asList(allEditTypes);

        }

        LookupDomain allLookupDomains[] = MetadataConfigurationServices.getInstance().retrieveAllLookupDomains(securitySession, false, true);
        if (allLookupDomains != null) {
            availableLookupDomains = Arrays.asList(allLookupDomains);

        }

        ExtMetaDatasource allDatasources[] = MetadataConfigurationServices.getInstance().retrieveMRDExternalMetadataSources(securitySession);
        if (allDatasources != null) {
            availableDatasources = Arrays.asList(allDatasources);

        }

        FieldRestriction allRestrictions[] = MetadataConfigurationServices.getInstance().retrieveMRDFieldRestrictions(securitySession);
        if (allRestrictions != null) {
            availableRestrictions = Arrays.asList(allRestrictions);

        }

        CascadingGroup allCascadingGroups[] = MetadataConfigurationServices.getInstance().retrieveAllCascadingGroups(securitySession, false);
        if (allCascadingGroups != null) {
            availableCascadingGroups = Arrays.asList(allCascadingGroups);

        }

        // The size check guards the get(0) calls below. With no tables, tableName stays empty and
        // tableColumns stays null, so the column sort further down is skipped.
        if (availableDatabaseTable != null && availableDatabaseTable.size() > 0) {
            Collections.sort(availableDatabaseTable, new Comparator<DatabaseTable>() {
                public int compare(final DatabaseTable o1, final DatabaseTable o2) {
                    // If either element is null, the pair is reported equal instead of calling
                    // getTableName on null. Lowercasing both names makes the order ignore case.
                    if (o1 != null && o2 != null) {
                        return o1.getTableName().toLowerCase().compareTo(o2.getTableName().toLowerCase());
                    }
                    return 0;
                }
            });

            // For example, tables "Orders" and "assets" sort as "assets", "orders", so "assets"
            // becomes the default table. Only its columns fill the column list.
            tableName = availableDatabaseTable.get(0).getTableName();
            tableColumns = Arrays.asList(availableDatabaseTable.get(0).getColumns());
        }

        tabularFieldForm.setIsNew(true);
        tabularFieldForm.setTableName(tableName);

        if (tableColumns != null) {
            // Sorts the default table's columns by lowercase column name, using the same null
            // handling as the table sort.
            Collections.sort(tableColumns, new Comparator<DatabaseColumn>() {
                public int compare(final DatabaseColumn o1, final DatabaseColumn o2) {
                    if (o1 != null && o2 != null) {
                        return o1.getColumnName().toLowerCase().compareTo(o2.getColumnName().toLowerCase());
                    }
                    return 0;
                }
            });
        }

        if (availableDataTypes != null) {
            Collections.sort(availableDataTypes, new Comparator<MetadataDatatype>() {
                public int compare(final MetadataDatatype o1, final MetadataDatatype o2) {
                    if (o1 != null && o2 != null) {
                        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                    }
                    return 0;
                }
            });
        }

        if (availableEditTypes != null) {
            Collections.sort(availableEditTypes, new Comparator<MetadataEdittype>() {
                public int compare(final MetadataEdittype o1, final MetadataEdittype o2) {
                    if (o1 != null && o2 != null) {
                        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                    }
                    return 0;
                }
            });
        }

        if (availableLookupDomains != null) {
            Collections.sort(availableLookupDomains, new Comparator<LookupDomain>() {
                public int compare(final LookupDomain o1, final LookupDomain o2) {
                    if (o1 != null && o2 != null) {
                        // Lookup domains are ordered by the string form of their domain id, not by
                        // a name.
                        return o1.getDomainId().asString().toLowerCase().compareTo(o2.getDomainId().asString().toLowerCase());
                    }
                    return 0;
                }
            });
        }

        if (availableDatasources != null) {
            Collections.sort(availableDatasources, new Comparator<ExtMetaDatasource>() {
                public int compare(final ExtMetaDatasource o1, final ExtMetaDatasource o2) {
                    if (o1 != null && o2 != null) {
                        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                    }
                    return 0;
                }
            });
        }

        if (availableCascadingGroups != null) {
            Collections.sort(availableCascadingGroups, new Comparator<CascadingGroup>() {
                public int compare(final CascadingGroup o1, final CascadingGroup o2) {
                    if (o1 != null && o2 != null) {
                        // Cascading groups are likewise ordered by their id string rather than by
                        // a name.
                        return o1.getId().asString().toLowerCase().compareTo(o2.getId().asString().toLowerCase());
                    }
                    return 0;
                }
            });
        }

        if (availableRestrictions != null) {
            Collections.sort(availableRestrictions, new Comparator<FieldRestriction>() {
                public int compare(final FieldRestriction o1, final FieldRestriction o2) {
                    if (o1 != null && o2 != null) {
                        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                    }
                    return 0;
                }
            });
        }

        // The existing tabular field ids are stored exactly as the service returns them, without
        // sorting.
        allTabularFieldIds = MetadataConfigurationServices.getInstance().retrieveAllMetadataTableIds(securitySession, false);

        tabularFieldForm.setAvailableTables(availableDatabaseTable);
        tabularFieldForm.setTableColumns(tableColumns);
        // tableFields is never assigned in this method, so the form receives null for it.
        tabularFieldForm.setTableFields(tableFields);
        tabularFieldForm.setAvailableDataTypes(availableDataTypes);
        tabularFieldForm.setAvailableEditTypes(availableEditTypes);
        tabularFieldForm.setAvailableLookupDomains(availableLookupDomains);
        tabularFieldForm.setAvailableExternalDatasources(availableDatasources);
        tabularFieldForm.setAvailableRestrictions(availableRestrictions);
        tabularFieldForm.setAvailableCascadingGroups(availableCascadingGroups);
        tabularFieldForm.setAllTabularFieldIds(allTabularFieldIds);

        // store the lists in the session as well
        HttpSession hs = request.getSession();
        // The session receives the very same list instances as the form, already sorted, under
        // these keys. They stay in the session after this request ends.
        hs.setAttribute("tabularTableName", tableName);
        hs.setAttribute("tableColumns", tableColumns);
        hs.setAttribute("tabularDatabaseTable", availableDatabaseTable);
        hs.setAttribute("tabularDataType", availableDataTypes);
        hs.setAttribute("tabularEditType", availableEditTypes);
        hs.setAttribute("tabularLookupDomain", availableLookupDomains);
        hs.setAttribute("tabularExternalDatasource", availableDatasources);
        hs.setAttribute("tabularRestrictions", availableRestrictions);
        hs.setAttribute("tabularCascadingGroup", availableCascadingGroups);
        hs.setAttribute("allTabularFieldIds", allTabularFieldIds);

        log.trace("<<CreateTabularFieldAction");
        return action;
    }

    /*
     * (non-Javadoc)
     * @see com.weldero.web.struts.BaseAbstractAction#getModel()
     */
    public TabularFieldForm getModel() {
        // Returns the form that execute populates.
        return tabularFieldForm;
    }

    /**
     * @return the tabularFieldForm
     */
    public TabularFieldForm getTabularFieldForm() {
        return tabularFieldForm;
    }

}

/*
 * Fills the lookup domain form for display or editing, after the same metadata-configure
 * permission check used when saving. It reads the domain id, viewMode and isDomainEditable from
 * the request, and loads the domain unless the form is flagged new. It also fetches the metadata
 * datatypes. Outside "view" mode it fetches the tables, sorted by name, and the columns and
 * database datatypes of the chosen table. The results are copied onto the form field, and the
 * table list is also stored in the HTTP session as "availableLookupDomainTables".
 */
package com.eldanex.web.metadataconfigurations.lookupDomains.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.lookupDomains.form.LookupDomainForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShowLookupDomainAction extends BaseAbstractAction
{

    private static final Log log = LogFactory.getLog(ShowLookupDomainAction.class);

    /**
     * The form that execute fills and getModel returns.
     */
    private LookupDomainForm lookupDomainForm = new LookupDomainForm();

    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        log.trace(">>ShowLookupDomainAction");

        String action = "success";

        if (Common.isTokenRestricted(securitySession,"METADATA:CONFIGURE"))
        {
            request.setAttribute("errMsgs","You do not have permission to perform this action.");
            return "access_denied";
        }

        // The id and viewMode are passed through the XSS cleaner below; isDomainEditable is only
        // compared, never stored as text.
        String lookupDomainId = request.getParameter("lookupDomainId");
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

        String viewMode = request.getParameter("viewMode");
        String isEditable = request.getParameter("isDomainEditable");
        boolean isDomainEditable = false;

        if (isEditable != null)
        {
             // Only the exact string "true" enables editing; a missing or different value leaves
             // the flag false.
             isDomainEditable = isEditable.equals("true"); 
        }
        lookupDomainId = cleaner.clean(lookupDomainId);
        viewMode = cleaner.clean(viewMode);

        request.setAttribute("viewMode", viewMode);

        LookupDomain lookupDomain = null;

        // Unlike the save action, nothing here catches a failed retrieval, so its exception leaves
        // execute.
        if (!lookupDomainForm.getIsNew())
        {
            lookupDomain = MetadataConfigurationServices.getInstance().retrieveLookupDomainById(securitySession, new TeamsIdentifier(lookupDomainId), false);
        }

        List<DatabaseTable> availableTables = null;
        List<DatabaseColumn> tableColumns = null;
        Map<String,String> columnDatabaseDatatypes = null;
        List<MetadataDatatype> availableDatatypes = null;
        MetadataDatatype[] allDatatypes = MetadataConfigurationServices.getInstance().retrieveMRDMetadataDataTypes(securitySession);
        if (allDatatypes != null)
            availableDatatypes = Arrays.asList(allDatatypes);

        // A table name already on the form takes precedence over the domain's stored query table.
        String tableName = lookupDomainForm.getTableName();
        if (tableName == null && lookupDomain != null)
            tableName = lookupDomain.getQueryTableName();

        // A missing viewMode fetches them too. In "view" mode no tables or columns are
        // fetched, so the lists and the datatype map stay null.
        if (!"view".equals(viewMode)) //Cache Query Information
        {
            DatabaseTable[] availableTablesArray = MetadataConfigurationServices.getInstance().retrieveMRDLookupDomainTables(securitySession);
            if (availableTablesArray != null)
            {
                availableTables = Arrays.asList(availableTablesArray);

                // Table names are compared in lower case, so "Orders" sorts before "products". A
                // null entry compares as equal to anything.
                Collections.sort(availableTables, new Comparator<DatabaseTable>() {
                    public int compare(DatabaseTable table1, DatabaseTable table2)
                    {
                        if (table1 != null && table2 != null)
                            return table1.getTableName().toLowerCase().compareTo(table2.getTableName().toLowerCase());
                        return 0;
                    }
                });


                if (tableName != null && availableTables != null)
                {
                    for (int i = 0; i < availableTables.size(); i++)
                    {
                        // Matching is exact and case-sensitive, and the loop stops at the first
                        // match. A table with no columns leaves tableColumns null.
                        if (availableTables != null && availableTables.get(i).getTableName().equals(tableName))
                        {
                            if (availableTables.get(i).getColumns() != null)
                                tableColumns = Arrays.asList(availableTables.get(i).getColumns());
                            break;
                        }
                    }
                }

                if (tableColumns != null)
                {
                    Collections.sort(tableColumns, new Comparator<DatabaseColumn>() {
                        public int compare(DatabaseColumn column1, DatabaseColumn column2)
                        {
                            if (column1 != null && column2 != null)
                                return column1.getColumnName().toLowerCase().compareTo(column2.getColumnName().toLowerCase());
                            return 0;
                        }
                    });

                    // Maps each column name to its database datatype; if two columns share a name,
                    // the later one wins. The save action turns the id column's entry into a
                    // metadata datatype.
                    columnDatabaseDatatypes = new HashMap<String,String>();
                    for (int i = 0; i < tableColumns.size(); i++)
                    {
                        columnDatabaseDatatypes.put(tableColumns.get(i).getColumnName(), tableColumns.get(i).getDatabaseDatatype());
                    }
                }
            }
        }

        HttpSession hs = request.getSession();
        // In "view" mode the list is null, which under the servlet API removes any earlier list
        // from the session.
        hs.setAttribute("availableLookupDomainTables",availableTables);


        if (lookupDomain != null)
        {
            lookupDomainForm.setCacheable(lookupDomain.isCacheable());


            lookupDomainForm.setIdColumn(lookupDomain.getQueryJoinColumnName());

            // With no column map, the form keeps whatever id column datatype it already held.
            if (columnDatabaseDatatypes != null && columnDatabaseDatatypes.size() > 0)
                lookupDomainForm.setIdColumnDatabaseDatatype(columnDatabaseDatatypes.get(lookupDomain.getQueryJoinColumnName()));
            lookupDomainForm.setDatatype(lookupDomain.getDatatype());
            lookupDomainForm.setImplementationClass(lookupDomain.getImplementationClass());
            lookupDomainForm.setValueColumn(lookupDomain.getQueryDisplayColumnName());
            lookupDomainForm.setOrderColumn(lookupDomain.getQuerySortColumnName());
            // The domain id is copied to the form only when a domain was loaded.
            lookupDomainForm.setDomainId(lookupDomainId);
            lookupDomainForm.setQuery(lookupDomain.getQuery());
        }
        // These lines run even when no domain was loaded, so in "view" mode the form's tables,
        // columns and datatype map are overwritten with null.
        lookupDomainForm.setTableName(tableName);
        lookupDomainForm.setAvailableTables(availableTables);
        lookupDomainForm.setTableColumns(tableColumns);
        lookupDomainForm.setTableColumnDatabaseDatatypes(columnDatabaseDatatypes);
        lookupDomainForm.setIsDomainEditable(isDomainEditable);
        lookupDomainForm.setAvailableDatatypes(availableDatatypes);

        
        return action;
    }

    /**
     * Returns the form field that execute fills.
     */
    public LookupDomainForm getModel()
    {
        return lookupDomainForm;
    }


    public LookupDomainForm getLookupDomainForm() {
        return lookupDomainForm;
    }
}

/*
 * Creates a lookup domain table from the submitted form. The form's name is upper-cased and
 * XSS-cleaned, then combined with the form's column list into a non-tabular DatabaseTable that is
 * passed to MetadataAdminServices. The outcome goes into request attributes. CREATE_TABLE_SUCCESS
 * is set to "true" or "false", and the show action reads it to decide whether to open the new
 * table in edit mode. A BaseTeamsException gives the "error" result instead of "success".
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.LookupDomainTableConstants;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.MessageCatalog;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.form.LookupDomainTableForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Class handles creation of a new Lookup Domain Table.
 */
public class SaveLookupDomainTableAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(SaveLookupDomainTableAction.class);
    /**
     * execute expects this form's name and columns to be set already. A null name throws
     * NullPointerException at toUpperCase.
     */
    private LookupDomainTableForm lookupDomainTableForm = new LookupDomainTableForm();

    @Override
    public String execute(SecuritySession securitySession,
                          HttpServletRequest request,
                          HttpServletResponse response) throws Exception
    {
        log.trace(">>SaveLookupDomainTableAction");
        String action="success";

        if( Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE") )
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action." );
            return "access_denied";
        }

        XssCleaner xssCleaner = TeamsServlet.getXssCleanerInstance();

        String tableName =  lookupDomainTableForm.getName();
        // table names are stored in upper case
        tableName =  xssCleaner.clean(tableName.toUpperCase());

        DatabaseTable table = new DatabaseTable();
        table.setTableName(tableName);
        List<DatabaseColumn> databaseColumns = lookupDomainTableForm.getDatabaseColumns();
        // The column list is copied into an array in list order, since the table setter takes an
        // array.
        DatabaseColumn[] columns = new DatabaseColumn[databaseColumns.size()];
        columns = databaseColumns.toArray(columns);
        table.setColumns(columns);
        table.setTabular(false); //<- as we are creating a lookup domain table
        try
        {
            MetadataAdminServices.getInstance().createLookupDatabaseTable(table, securitySession);
            // Called only for its effect: it creates an HTTP session if the request has none.
            request.getSession();
            request.setAttribute("infoMsgs", MessageCatalog.CREATED_SUCCESSFULLY);
            // The show action reads this to switch to edit mode on the values tab.
            request.setAttribute(LookupDomainTableConstants.CREATE_TABLE_SUCCESS, "true");
        }
        catch (BaseTeamsException be)
        {
            // On failure the message and debug message go to errMsgs and CREATE_TABLE_SUCCESS
            // becomes "false", so the show action keeps the form marked as new.
            action = "error";
            request.setAttribute("errMsgs", be.getMessage() +":" + be.getDebugMessage());
            request.setAttribute(LookupDomainTableConstants.CREATE_TABLE_SUCCESS, "false");
            return action;
         }

        log.trace("<<SaveLookupDomainTableAction");
        return action;
    }

    @Override
    public LookupDomainTableForm getModel()
    {
        return lookupDomainTableForm;
    }

    public LookupDomainTableForm getLookupDomainTableForm()
    {
        return lookupDomainTableForm;
    }
}

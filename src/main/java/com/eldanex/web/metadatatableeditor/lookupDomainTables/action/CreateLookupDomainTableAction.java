/*
 * Prepares the form model for defining a new lookup domain table, after refusing users whose
 * session restricts the CUSTOM_TABLES:CONFIGURE token. It marks the form as new and fills it with
 * three default character columns, ID, VALUE and DESCRIPTION, ready for the page to show. getModel
 * returns the same form instance that execute fills.
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables.action;

import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.form.LookupDomainTableForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Class prepares the form for creating a new Lookup Domain Table.
 */
public class CreateLookupDomainTableAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(CreateLookupDomainTableAction.class);
    /**
     * One form per action object. execute writes into it and getModel returns it, so both must see
     * the same instance.
     */
    private LookupDomainTableForm lookupDomainTableForm = new LookupDomainTableForm();

    @Override
    public String execute(SecuritySession securitySession,
                          HttpServletRequest request,
                          HttpServletResponse response) throws Exception
    {
        log.trace(">>CreateLookupDomainTableAction");
        String action="success";

        // Restricted users get an error message and the access_denied result before the form is
        // changed.
        if( Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE") )
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action." );
            return "access_denied";
        }

        TeamsServlet.getXssCleanerInstance();

        // Marks the form as a table being defined, not an existing one being shown.
        lookupDomainTableForm.setIsNew(true);

        //"ID", "VALUE", "DESCRIPTION"

        //Id
        DatabaseColumn id = new DatabaseColumn();
        id.setColumnName("ID");
        id.setMetadataDatatype("CHARACTER");
        // ID is the non-null primary key, 40 characters wide. Precision 0 is used for all three
        // character columns.
        id.setSize(40);
        id.setNullable(false);
        id.setPrimaryKey(true);
        id.setMultilingualEnabled(false);
        id.setPrecision(0);

        //Value
        DatabaseColumn value = new DatabaseColumn();
        value.setColumnName("VALUE");
        value.setMetadataDatatype("CHARACTER");
        value.setSize(40);
        value.setNullable(false);
        value.setPrimaryKey(false);
        value.setMultilingualEnabled(false);
        value.setPrecision(0);

        //Description
        DatabaseColumn description = new DatabaseColumn();
        description.setColumnName("DESCRIPTION");
        description.setMetadataDatatype("CHARACTER");
        // DESCRIPTION is the only nullable column and the widest, at 200 characters.
        description.setSize(200);
        description.setNullable(true);
        description.setPrimaryKey(false);
        description.setMultilingualEnabled(false);
        description.setPrecision(0);

        // Arrays.asList returns a fixed-size list in the order ID, VALUE, DESCRIPTION, so adding
        // or removing elements on it throws UnsupportedOperationException.
        List<DatabaseColumn> columns = Arrays.asList(id, value, description);

        lookupDomainTableForm.setDatabaseColumns(columns);
        lookupDomainTableForm.setIsCustomFormat(false);

        log.trace("<<CreateLookupDomainTableAction");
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

/*
 * Deletes the lookup domain table named by the lookupDomainTableName request parameter through
 * MetadataAdminServices, after the same CUSTOM_TABLES:CONFIGURE permission check the other actions
 * use. The name is passed through the XSS cleaner before the service call. The outcome is reported
 * only through request attributes, and the result is "success" whether or not the delete worked.
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.LookupDomainTableConstants;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.MessageCatalog;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Class handles deletion of a Lookup Domain Table.
 */
public class DeleteLookupDomainTableAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(DeleteLookupDomainTableAction.class);

    @Override
    public String execute(SecuritySession securitySession,
                          HttpServletRequest request,
                          HttpServletResponse response) throws Exception
    {
        log.trace(">>DeleteLookupDomainTableAction");

        String action="success";

        if( Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE") )
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action." );
            return "access_denied";
        }

        String tableName = request.getParameter(LookupDomainTableConstants.LOOKUP_DOMAIN_TABLE_NAME_SELECTED);
        XssCleaner xssCleaner = TeamsServlet.getXssCleanerInstance();

        // The service receives the cleaned name, not the raw parameter.
        tableName =  xssCleaner.clean(tableName);

        try
        {
           MetadataAdminServices.getInstance().deleteLookupDatabaseTable(tableName, securitySession);
           request.setAttribute("infoMsgs", MessageCatalog.DELETED_SUCCESSFULLY );
        }
        catch(BaseTeamsException bte)
        {
            // A service failure is not rethrown. Its message and debug message, joined by a colon,
            // go to errMsgs and the action still returns success.
            request.setAttribute("errMsgs", bte.getMessage() + ":" + bte.getDebugMessage());
        }

        log.trace("<<DeleteLookupDomainTableAction");

        return action;
    }

    /**
     * No form backs this action.
     */
    @Override
    public Object getModel()
    {
        return null;
    }

}

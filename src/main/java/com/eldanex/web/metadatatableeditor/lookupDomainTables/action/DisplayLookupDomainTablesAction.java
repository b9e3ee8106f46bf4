/*
 * Builds the list page of editable lookup domain tables. The sort key and order are taken from
 * request parameters when given, otherwise from values remembered in the HTTP session, otherwise
 * from the defaults. Any new request values are stored in the session. The tables are fetched from
 * MetadataAdminServices, their custom-format flags are collected by name, and the tables are
 * sorted with LookupDomainTableComparator and placed in the form as an array. The Session held on
 * the request then cleans up the HTTP session.
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables.action;

import com.eldanex.metadata.admin.LookupTable;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.LookupDomainTableComparator;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.LookupDomainTableConstants;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.form.DisplayLookupDomainTablesForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Class handles Display for LookupDomainTables Page.
 */

public class DisplayLookupDomainTablesAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(DisplayLookupDomainTablesAction.class);

    /**
     * Filled by execute and returned by getModel. It carries the sorted tables and the
     * name-to-format map.
     */
    private DisplayLookupDomainTablesForm displayLookupDomainTablesForm = new DisplayLookupDomainTablesForm();

    public String execute(SecuritySession securitySession,
                          HttpServletRequest request,
                          HttpServletResponse response) throws Exception
    {
        log.trace(">>DisplayLookupDomainTablesAction");
        String action="success";

        if( Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE") )
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action." );
            return "access_denied";
        }

        /** Icon **/
        request.setAttribute("template_icon", "/teams/images/common/icons/title_metadata48.svg");

        //handle the sort
        String lookupDomainTablesSortBy = request.getParameter(LookupDomainTableConstants.LOOKUP_DOMAIN_TABLES_SORT_BY);
        String lookupDomainTablesSortOrder = request.getParameter(LookupDomainTableConstants.LOOKUP_DOMAIN_TABLES_SORT_ORDER);
        // A non-empty parameter wins and is remembered in the session. An empty or missing one
        // falls back to the session value, which may itself be null.
        if( lookupDomainTablesSortBy!=null && !lookupDomainTablesSortBy.equals(""))
            request.getSession().setAttribute(LookupDomainTableConstants.LOOKUP_DOMAIN_TABLES_SORT_BY, lookupDomainTablesSortBy);
        else
            lookupDomainTablesSortBy = (String)request.getSession().getAttribute(LookupDomainTableConstants.LOOKUP_DOMAIN_TABLES_SORT_BY);

        // The order follows the same rule. For example, sortOrder=desc is stored, so a later
        // request without the parameter still sorts descending.
        if( lookupDomainTablesSortOrder!=null && !lookupDomainTablesSortOrder.equals(""))
            request.getSession().setAttribute(LookupDomainTableConstants.LOOKUP_DOMAIN_TABLES_SORT_ORDER, lookupDomainTablesSortOrder);
        else
            lookupDomainTablesSortOrder= (String)request.getSession().getAttribute(LookupDomainTableConstants.LOOKUP_DOMAIN_TABLES_SORT_ORDER);

        //fall back to the default sort when none was requested or remembered
        if( lookupDomainTablesSortBy == null )
            lookupDomainTablesSortBy = LookupDomainTableConstants.DEFAULT_LOOKUP_DOMAIN_TABLES_SORT_BY;
        // On a first visit with no parameters the sort ends up as "name" and "asc".
        if( lookupDomainTablesSortOrder == null )
            lookupDomainTablesSortOrder = LookupDomainTableConstants.DEFAULT_LOOKUP_DOMAIN_TABLES_SORT_ORDER;

        List<LookupTable> allLookupDomainTables =  MetadataAdminServices.getInstance().retrieveEditableLookupDomainTables(securitySession);

        // Maps each table name to its custom-format flag. It is built before sorting, and if a
        // name appears twice the last table fetched sets the flag.
        Map<String, Boolean> formatsMap = new HashMap<String, Boolean>();
        for(int i=0; i< allLookupDomainTables.size(); i++)
        {
            formatsMap.put(allLookupDomainTables.get(i).getTableName() , allLookupDomainTables.get(i).isCustomFormat());
        }

        // Sort the fields
        Collections.sort(allLookupDomainTables, new LookupDomainTableComparator(lookupDomainTablesSortBy, lookupDomainTablesSortOrder));
        // The array is exactly the list's size, so toArray fills it in the sorted order.
        LookupTable [] allLookupDomainTablesArray = new LookupTable[allLookupDomainTables.size()];
        displayLookupDomainTablesForm.setLookupDomainTables(allLookupDomainTables.toArray(allLookupDomainTablesArray));
        displayLookupDomainTablesForm.setLookupDomainTableFormats(formatsMap);

        // The Session must be on the request under Common.TEAMS_SESSION. If it is absent the cast
        // gives null and performCleanup throws NullPointerException.
        Session t_session = (Session)request.getAttribute(Common.TEAMS_SESSION);
        t_session.performCleanup(request.getSession());

        // Logs the whole sorted list, through its toString, at info level.
        log.info("<<DisplayLookupDomainTablesAction.......... " + allLookupDomainTables);
        return action;
    }

    @Override
    public DisplayLookupDomainTablesForm getModel()
    {
        return displayLookupDomainTablesForm;
    }

    public DisplayLookupDomainTablesForm getDisplayLookupDomainTablesForm()
    {
        return displayLookupDomainTablesForm;
    }
}

/*
 * Loads one lookup domain table, named by the lookupDomainTableName parameter, and fills the form
 * with its values and columns for viewing or editing. The CREATE_TABLE_SUCCESS request attribute
 * from the save action decides whether the form stays new or opens in edit mode on the values tab,
 * and the attribute is removed once read. Values in DATE columns among the first three columns are
 * reformatted from dd-MMM-yyyy to MM/dd/yyyy. A blank entry is placed at the front of the value
 * list. Null columns are dropped before the column list is stored.
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.LookupTable;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.LookupDomainTableConstants;
import com.eldanex.web.metadatatableeditor.lookupDomainTables.form.LookupDomainTableForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Class shows a Lookup Domain Table with its values and columns.
 */
public class ShowLookupDomainTableAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(ShowLookupDomainTableAction.class);
    /**
     * Filled by execute and returned by getModel for the page.
     */
    private LookupDomainTableForm lookupDomainTableForm = new LookupDomainTableForm();

    @Override
    public String execute(SecuritySession securitySession,
                          HttpServletRequest request,
                          HttpServletResponse response) throws Exception
    {
        log.trace(">>ShowLookupDomainTableAction");
        String action="success";

        if( Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE") )
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action." );
            return "access_denied";
        }

        XssCleaner xssCleaner = TeamsServlet.getXssCleanerInstance();

        String lookupDomainTableName = request.getParameter(LookupDomainTableConstants.LOOKUP_DOMAIN_TABLE_NAME_SELECTED);
        String viewMode = request.getParameter(LookupDomainTableConstants.VIEW_MODE);
        //after creating the lut table, redirect to edit mode.
        if("false".equals(request.getAttribute(LookupDomainTableConstants.CREATE_TABLE_SUCCESS))) {
            lookupDomainTableForm.setIsNew(true);//allows adding of new records
            lookupDomainTableForm.setOpenTab(null);
        }else if("true".equals(request.getAttribute(LookupDomainTableConstants.CREATE_TABLE_SUCCESS))) {
            // After a successful create the page opens in edit mode on the domainValuesDiv tab.
            // This overrides any viewMode parameter.
            lookupDomainTableForm.setIsNew(false);
            lookupDomainTableForm.setOpenTab("domainValuesDiv");
            lookupDomainTableForm.setViewMode("edit");
            viewMode = "edit";
        }
        // Once cleared, anything later in the same request no longer sees the create outcome.
        request.removeAttribute(LookupDomainTableConstants.CREATE_TABLE_SUCCESS);
        String isEditable = request.getParameter(LookupDomainTableConstants.IS_LOOKUP_DOMAIN_TABLE_EDITABLE);
        boolean isDomainEditable = false;
        if (isEditable != null) {
            isDomainEditable = "true".equals(isEditable) ? true : false;
        }
        String isCustomFormat = request.getParameter(LookupDomainTableConstants.IS_CUSTOM_FORMAT);
        // Custom format defaults to true when the parameter is absent. Any value other than "true"
        // gives false.
        boolean isCustom = true;
        if (isCustomFormat != null)
        {
            isCustom = "true".equals(isCustomFormat) ? true : false;
        }

        // viewMode is cleaned before it is exposed as a request attribute.
        viewMode =  xssCleaner.clean(viewMode);

        request.setAttribute("viewMode", viewMode);
        // isCustom controls how the service looks up the table. The result must be non-null,
        // because getLookupValues is called on it directly.
        LookupTable lookupTable = MetadataAdminServices.getInstance().retrieveLookupDomainTableByName(lookupDomainTableName, isCustom, securitySession);

        // The values are copied into an ArrayList because the list from Arrays.asList is
        // fixed-size and the blank entry has to be inserted.
        List<LookupValue> lookupValues = new ArrayList<LookupValue> (Arrays.asList(lookupTable.getLookupValues()));

        //add a blank value for the single select
        LookupValue dummy = new LookupValue();
        dummy.setId("");
        dummy.setValue("");
        dummy.setDescription("");

        // Inserting at index 0 puts the blank entry first. For example, three stored values become
        // four, with the first one empty.
        lookupValues.add(0,dummy);
        lookupDomainTableForm.setLookupValues(lookupValues);
        lookupDomainTableForm.setName(lookupDomainTableName);

        DatabaseColumn[] columns = lookupTable.getColumns();
        // Records the positions of non-null DATE columns. Null entries still count toward the
        // positions, so each recorded number matches the array index. For example, columns
        // CHARACTER then DATE give [1].
        ArrayList<Integer> dateIndex = new ArrayList<Integer>();
        for(int count = 0; count < columns.length; count++)
        {
            if(columns[count] != null && columns[count].getMetadataDatatype().equalsIgnoreCase("DATE")) {
                dateIndex.add(count);
            }

        }
        // Only positions 0, 1 and 2 are mapped, to each entry's id, value and description, so a
        // DATE column at a later position is not reformatted. The blank entry also passes through
        // and stays empty, since parsing "" fails.
        if(dateIndex.size() > 0 ) {
            for(LookupValue lookupValue: lookupValues){
                if(dateIndex.contains(0)){
                    String toParse = lookupValue.getId();
                    // For example, a day, month-name and year string becomes month/day/year
                    // digits.
                    lookupValue.setId(formatDate(toParse, "dd-MMM-yyyy", "MM/dd/yyyy") );
                }
                if(dateIndex.contains(1)){
                    String toParse = lookupValue.getValue();
                    lookupValue.setValue(formatDate(toParse, "dd-MMM-yyyy", "MM/dd/yyyy") );
                }
                if(dateIndex.contains(2)){
                    String toParse = lookupValue.getDescription();
                    lookupValue.setDescription(formatDate(toParse, "dd-MMM-yyyy", "MM/dd/yyyy") );
                }
            }
        }
        lookupDomainTableForm.setIsCustomFormat(isCustom);
        // The LinkedList copy allows removal through the iterator. The columns array itself is
        // left unchanged.
        List<DatabaseColumn> databaseColumnList = new LinkedList<DatabaseColumn> (Arrays.asList(columns));
        Iterator<DatabaseColumn> iterator = databaseColumnList.iterator();
        while (iterator.hasNext()) {
            DatabaseColumn col = iterator.next();
            if(col == null)
                iterator.remove();
        }

        lookupDomainTableForm.setDatabaseColumns(databaseColumnList);

        log.trace("<<ShowLookupDomainTableAction");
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
    /**
     * Parses with the first pattern and formats with the second, building new SimpleDateFormat
     * objects on every call. Parsing uses the default locale, so month names must match it. A null
     * input throws NullPointerException instead of returning empty.
     */
    private String formatDate(String date, String originalFormat, String newFormat) {
        try {
            DateFormat df = new SimpleDateFormat(originalFormat);
            Date newDate = df.parse(date);
            df = new SimpleDateFormat (newFormat);
            return df.format(newDate);
        } catch (ParseException e) {
            // unparseable dates are shown as empty
            return "";
        }
    }

}

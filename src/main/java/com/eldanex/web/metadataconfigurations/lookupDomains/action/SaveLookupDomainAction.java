/*
 * Saves a lookup domain from the values held in the form field, after checking that the session
 * may configure metadata. If the form's isNew flag is clear, the domain is loaded by its cleaned
 * id; otherwise a new one is created with that id. Its cacheable flag, its domain values, and
 * either query settings or an implementation class are then copied from the form. The domain is
 * passed to saveLookupDomainWIP, and the method returns "success", "error" or "access_denied",
 * with any message in the errMsgs request attribute.
 */
package com.eldanex.web.metadataconfigurations.lookupDomains.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.lookupDomains.form.LookupDomainForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveLookupDomainAction extends BaseAbstractAction
{

    private static final Log log = LogFactory.getLog(SaveLookupDomainAction.class);

    /**
     * Holds the submitted values; getModel and getLookupDomainForm both return this same instance.
     */
    private LookupDomainForm lookupDomainForm = new LookupDomainForm();

    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        log.trace(">>SaveLookupDomainAction");

        String action = "success";
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        boolean isNew = lookupDomainForm.getIsNew();
        // Only the id goes through the XSS cleaner; every other form value is copied onto the
        // domain as submitted.
        String lookupDomainId = cleaner.clean(lookupDomainForm.getDomainId());

        LookupDomain lookupDomain = null;

        // The permission check runs before any load or save, so a restricted session changes
        // nothing.
        if (Common.isTokenRestricted(securitySession,"METADATA:CONFIGURE"))
        {
            request.setAttribute("errMsgs","You do not have permission to perform this action.");
            return "access_denied";
        }

        // Existing domains are loaded first, so fields not on the form keep their stored values. A
        // failed load is reported as an error, and nothing is saved.
        if (!isNew && lookupDomainId != null && !lookupDomainId.equals("")) {
            try
            {
                lookupDomain = MetadataConfigurationServices.getInstance().retrieveLookupDomainById(securitySession, new TeamsIdentifier(lookupDomainId), false);
            }
            catch (BaseTeamsException ex)
            {
                //lookup domain not found in database
                log.debug("No lookup domain found with id " + lookupDomainId);
            }
        }
        // This also rejects a non-new request with a null or empty id, because no load is
        // attempted for those.
        if (!isNew && lookupDomain == null)
        {
            request.setAttribute("errMsgs", "No lookup domain found with id " + lookupDomainId);
            return "error";
        }

        if (isNew)
        {
            lookupDomain = new LookupDomain();
            lookupDomain.setDomainId(new TeamsIdentifier(lookupDomainId));
        }

        // From here on, the same steps apply to both the loaded object and the new one.
        lookupDomain.setCacheable(lookupDomainForm.getCacheable());

            // When no display values are submitted, the stored domain values are left as they
            // were. The field-value, active-from and active-to arrays are read with the same
            // index, so each must be at least as long as the display array.
            if (lookupDomainForm.getDomainDisplayValue() != null)
            {
                ArrayList<DomainValue> domainValues = new ArrayList<DomainValue>();
                for (int count = 0; count < lookupDomainForm.getDomainDisplayValue().length; count++) {
                    DomainValue newDomainValue = new DomainValue();

                    String displayValue = lookupDomainForm.getDomainDisplayValue()[count];
                    newDomainValue.setDisplayValue(displayValue);

                    String fieldValue = lookupDomainForm.getDomainFieldValue()[count];
                    newDomainValue.setFieldValue(fieldValue);

                    newDomainValue.setActiveFrom(lookupDomainForm.stringToDateString(lookupDomainForm.getActiveFrom()[count]));
                    newDomainValue.setActiveTo(lookupDomainForm.stringToDateString(lookupDomainForm.getActiveTo()[count]));


                    domainValues.add(newDomainValue);
                }

                //Setting domain fields to MD object
                DomainValue[] newDomainValues = domainValues.toArray(new DomainValue[domainValues.size()]);
                lookupDomain.setDomainValues(newDomainValues);
            }


        //If datatype is not selected, it is assumed that database query is being used, not a
        //java class
        if (lookupDomainForm.getDatatype() == null || lookupDomainForm.getDatatype().equals(""))
        {
             // getColumnDatatype upper-cases its argument, so the id column's database datatype
             // must be non-null when no datatype is selected.
             lookupDomain.setDatatype(getColumnDatatype(lookupDomainForm.getIdColumnDatabaseDatatype()));
             lookupDomain.setQueryTableName(lookupDomainForm.getTableName());
             lookupDomain.setQueryDisplayColumnName(lookupDomainForm.getValueColumn());
             lookupDomain.setQueryJoinColumnName(lookupDomainForm.getIdColumn());
             lookupDomain.setQuerySortColumnName(lookupDomainForm.getOrderColumn());
             lookupDomain.setQuery(lookupDomainForm.getQuery());
             // Each branch clears the settings of the other source, so a saved domain keeps either
             // query settings or an implementation class, never both.
             lookupDomain.setImplementationClass(null);
        }
        else
        {
           lookupDomain.setDatatype(lookupDomainForm.getDatatype());
           lookupDomain.setImplementationClass(lookupDomainForm.getImplementationClass());
           lookupDomain.setQueryTableName(null);
           lookupDomain.setQueryDisplayColumnName(null);
           lookupDomain.setQueryJoinColumnName(null);
           lookupDomain.setQuerySortColumnName(null);
           lookupDomain.setQuery(null);
        }

        try
        {
            MetadataConfigurationServices.getInstance().saveLookupDomainWIP(securitySession, lookupDomain, isNew);
        }
        catch (BaseTeamsException ex)
        {
            // The cause's message is preferred when there is one, because it is shown to the user
            // instead of the wrapper's.
            if (ex.getCause() != null)
                request.setAttribute("errMsgs", ex.getCause().getMessage());
            else
                request.setAttribute("errMsgs", ex.getMessage());
            action = "error";
        }
        // This is reset only after a successful save, so the next save of this form loads the
        // domain by id instead of creating it.
        if (action.equals("success"))
            lookupDomainForm.setIsNew(false);
        log.trace("<<SaveLookupDomainAction");
        return action;
    }

    /**
     * Maps a database column type name, ignoring case, to CHAR, NUMBER, INTEGER or DATE. For
     * example, "varchar2" becomes "VARCHAR2" and then "CHAR", "bigint" becomes "INTEGER", and
     * "timestamp with time zone" becomes "DATE". A name that matches no group comes back only
     * upper-cased, so "clob" gives "CLOB".
     */
    private String getColumnDatatype(String datatype)
    {
        datatype = datatype.toUpperCase();
        if (datatype.equals("CHAR") || datatype.equals("VARCHAR2")|| datatype.equals("VARCHAR") || datatype.equals("NVARCHAR") || datatype.equals("NCHAR") || datatype.equals("CHARACTER VARYING"))
            datatype = "CHAR";
        else if (datatype.equals("NUMBER") || datatype.equals("NUMERIC"))
            datatype = "NUMBER";
        else if (datatype.equals("INTEGER") || datatype.equals("BIGINT") || datatype.equals("TINYINT") || datatype.equals("INT"))
            datatype = "INTEGER";
        else if (datatype.equals("DATE") || datatype.equals("DATETIME") || datatype.equals("TIMESTAMP") || datatype.equals("TIMESTAMP WITHOUT TIME ZONE") || datatype.equals("TIMESTAMP WITH TIME ZONE"))
            datatype = "DATE";
        
        return datatype;
    }

    /**
     * Returns the form field that execute reads from and updates.
     */
    public LookupDomainForm getModel()
    {
        return lookupDomainForm;
    }


    public LookupDomainForm getLookupDomainForm() {
        return lookupDomainForm;
    }
}

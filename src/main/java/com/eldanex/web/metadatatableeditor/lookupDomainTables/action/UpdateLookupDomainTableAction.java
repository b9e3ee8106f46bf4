/*
 * Saves the edited values of one lookup domain table. After a permission check, it takes the table
 * name from the form for a new table or from the request for an existing one, then loads the
 * table. It merges the stored values with the form's edited and added rows, reformats date text in
 * the first three columns and drops rows marked for deletion. The result is written back through
 * the admin services. On a service error, the form is refilled with the stored values.
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.LookupTable;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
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
import java.util.HashMap;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateLookupDomainTableAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(UpdateLookupDomainTableAction.class); 
    /**
     * One form instance holds the submitted edits; getModel and getLookupDomainTableForm both
     * return this same object, and execute reads it.
     */
    private LookupDomainTableForm lookupDomainTableForm = new LookupDomainTableForm();

    public String execute(SecuritySession securitySession,
                          HttpServletRequest request,
                          HttpServletResponse response) 
        throws Exception 
    {
        log.trace(">>>>UpdateLookupDomainTableAction");
        String action = "success";
        String tableName;

        // A restricted CUSTOM_TABLES:CONFIGURE token stops the request before any table is loaded.
        if ( Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
        {
          request.setAttribute("errMsgs", "You do not have permission to perform this action.");
          return "access_denied";
        }

        // New tables always count as custom; for an existing table a missing isCustomFormat
        // parameter also means custom, and any value other than the exact text true means not
        // custom.
        boolean isCustom = true;
        
        if (lookupDomainTableForm.getIsNew())
        {   
            tableName = lookupDomainTableForm.getName();
        }
        else
        {
            tableName = request.getParameter("lookupDomainTableName");
            String isCustomFormat = request.getParameter("isCustomFormat");
            isCustom = (isCustomFormat == null) ? true : isCustomFormat.equals("true");
        }
        
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();        
        tableName = cleaner.clean(tableName);
        LookupTable table = MetadataAdminServices.getInstance().retrieveLookupDomainTableByName(tableName, isCustom, securitySession);
        TreeMap<Integer, LookupValue> newLookupValues = lookupDomainTableForm.getNewLookupValues();
        // The entry keyed -1 is taken out so it is never merged or saved; it is kept so the error
        // path can put it back at the front of the refilled list.
        LookupValue dummy = newLookupValues.remove(-1);

        // check if any column is Date
        HashMap<Integer, Boolean> columnIsDate = new HashMap();
        int index = 0;
        // Records the position of each DATE column; only positions 0, 1 and 2 are used below,
        // mapping to a value's id, value and description.
        for (DatabaseColumn column : table.getColumns())
        {
          if (column != null && "DATE".equalsIgnoreCase(column.getMetadataDatatype()))
          {
            columnIsDate.put(index, true);
          }
          index++;
        }

        // reformat date columns from MM/dd/yyyy to dd-MMM-yyyy
        if (!columnIsDate.isEmpty())
        {
          for (LookupValue lookupValue : newLookupValues.values())
          {
            if (columnIsDate.containsKey(0))
            {
              String toParse = lookupValue.getId();
              // Month/day/four-digit-year text becomes day, abbreviated month name, year; text
              // that does not parse becomes an empty string.
              lookupValue.setId(formatDate(toParse, "MM/dd/yyyy", "dd-MMM-yyyy"));
            }
            if (columnIsDate.containsKey(1))
            {
              String toParse = lookupValue.getValue();
              lookupValue.setValue(formatDate(toParse, "MM/dd/yyyy", "dd-MMM-yyyy"));
            }
            if (columnIsDate.containsKey(2))
            {
              String toParse = lookupValue.getDescription();
              lookupValue.setDescription(formatDate(toParse, "MM/dd/yyyy", "dd-MMM-yyyy"));
            }
          }
        }
        ArrayList<LookupValue> originalLookupValues = new ArrayList<LookupValue>(Arrays.asList(table.getLookupValues()));
        int originalSize = originalLookupValues.size();
        // Sorted union of every stored position and every non-negative new key, so rows are saved
        // in index order. Example: 3 stored values, new keys 1 and 4, deletions "2" gives indices
        // 0,1,2,4 and saves stored 0, new 1, new 4.
        TreeSet<Integer> mergeIndices = new TreeSet<Integer>();
        for(int i = 0; i < originalSize; ++i)
        {
            mergeIndices.add(i);
        }
        mergeIndices.addAll(newLookupValues.tailMap(0).keySet());
        
        
        String [] strDeleteIndices =  lookupDomainTableForm.getDeletedLookupValues().split("\\?");
        HashMap<Integer, Boolean> deleteIndices = new HashMap<Integer, Boolean>();
        ArrayList<LookupValue> toSave = new ArrayList<LookupValue>(mergeIndices.size());
        
        // An empty deletion string is skipped because splitting it yields one empty token that
        // parseInt would reject; otherwise each ?-separated token must be an integer.
        if(!lookupDomainTableForm.getDeletedLookupValues().equals(""))
        {
            for(String deleteIndex : strDeleteIndices)
            {
                deleteIndices.put(Integer.parseInt(deleteIndex), true);
            }
        }
        
        for(int i : mergeIndices)
        {
            if(!deleteIndices.containsKey(i))
            {
                // containsKey is tested first because the form's default map creates and stores a
                // blank value on any get of a missing key; a new value at an index replaces the
                // stored one.
                if(newLookupValues.containsKey(i) && newLookupValues.get(i) != null)
                {
                    toSave.add(newLookupValues.get(i));
                }
                else if(i < originalSize && originalLookupValues.get(i) != null)
                {
                    toSave.add(originalLookupValues.get(i));
                }
            }
        }
        
        LookupValue [] saveArray = new LookupValue [toSave.size()];
        saveArray = toSave.toArray(saveArray);
        // Rows marked for deletion are absent from this array, so the update receives only kept
        // and new rows.
        table.setLookupValues(saveArray);
        
        try
        {
            MetadataAdminServices.getInstance().updateLookupTableValues(table, securitySession);
            request.setAttribute("infoMsgs", "Lookup domain values updated successfully");
        }
        catch (BaseTeamsException be)
        {
            action = "error";
            request.setAttribute("errMsgs", be.getMessage() + ":" + be.getDebugMessage());
            // The -1 entry goes back at index 0, followed by the stored values as loaded, so the
            // form shows the table without the failed edits.
            originalLookupValues.add(0, dummy);
            lookupDomainTableForm.setLookupValues(originalLookupValues);
            return action;
        }
        
        log.trace("<<<UpdateLookupDomainTableAction");
        return action;
    }
    
    public LookupDomainTableForm getModel()
    {
        return lookupDomainTableForm;
    }
    
    public LookupDomainTableForm getLookupDomainTableForm()
    {
        return lookupDomainTableForm;
    }
  
  /**
   * Parses with originalFormat and re-renders with newFormat, using new SimpleDateFormat instances
   * on each call; a ParseException yields an empty string instead of propagating.
   */
  private String formatDate(String date, String originalFormat, String newFormat)
  {
    try
    {
      DateFormat df = new SimpleDateFormat(originalFormat);
      Date newDate = df.parse(date);
      df = new SimpleDateFormat(newFormat);
      return df.format(newDate);
    }
    catch (ParseException e)
    {
      return "";
    }
  }
}

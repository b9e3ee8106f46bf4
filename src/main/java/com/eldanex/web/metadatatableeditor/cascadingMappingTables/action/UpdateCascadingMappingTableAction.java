/*
 * Saves edited values of a cascading mapping table. After the same permission check as the show
 * action, execute loads the stored table by name and removes rows whose keys are listed in the
 * form's deleted-values string. It then merges in the submitted rows from the form. Field values
 * that arrive as string arrays are cut down to their first element before the table is written
 * back through MetadataAdminServices. A failed lookup returns the error outcome with the exception
 * message; otherwise it returns success with an info message.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.admin.CascadingLookupTable;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.form.CascadingMappingTableForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateCascadingMappingTableAction extends BaseAbstractAction
{
	/** logger */
	private static final Log log = LogFactory
			.getLog(UpdateCascadingMappingTableAction.class);

	/**
	 * Bound from the submitted page; its lookup values and deleted-values string drive the update.
	 */
	private CascadingMappingTableForm cascadingTableForm = new CascadingMappingTableForm();


	
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.trace(">>UpdateCascadingMappingTableAction");
		String action = "success";
		if (Common.isTokenRestricted(securitySession, 
            "CUSTOM_TABLES:CONFIGURE")) 
        { 
            request.setAttribute("errMsgs",
                    "You do not have permission to perform this action.");
            return "access_denied";
        } 
		
		String tableName = request.getParameter("cascadingMappingTableName");
		
		CascadingLookupTable table = null;
		
		// Only BaseTeamsException is handled here, and it ends the action before any change is
		// made.
		try
		{
			table = MetadataAdminServices.getInstance().retrieveCascadingLookupTableByName(tableName, securitySession);
		}
		catch(BaseTeamsException bte)
		{
			log.debug("Could not find table to update with name: " + tableName);
			action = "error";
			request.setAttribute("errMsgs", bte.getMessage());
			return action;
		}
		
		Map<Object, CascadingDomainValue> originalLookupValues = table.getLookupValues();
		Map<Object, CascadingDomainValue> newLookupValues = cascadingTableForm.getLookupValues();
		
		int originalSize = originalLookupValues.size();
		int newSize= newLookupValues.size();
		String cascadingDeleteValues = cascadingTableForm.getDeletedCascadingValues();
		// Keys are separated by '?', so "3?7" yields "3" and "7"; each piece is used as a map key
		// as it stands.
		String[] deletedIndices = cascadingDeleteValues.split("\\?");
		
		//remove deleted domain lookup map
		if(!cascadingTableForm.getDeletedCascadingValues().equals(""))
		{
		for (Object deleteIndex : deletedIndices)
		{
			originalLookupValues.remove(deleteIndex);
		}
		}
		
		// Runs after deletions, so a submitted row replaces a stored one with the same key. A key
		// that was both deleted and submitted ends up present with the submitted value.
		originalLookupValues.putAll(newLookupValues);
		
		// submitted values may arrive as request parameter arrays; keep the first entry
		for (Map.Entry<Object, CascadingDomainValue> lookupMapping : originalLookupValues.entrySet())
		{
			CascadingDomainValue cascValue = lookupMapping.getValue();
			Object fieldValue = cascValue.getFieldValue();
			// An empty array is left unchanged, and a value that is not an array is kept as it is.
			if (fieldValue instanceof String[] && ((String[]) fieldValue).length > 0)
			{
				cascValue.setFieldValue(((String[]) fieldValue)[0]);
			}

			for (Map.Entry<Integer, DomainValue> lookupValue : cascValue.getElementValues().entrySet())
			{
			    DomainValue domainValue = lookupValue.getValue();
			    fieldValue = domainValue.getFieldValue();
			    if (fieldValue instanceof String[] && ((String[]) fieldValue).length > 0)
			    {
			        domainValue.setFieldValue(((String[]) fieldValue)[0]);
			    }
			}
		}
		
		
		// The merged map is set back on the table before the service persists the whole table.
		table.setLookupValues(originalLookupValues);
		
		MetadataAdminServices.getInstance().updateCascadingDomainTableValues(table, securitySession);

	
		request.setAttribute("infoMsgs", "Cascading mapping values updated successfully");
		log.trace("<<SaveCascadingMappingTableAction");
		return action;
	}

	public CascadingMappingTableForm getModel()
	{
		return cascadingTableForm;
	}

	public CascadingMappingTableForm getCascadingMappingTableForm()
	{
		return cascadingTableForm;
	}
	

}

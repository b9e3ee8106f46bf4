/*
 * Prepares the form for creating a new cascading group. It loads the database tables that can back
 * a group and sorts them by name without regard to case. It also loads the existing group ids,
 * then puts both lists into a form whose id and prompt are cleared. If the table lookup fails, the
 * error is logged and shown, and the page still opens with a null table list. Only the id lookup
 * can end execute with an exception.
 */
package com.eldanex.web.metadataconfigurations.cascadingGroups.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.cascadingGroups.form.CascadingGroupForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action implementation for creating a Cascading Group.
 */
public class CreateCascadingGroupAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(CreateCascadingGroupAction.class);
	private CascadingGroupForm cascadingGroupForm = new CascadingGroupForm();

	@Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
	        throws Exception
	{
		log.trace(">>CreateCascadingGroupAction");
		String action = "success";
		//checking the user's tokens
		if(Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}		
		DatabaseTable[] availableTables = null;		
		// A failed table lookup is logged and reported, and the create page still opens with a
		// null table list.
		try
		{       //attempting to retrieve the available tables from the database
			availableTables = MetadataConfigurationServices.getInstance().retrieveMRDCascadingGroupTables(securitySession);
		}		
		catch(BaseTeamsException bte)
		{
			log.error("Unable to retrieve the available tables.", bte);
			request.setAttribute("errMsgs", "Unable to retrieve the available tables.");
		}		
		if(availableTables != null)
		{
			// Arrays.asList is backed by availableTables, so this sort reorders the array itself.
			// The later asList call therefore sees the sorted order. Names are lowercased before
			// comparing, so "Zeta" and "alpha" come out as alpha, Zeta. A null entry compares as
			// equal to everything.
			Collections.sort(Arrays.asList(availableTables), new Comparator<DatabaseTable>() 
			{
				@Override
				public int compare(DatabaseTable table1, DatabaseTable table2)
				{
					if ((table1 != null) && (table2 != null))
					{
						return table1.getTableName().toLowerCase().compareTo(table2.getTableName().toLowerCase());
					}
					return 0;
				}
			});
		}		
		List<String> allCascadingGroupIds = MetadataConfigurationServices.getInstance().retrieveAllCascadingGroupIds(securitySession, false);		
		//setting relevant variables in the form so it can be displayed in the view
		cascadingGroupForm.setIsNew(true);
		// The form is a field of the action object, so id and prompt are cleared to null and no
		// values are carried over into the new-group page.
		cascadingGroupForm.setId(null);
		cascadingGroupForm.setPrompt(null);
		if(availableTables != null)
		{
			cascadingGroupForm.setAvailableTables(Arrays.asList(availableTables));
		}
		else
		{
			// Reached when the lookup failed or returned null. The view then gets a null list
			// rather than an empty one.
			cascadingGroupForm.setAvailableTables(null);
		}
		cascadingGroupForm.setAllCascadingGroupIds(allCascadingGroupIds);
		
		log.trace("<<CreateCascadingGroupAction");
		return action;
	}
	
	@Override
	public CascadingGroupForm getModel() 
	{
		return cascadingGroupForm;
	}
	
	public CascadingGroupForm getCascadingGroupForm()
	{
		return cascadingGroupForm;
	}

}

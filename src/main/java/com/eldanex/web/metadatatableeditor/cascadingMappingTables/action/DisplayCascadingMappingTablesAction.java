/*
 * Lists the editable cascading mapping tables, sorted for display. After the restriction check,
 * the sort field and order are each taken from the request and remembered in the session when
 * given, otherwise read back from the session, and finally default to name and asc. The service's
 * list is sorted with CascadingMappingTableComparator and copied into an array on the form, and
 * the session cleanup runs before success is returned.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables.action;

import com.eldanex.metadata.admin.CascadingLookupTable;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.CascadingMappingTableComparator;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.CascadingMappingTableConstants;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.form.DisplayCascadingMappingTablesForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DisplayCascadingMappingTablesAction.
 * 
 */
public class DisplayCascadingMappingTablesAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DisplayCascadingMappingTablesAction.class);

	/**
	 * Filled on each execute call and exposed through getModel, so the view reads the sorted array
	 * from it.
	 */
	private DisplayCascadingMappingTablesForm displayCascadingMappingTablesForm = new DisplayCascadingMappingTablesForm();

 

	/**
	 * Action method to display the sorted Cascading Mapping Tables.
	 */
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.trace(">>DisplayCascadingMappingTablesAction");
		String action = "success";
		
		if(Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE") ){
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
    		return "access_denied";
    	}
		
		request.setAttribute("template_icon", "/teams/images/common/icons/title_metadata48.svg");

		String cascadingMappingTablesSortBy = request.getParameter(CascadingMappingTableConstants.CASCADING_MAPPING_TABLES_SORT_BY);
		String cascadingMappingTablesSortOrder = request.getParameter(CascadingMappingTableConstants.CASCADING_MAPPING_TABLES_SORT_ORDER);

		// A non-empty parameter is stored in the session so later requests without it keep the
		// same sort; sorting desc once and then reloading with no parameter still yields desc from
		// the session.
		if (cascadingMappingTablesSortBy != null && !cascadingMappingTablesSortBy.equals(""))
		{
			request.getSession().setAttribute(CascadingMappingTableConstants.CASCADING_MAPPING_TABLES_SORT_BY, cascadingMappingTablesSortBy);
		}
		else
		{
			cascadingMappingTablesSortBy = (String)request.getSession().getAttribute(CascadingMappingTableConstants.CASCADING_MAPPING_TABLES_SORT_BY);
		}

		if (cascadingMappingTablesSortOrder != null && !cascadingMappingTablesSortOrder.equals(""))
		{
			request.getSession().setAttribute(CascadingMappingTableConstants.CASCADING_MAPPING_TABLES_SORT_ORDER, cascadingMappingTablesSortOrder);
		}
		else
		{
			cascadingMappingTablesSortOrder = (String)request.getSession().getAttribute(CascadingMappingTableConstants.CASCADING_MAPPING_TABLES_SORT_ORDER);
		}
		// Defaults fill in only when both sources are null, as on a first visit in a session where
		// no other action has set these keys.
		if (cascadingMappingTablesSortBy == null) cascadingMappingTablesSortBy = CascadingMappingTableConstants.DEFAULT_CASCADING_MAPPING_TABLES_SORT_BY;
		if (cascadingMappingTablesSortOrder == null) cascadingMappingTablesSortOrder = CascadingMappingTableConstants.DEFAULT_CASCADING_MAPPING_TABLES_SORT_ORDER;


		List<CascadingLookupTable> allCascadingMappingTables = MetadataAdminServices.getInstance().retrieveEditableCascadingDomainTable(securitySession);
		// Sorts the returned list in place; with desc the comparator negates each name comparison,
		// so tables Alpha, beta, Gamma come out Gamma, beta, Alpha.
		Collections.sort(allCascadingMappingTables, new CascadingMappingTableComparator(cascadingMappingTablesSortBy, cascadingMappingTablesSortOrder));
		
		// The array is sized to the list, so toArray fills and returns this same array rather than
		// allocating another.
		CascadingLookupTable[] allCascadingMappingTablesArray = new CascadingLookupTable[allCascadingMappingTables.size()];
		displayCascadingMappingTablesForm.setCascadingMappingTables(allCascadingMappingTables.toArray(allCascadingMappingTablesArray));

		//Cleanup.
		Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
		// Uses the Session object placed in the request under Common.TEAMS_SESSION, as the
		// editor's display action does.
		teamsSession.performCleanup(request.getSession());

		// The whole sorted list is concatenated into the info log message through its toString.
		log.info("<<DisplayCascadingMappingTablesAction.......... " + allCascadingMappingTables);
		
		return action;
	}

	/*
	 * Method to get the form model for validations
	 */

	@Override
	public DisplayCascadingMappingTablesForm getModel()
	{
		return this.displayCascadingMappingTablesForm;
	}

	/**
	 * @return the displayCascadingMappingTablesForm
	 */
	public DisplayCascadingMappingTablesForm getDisplayCascadingMappingTablesForm()
	{
		return displayCascadingMappingTablesForm;
	}



 
}

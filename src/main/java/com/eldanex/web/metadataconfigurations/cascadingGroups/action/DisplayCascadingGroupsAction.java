package com.eldanex.web.metadataconfigurations.cascadingGroups.action;

import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.cascadingGroups.CascadingGroupComparator;
import com.eldanex.web.metadataconfigurations.cascadingGroups.CascadingGroupConstants;
import com.eldanex.web.metadataconfigurations.cascadingGroups.form.DisplayCascadingGroupsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action implementation for displaying a list of the Cascading Groups.
 */
public class DisplayCascadingGroupsAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DisplayCascadingGroupsAction.class);
	private DisplayCascadingGroupsForm cascadingGroupsForm = new DisplayCascadingGroupsForm();

	/**
	 * Lists all cascading groups, sorted by an attribute and order taken from the request or,
	 * failing that, from the session.
	 */
	@Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
	        throws Exception
	{
		log.trace(">>DisplayCascadingGroupsAction");
		String action = "success";
		//checking the user's tokens
		if(Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		
		request.setAttribute("template_icon", "/teams/images/common/icons/title_metadata48.svg");
		
		//retrieve the cascadingGroups sortBy and sort Order
		String cascadingGroupsSortBy = request.getParameter(CascadingGroupConstants.CASCADING_GROUPS_SORT_BY);
		String cascadingGroupsSortOrder = request.getParameter(CascadingGroupConstants.CASCADING_GROUPS_SORT_ORDER);
		
		//if a sort by attribute is passed in a request scope variable, then we need to use it.
		if ((cascadingGroupsSortBy != null) && (!cascadingGroupsSortBy.equals("")))
		{
			// Storing the request value makes it the default for later requests without sort
			// parameters. An empty string counts as absent.
			request.getSession().setAttribute(CascadingGroupConstants.CASCADING_GROUPS_SORT_BY, cascadingGroupsSortBy);

		}
		else
		{//or use it from the session if we cannot find it in a request scope variable.
			// The session value is normally set to name by DisplayMetadataConfigurationsAction. If
			// neither source has a value, this is null.
			cascadingGroupsSortBy = (String) request.getSession().getAttribute(CascadingGroupConstants.CASCADING_GROUPS_SORT_BY);

		}
		//the sort order is taken from the request if given, otherwise from the session.
		if ((cascadingGroupsSortOrder != null) && (!cascadingGroupsSortOrder.equals("")))
		{
			request.getSession().setAttribute(CascadingGroupConstants.CASCADING_GROUPS_SORT_ORDER, cascadingGroupsSortOrder);
		}
		else
		{
			// The comparator constructor calls toLowerCase on this value, so it must be non-null
			// here.
			cascadingGroupsSortOrder = (String) request.getSession().getAttribute(CascadingGroupConstants.CASCADING_GROUPS_SORT_ORDER);
		}

		CascadingGroup[] allCascadingGroups = MetadataConfigurationServices.getInstance().retrieveAllCascadingGroups(securitySession, false);
		
		if(allCascadingGroups != null)
		{
			// Sorting the Arrays.asList view reorders the array in place, so the form receives the
			// sorted array.
			Collections.sort(Arrays.asList(allCascadingGroups), new CascadingGroupComparator(cascadingGroupsSortBy, cascadingGroupsSortOrder));
		}
		// This is null when the service returns no array.
		cascadingGroupsForm.setCascadingGroups(allCascadingGroups);
		
		// Here, cleanup runs after the groups are loaded and sorted, and it needs the
		// TEAMS_SESSION request attribute.
		Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
		teamsSession.performCleanup(request.getSession());
		log.info("<<DisplayCascadingGroupsAction");
		return action;
	}
	
	@Override
	public DisplayCascadingGroupsForm getModel() 
	{
		return cascadingGroupsForm;
	}

	public DisplayCascadingGroupsForm getDisplayCascadingGroupsForm()
	{
		return cascadingGroupsForm;
	}
}

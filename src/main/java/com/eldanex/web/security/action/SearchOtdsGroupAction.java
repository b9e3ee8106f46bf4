/*
 * Lists the OTDS groups of one partition. The partition comes from the cleaned request parameter,
 * or else from the form's group mapping text after its last '@'. A non-empty state parameter skips
 * the search and is returned as the result. Otherwise the groups matching "*" plus the partition
 * are stored on the form and request, along with the mapping info for that partition, or
 * "no_results" is returned when none match; any exception gives "failure".
 */
package com.eldanex.web.security.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class for searching OTDS user groups of a partition.  The method in actions are
 * returning string value (SUCCESS:"success",NO_RESULTS:"no_results",FAILURE:"failure" ) according to the action. 
 */

public class SearchOtdsGroupAction extends BaseAbstractAction {
	

	private static final Log log = LogFactory.getLog(SearchOtdsGroupAction.class);
	
	/**
	 * Source of the group mapping fallback and receiver of the groups found.
	 */
	private UserGroupForm userGroupForm = new UserGroupForm();

    
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
	throws Exception 
	{
		log.trace(">>SearchOtdsGroupAction");
		log.info("Searching for OtdsUserGroups...");


		String action = "success";
	
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		String state = request.getParameter("state");
		String otdsPartition = cleaner.clean(request.getParameter("otdsPartition"));
		if (otdsPartition == null) { // if partition not passed as param, may come from the form data
			String otdsGroupMapping = cleaner.clean(userGroupForm.getOtdsGroupMapping());
			if (!StringUtils.isBlank(otdsGroupMapping)) {
				otdsPartition = otdsGroupMapping.substring(otdsGroupMapping.lastIndexOf('@') + 1, otdsGroupMapping.length());
			}
		}
		
		// Set before the state check so a view returned directly by state still receives the
		// partition.
		request.setAttribute("otdsPartition", otdsPartition);
		
		// No search is run and no messages are set on this path.
		if (state != null && ! state.equals(""))	// return the requested state directly when one is passed
			return state;
		
		try
		{
			// With no partition anywhere, nothing is searched and the result stays "success" with
			// no result attributes.
			if (otdsPartition != null) { // search filter is mandatory; don't allow searching w/o filter
				// For partition "corp.local" the filter becomes "*corp.local".
				List<UserGroup> filteredUserGroups = UserGroupHelper.retrieveUserGroupsFromOtdsWithFilter("*".concat(otdsPartition), 0, securitySession);
				// Treats null, the shared empty list instance and any zero-size list alike as no
				// results.
				if (filteredUserGroups == null || filteredUserGroups == Collections.EMPTY_LIST || filteredUserGroups.size() == 0) { // empty results case 
					log.info("No OtdsGroups found for filter:" + "*".concat(otdsPartition));
					action = "no_results";
					request.setAttribute("infoMsgs", "No user groups available in the selected partition.");
				} else {
					userGroupForm.setOtdsGroups(filteredUserGroups);
					request.setAttribute("otdsUserGroupSearchResults", filteredUserGroups);
					
					// Mapping info is fetched only when some groups were found.
					Map<String,String> otmmToOtdsGroupMap = UserGroupHelper.retrieveUserGroupsMappingInfoForDomain(otdsPartition, securitySession);
					request.setAttribute("groupsByOtdsMapping", otmmToOtdsGroupMap);
				}
		}
	        
		}

		catch(Exception Error)
		{
			// Any exception, including one from the mapping lookup after results were stored,
			// turns the result into "failure".
			log.error("Error in searching for OtdsUserGroups.",Error);
			action = "failure";

			request.setAttribute("errMsgs", "Eldanex encountered a search error.  Please contact the Eldanex administrator.");
		}

		log.trace("<<SearchOtdsGroupAction");
		return action;
	}

	@Override
	public UserGroupForm getModel() {

		return userGroupForm;
	}


	public UserGroupForm getUserGroupForm() {
		return userGroupForm;
	}

}

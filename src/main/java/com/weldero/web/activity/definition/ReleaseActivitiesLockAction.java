/*
 * Releases activity locks in one of two ways: all locks, when the "unlockActivities" parameter
 * equals "unlockActivities", or only the activities the user checked across result pages. Checked
 * entries come from the session map that ShowActivityLocksAction stores under
 * "allSelectedActivities", merged with the current page's "asset_locks" values. The text before
 * the first "|" of each entry becomes an activity identifier. Any caught failure forwards to
 * "showActivitieslocks" with an error message. On success the page number is passed on as a
 * request attribute, the stored selections are dropped, and control forwards to the same place.
 */
package com.weldero.web.activity.definition;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.weldero.activity.ActivityUnlockCriteria;
import com.weldero.activity.services.ActivityServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReleaseActivitiesLockAction extends DispatcherAction{
	
	private static final Log log = LogFactory.getLog(ReleaseActivitiesLockAction.class);
	private static final String ALL_SELECTED_ACTIVITIES = "allSelectedActivities";
	public void executeAction(HttpServletRequest request,
			HttpServletResponse response, String origAction)
			throws ServletException, IOException {
		 getSecurityContext(request);
		HttpSession session = request.getSession();
		 
		 String err_msg = null;
		  WebAdminSession webAdminSession = getWebAdminSession(request);
		  SecuritySession securitySession = webAdminSession.getSession().getSecuritySession();
		
		try {
			String separatorString = "|";
	          // The separator is fixed here, so this check only logs; charAt(0) below needs the
	          // string to be non-empty.
	          if (separatorString.length() != 1) {
	              log.debug("ReleaseActivitiesLockAction::executeAction separator of length other than 1 is not supported");
	          }
	          char separator = separatorString.charAt(0);

	          String parameter = request.getParameter("unlockActivities");

			ArrayList<String> lockedActivities = new ArrayList<String>();
			List<TeamsIdentifier> lockedActivitiesId = new ArrayList<TeamsIdentifier>();
			// An empty or missing "unlockActivities" means a selective unlock, and the merged list
			// must then hold at least one entry. Otherwise an IllegalArgumentException is thrown,
			// which the catch below turns into the generic error message.
			if(StringUtils.isEmpty(parameter))
			{
			ArrayList<String> currentPageSelectedActivities = new ArrayList<String>(
					Arrays.asList(request.getParameterValues("asset_locks") == null ? new String[0] : request.getParameterValues("asset_locks")));

			// The session map is copied so that the current page's entry can be overwritten
			// without changing the stored map. If the attribute is absent the HashMap copy
			// constructor throws NullPointerException, and a missing or non-numeric "PageNumber"
			// throws NumberFormatException; both are caught below.
			Map<Integer, ArrayList<String>> previousSelectedActivities = new HashMap<Integer, ArrayList<String>>(
					(HashMap<Integer, ArrayList<String>>) session.getAttribute(ALL_SELECTED_ACTIVITIES));
			// The current page's checkboxes replace whatever was stored for that page, so boxes
			// unchecked here are dropped. For example, stored {1:[a|x], 2:[b|y]} with page 2 now
			// submitting [c|z] merges to a|x and c|z, in HashMap key order.
			previousSelectedActivities.put(Integer.parseInt(request.getParameter("PageNumber")),
					currentPageSelectedActivities);
			
			Set<Integer> keyset = previousSelectedActivities.keySet();

				for (Integer key : keyset) {
					lockedActivities.addAll(previousSelectedActivities.get(key));
				}
				if (lockedActivities.isEmpty()) {
					throw new IllegalArgumentException("No activity is selected on any page");
				}
			}

			ActivityUnlockCriteria criteria = new ActivityUnlockCriteria();
			// Any other non-empty value skips the merge above, so the list stays empty and the
			// branch below forwards back without calling the service.
			if("unlockActivities".equals(parameter))
			{
			criteria.setunlock_criteria(ActivityUnlockCriteria.UNLOCK_CRITIERIA.ALL);
			}
			else
			{
				if (lockedActivities == null || lockedActivities.size() == 0) {
					
					setErrorMessage(request, err_msg);
					forwardAction("showActivitieslocks", request, response);
					return;
				}
				  for (int i = 0; i < lockedActivities.size(); i++) {
					  log.debug("ReleaseActivitiesLocksAction:executeAction: activity string " +lockedActivities.get(i));
	                  // An entry "A123|Report" yields "A123". An entry with no "|" makes indexOf
	                  // return -1, so substring throws StringIndexOutOfBoundsException, which is
	                  // caught below.
	                  String activityId = lockedActivities.get(i).substring(0, lockedActivities.get(i).indexOf(separator));
	                  lockedActivitiesId.add(new TeamsIdentifier(activityId));

	             }
				  
				criteria.setunlock_criteria(ActivityUnlockCriteria.UNLOCK_CRITIERIA.ACTIVITIES_ID);
			    criteria.setActivityIdList(lockedActivitiesId);
			    

				
			}
			
			ActivityServices.getInstance().releaseActivityLocksByCriteria(criteria, securitySession);

		} catch (Throwable e) {
			log.debug("ReleaseLocksAction::executeAction: Can not release locks:");
			err_msg = "An error occured during relasing of locks on assets.";
			e.printStackTrace();
		}
		
		if (err_msg != null) {
			setErrorMessage(request, err_msg);
			forwardAction("showActivitieslocks", request, response);
			return;
		}
		// ShowActivityLocksAction reads this attribute when no pageCount parameter arrives, so the
		// listing reopens on the same page.
		request.setAttribute("pageNumber", Integer.parseInt(request.getParameter("PageNumber")));
		// Clearing the selections after a successful release keeps released entries from being
		// carried into the next listing.
		session.removeAttribute(ALL_SELECTED_ACTIVITIES);
		forwardAction("showActivitieslocks", request, response);

	}
	

}

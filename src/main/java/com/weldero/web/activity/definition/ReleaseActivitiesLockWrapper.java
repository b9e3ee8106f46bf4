/*
 * Turns a criteria name and search text into LockedActivitiesCriteria and hands them to
 * ActivityServices, either to count matching locked activities or to fetch one sorted page of
 * them. Both methods map criteria names the same way. A null name or "ACTIVITY_IDS" means id mode
 * with comma-separated ids, while "LOCK_OWNER" and "ACTIVITY_NAME" set the owner or the name. An
 * empty search value leaves the criteria without a filter value. Each call wraps the security
 * context given at construction in a new SecuritySession. ShowActivityLocksAction calls the count
 * when no total is posted back, then fetches the page.
 */
package com.weldero.web.activity.definition;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.weldero.activity.ActivityDefinition;
import com.weldero.activity.LockedActivitiesCriteria;
import com.weldero.activity.services.ActivityServices;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class ReleaseActivitiesLockWrapper  {

	// Log
	private static final Log log = LogFactory
			.getLog(ReleaseActivitiesLockWrapper.class);
	/**
	 * Security context given at construction; each method builds its own SecuritySession from it
	 * instead of keeping one.
	 */
	TSecCtx secCtx = null;

	public ReleaseActivitiesLockWrapper(TSecCtx secCtx) {
		this.secCtx = secCtx;
	}
	
	/**
	 * Counts locked activities matching the criteria name and search text. For any name other than
	 * the three handled here the criteria stays null and null is passed to the service, whereas
	 * the paged method substitutes a no-argument criteria in that case.
	 */
	public int retrievePagedLockedActivitiesCount(String selectedCriteria,
			String searchValue, HttpServletRequest request) throws BaseTeamsException {
		SecuritySession session = new SecuritySession(secCtx);
		LockedActivitiesCriteria lockActivitiesCriteria = null;

		if (selectedCriteria == null || selectedCriteria.equals("ACTIVITY_IDS")) {
			lockActivitiesCriteria = new LockedActivitiesCriteria(LockedActivitiesCriteria.CRITERIA_MODE.ACTIVITY_IDS);
			selectedCriteria = "ACTIVITY_IDS";
			List<TeamsIdentifier> activityIdList = new ArrayList<TeamsIdentifier>();
			// With no search text no id list is set, so id mode carries no filter values.
			if (searchValue == null || searchValue.isEmpty()) {
			} else {
				// "A1,A2" yields two identifiers. Parts are not trimmed, so "A1, A2" yields "A1"
				// and " A2".
				String[] activitiesId = searchValue.split(",");
				for (String activityId : activitiesId) {
					activityIdList.add(new TeamsIdentifier(activityId));
				}
				lockActivitiesCriteria.setActivityDefinitionIds(activityIdList);
			}
		} else {
			// if selected criteria = LOCK_OWNER then create a lock owner
			// criteria and set the value.
			if (selectedCriteria.equals("LOCK_OWNER")) {
				lockActivitiesCriteria = new LockedActivitiesCriteria(LockedActivitiesCriteria.CRITERIA_MODE.LOCK_OWNER);
				if (searchValue == null || searchValue.isEmpty()) {
				} else {
					lockActivitiesCriteria.setLockOwner(searchValue);
				}
			}
			// if selected criteria = ACTIVITY_NAME then create an activity
			// name criteria and set the value.
			else if (selectedCriteria.equals("ACTIVITY_NAME")) {
				lockActivitiesCriteria = new LockedActivitiesCriteria(LockedActivitiesCriteria.CRITERIA_MODE.ACTIVITY_NAME);
				if (searchValue == null || searchValue.isEmpty()) {
				} else {
					lockActivitiesCriteria.setActivityName(searchValue);
					
				}
			}
		}

		// The count is returned exactly as the service reports it; the caller uses it to work out
		// the number of pages.
		return ActivityServices.getInstance()
				.retrieveLockedActivitiesCountByCriteria(lockActivitiesCriteria,session);
	}

	/**
	 * Retrieve one page of locked activities using opentext api
	 * 
	 * @param request
	 * @param pageIndex
	 * @param pageSize
	 * @param searchValue
	 * @param selectedCriteria
	 * @param sortBy
	 * @param sortOrder
	 * @return the locked activities, or null if none were returned
	 * @throws BaseTeamsException 
	 */
	public ActivityLockCollection retrievePagedLockedActivities(HttpServletRequest request,
			int pageIndex, int pageSize,String searchValue,String selectedCriteria,String sortBy,int sortOrder) throws BaseTeamsException {
      log.debug(">>>retrievePagedLockedAssets");
      ActivityLockCollection lockCollection = new ActivityLockCollection();
      SecuritySession session= new SecuritySession(secCtx);
      LockedActivitiesCriteria lockActivitiesCriteria = null;
      List<ActivityDefinition> lockedActivitiesList = null;
      
      // The same mapping as in the count method, so that the total and the page are computed over
      // the same filter.
      if(selectedCriteria==null||selectedCriteria.equals("ACTIVITY_IDS")) {
      	lockActivitiesCriteria = new LockedActivitiesCriteria(LockedActivitiesCriteria.CRITERIA_MODE.ACTIVITY_IDS);
      	selectedCriteria="ACTIVITY_IDS";
      	if(searchValue==null||searchValue.isEmpty()) {
      	}
      	else {
      		List<TeamsIdentifier> activityIdList = new ArrayList<TeamsIdentifier>();
      		 // As in the count method, parts are split on commas without trimming.
      		 String[] activitiesId = searchValue.split(",");
        	  for(String activityId:activitiesId) {
        		  activityIdList.add(new TeamsIdentifier(activityId));
        	  }
        	  lockActivitiesCriteria.setActivityDefinitionIds(activityIdList);
      	}
      } else {
    	  //if selected criteria = LOCK_OWNER then create a lock owner criteria and set the value.
    	  if(selectedCriteria.equals("LOCK_OWNER")) {
    		  lockActivitiesCriteria = new LockedActivitiesCriteria(LockedActivitiesCriteria.CRITERIA_MODE.LOCK_OWNER);
    		  if(searchValue==null||searchValue.isEmpty())
              {}
          	else {
          		lockActivitiesCriteria.setLockOwner(searchValue);
          	}
    	  }
    	  //if selected criteria = ACTIVITY_NAME then create an activity name criteria and set the value.
    	  else if(selectedCriteria.equals("ACTIVITY_NAME")) {
    		  lockActivitiesCriteria = new LockedActivitiesCriteria(LockedActivitiesCriteria.CRITERIA_MODE.ACTIVITY_NAME);
    		  if(searchValue==null||searchValue.isEmpty())
              {}
          	else {
          		lockActivitiesCriteria.setActivityName(searchValue);
          	}
    	  }
      }		
    	    	 	 
	        // An unrecognised criteria name leaves the criteria null, so one is built with the
	        // no-argument constructor. Either way the sort column and order are applied before the
	        // query.
	        if(lockActivitiesCriteria==null)
	         {
	        	lockActivitiesCriteria = new LockedActivitiesCriteria();
	        	lockActivitiesCriteria.setLockedActivitiesSortOptions(sortBy, sortOrder);
	         }
       else {
    	   		lockActivitiesCriteria.setLockedActivitiesSortOptions(sortBy,sortOrder);    	   
       }
       
        // pageIndex is passed on unchanged; ShowActivityLocksAction supplies a page number that
        // starts at 1.
        lockedActivitiesList = ActivityServices.getInstance()
        		.retrievePagedLockedActivitiesByCriteria(lockActivitiesCriteria, pageIndex, pageSize,session);
      
		// A null list from the service gives a null return rather than an empty collection, so
		// callers have to handle null.
		if (lockedActivitiesList == null) {
			log.debug("<<<RetrieveLockedAssetsActivities. Null return.");
			return null;
		}
	
		// Sizing the array to the list lets toArray fill it in place. An empty list gives a
		// zero-length array, which ShowActivityLocksAction takes as the signal to show a single
		// page.
		ActivityDefinition[] activityDefinitionArray = new ActivityDefinition[lockedActivitiesList.size()];
		activityDefinitionArray = (ActivityDefinition[]) lockedActivitiesList.toArray(activityDefinitionArray);

		// Only the definitions are set; statMsg is left unset.
		lockCollection.setLockActivityDefinitions(activityDefinitionArray);
				
		log.debug("<<<RetrieveAllLockedActivities");
		
		return lockCollection;
	}

}

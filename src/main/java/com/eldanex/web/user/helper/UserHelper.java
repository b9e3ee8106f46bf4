package com.eldanex.web.user.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.Role;
import com.eldanex.role.RoleIdentifier;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.AdministratorCriteria;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserCriteria;
import com.eldanex.security.UserGroup;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserDepartment;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.common.helper.BaseHelper;
import com.eldanex.web.common.helper.PresentationHelper;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.weldero.web.struts.LabelValueBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * UserHelper is a utility class that provides services to retrieve users,
 * roles, departments and user groups.
 * 
 */
public class UserHelper extends BaseHelper {

	/** ApacheCommons Logger to log output . */
	private static final Log log = LogFactory.getLog(UserHelper.class);

    /**
     * Retrieves all the roles.
     * 
     * @return the roles as a list of LabelValueBeans
     * @throws BaseTeamsException 
     */
    public static List retrieveRoles(SecuritySession securitySession) throws BaseTeamsException
	{
		Role[] roles = RoleServices.getInstance().retrieveRoles(securitySession);

        ArrayList roleLabels = new ArrayList();
        
        if (roles != null)
        {
           for (int x = 0; x <  roles.length; x++)
           {
              roleLabels.add(new LabelValueBean(roles[x].getName(), roles[x].getKey().toString()));
           }
        }
        
        
        return PresentationHelper.prepareSearchChoices(roleLabels);
	}
    
    
   
    /**
     * Retrieves all the departments.
	 * 
	 * @return the departments as a list of LabelValueBeans
	 * @throws BaseTeamsException 
	 */
	public static List retrieveDepartments(SecuritySession securitySession) throws BaseTeamsException
	{
		UserDepartment[] depts = UserServices.getInstance().retrieveUserDepartments(securitySession);

        ArrayList deptLabels = new ArrayList();
        
        if (depts != null)
        {
           for (int x = 0; x < depts.length; x++)
           {
              deptLabels.add(new LabelValueBean(depts[x].getName(), depts[x].getKey().toString()));
           }
        }
        
	  return PresentationHelper.prepareSearchChoices(deptLabels);
    }
	
	
    /** Performs a search to retrieve all the users matching the
     * specified search criteria.
     * 
     * @param userCriteria  The User criteria to search with.
     * @return the users 
     * @throws BaseTeamsException 
     */
    public static List performUserSearch(UserCriteria userCriteria, SecuritySession securitySession) throws BaseTeamsException
    {
       List users  = null;
       TeamsUser[] results = UserServices.getInstance().retrieveUsers(userCriteria, securitySession);
       users = Arrays.asList(results);
       return users;
    
    }
  	
    /**
     * Performs a search to retrieve all the users matching the
     * specified search criteria.
     * 
     * @param firstName The first name to search with.
     * @param lastName  The last name to search with.
     * @param userGroupID The group id to search with.
     * @param userID The ID to search with
     * @param department the department to search with
     * @param role the role to search with
     * @return the users
     * @throws BaseTeamsException 
     */
    public static List performUserSearch(String firstName, String lastName, String userGroupID,String userID,String loginName,String department, String role, String operator, SecuritySession securitySession) throws BaseTeamsException
	{
	    
	 	UserCriteria userCriteria = new UserCriteria();
	           userCriteria.setFirstName(firstName);
	           userCriteria.setLastName(lastName);
	           userCriteria.setLoginName(loginName);
	 
	 		if(userGroupID!=null && !userGroupID.equals(""))
	 		{
	 			userCriteria.setUserGroupId(new TeamsNumberIdentifier(new Long(userGroupID)));
	 		}
			if(userID!=null && !userID.equals(""))
			{
				userCriteria.setUserId(new UserIdentifier(userID));
			}
			if(!role.equals("-1"))
			{
				userCriteria.setRoleId(new RoleIdentifier(new Long(role)));
			}
			if(!department.equals("-1"))
			{
				userCriteria.setDepartment(new TeamsIdentifier(department));
			}
		if(operator != null && operator.equals("and"))
			userCriteria.setOrOperator(false);
		else if(operator != null && operator.equals("or"))
			userCriteria.setOrOperator(true);
	       
	       return performUserSearch(userCriteria, securitySession);
	   }
    
    /** Performs a search to retrieve all the candidate administrators matching the
     * specified search criteria.
     * 
     * @param adminCriteria  The administrator criteria to search with.
     * @return the users, or null if the search returned nothing
     * @throws BaseTeamsException 
     */
    public static List performAdminSearch(AdministratorCriteria adminCriteria, SecuritySession securitySession) throws BaseTeamsException
    {
       List users  = null;
       TeamsUser[] results = UserServices.getInstance().retrieveCandidateAdministrators(adminCriteria, securitySession);
       if(results == null)
       {
       	return null;
       }
       users = Arrays.asList(results);
       return users;
    
    }
    
    /**
     * Performs a search to retrieve all the users with admin privileges matching the
     * specified search criteria.
     * 
     * @param firstName The first name to search with.
     * @param lastName  The last name to search with.
     * @param userGroupID The group id to search with.
     * @param userID The ID to search with
     * @param loginName the login name to search with
     * @param department the department to search with
     * @param role the role to search with
     * @return the users
     * @throws BaseTeamsException 
     */
    public static List performAdminSearch(String firstName, String lastName, String userGroupID,String userID,String loginName,String department, String role, String operator, String adminType, SecuritySession securitySession) throws BaseTeamsException
	{
	    
	 	AdministratorCriteria adminCriteria = new AdministratorCriteria();
	 	adminCriteria.setFirstName(firstName);
	 	adminCriteria.setLastName(lastName);
	 	adminCriteria.setLoginName(loginName);
	 
	 		if(userGroupID!=null && !userGroupID.equals(""))
	 		{
	 			adminCriteria.setUserGroupId(new TeamsNumberIdentifier(new Long(userGroupID)));
	 		}
			if(userID!=null && !userID.equals(""))
			{
				adminCriteria.setUserId(new UserIdentifier(userID));
			}
			if(!role.equals("-1"))
			{
				adminCriteria.setRoleId(new RoleIdentifier(new Long(role)));
			}
			if(!department.equals("-1"))
			{
				adminCriteria.setDepartment(new TeamsIdentifier(department));
			}
		if(operator != null && operator.equals("and"))
			adminCriteria.setOrOperator(false);
		else if(operator != null && operator.equals("or"))
			adminCriteria.setOrOperator(true);
		adminCriteria.setAdministratorType(new Integer(adminType));
		
		
	       
	       return performAdminSearch(adminCriteria, securitySession);
	  }
	    
	
    /**
     * Retrieves all of the UserGroups for a given user and retrieves
     * accompanying data for each user group.
     * 
     * @param user  The user.
     * @return the user groups
     * @throws BaseTeamsException 
     */
    public static List retrieveUserUserGroups(UserIdentifier user, SecuritySession securitySession) throws BaseTeamsException
    {
       UserGroup[] results = UserServices.getInstance().retrieveUsersUserGroups(user, securitySession);
       ArrayList userGroupDataList = new ArrayList();
       if (results != null)
       {
          for (int x = 0; x < results.length; x++)
          {
             UserGroup ug = results[x];
        	 UserGroupData ugd = UserGroupHelper.retrieveUserGroupData(ug.getId(), securitySession,true, false, false);
     
        	 userGroupDataList.add(ugd);
          }
       }

       return userGroupDataList;
    }
    
    /**
     * Retrieves all of the UserGroups for a given user and retrieves
     * accompanying data for each user group.
     * 
     * @param userId the ID of the user.
     * @return the user groups
     * @throws BaseTeamsException 
     */
    public static List retrieveUserUserGroups(String userId, SecuritySession securitySession) throws BaseTeamsException
    {
       return retrieveUserUserGroups(new UserIdentifier(userId), securitySession);
    }


    /**
     * Retrieves a user by their user identifier.
     * 
     * @param user the user identifier.
     * @return the user
     * @throws BaseTeamsException 
     */
    public static TeamsUser retrieveUser(UserIdentifier user, SecuritySession securitySession) throws BaseTeamsException
    {
       if (user == null)
       {
          return null; // required for the case where the user is not set
       }
       else
       {
          return UserServices.getInstance().retrieveTeamsUser(user, securitySession);
       }
    }
    
    /**
     * Retrieves a user by their login name .
     * 
     * @return TeamsUser the TeamsUser.
     * @throws BaseTeamsException 
     */
    public static TeamsUser retrieveUser(String loginName, SecuritySession securitySession) throws BaseTeamsException
    {
       if (loginName == null || loginName.equals(""))
       {
    	   return null; // required for the case where the loginName is not set
       }
       else
       {
    	   String[] loginNameArray = new String[1];
    	   loginNameArray[0] = loginName;
    	   
           TeamsUser[] userArray = UserServices.getInstance().retrieveTeamsUsersByLoginName(loginNameArray, securitySession);
           if (userArray== null || userArray.length==0 )
        	   return null;
            else
         	   return userArray[0];
        }
    }

}

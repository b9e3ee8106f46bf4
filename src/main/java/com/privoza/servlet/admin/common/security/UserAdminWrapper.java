/*
 * Wraps the user, user-group, role and preference-template services behind methods that each build
 * a SecuritySession from a TSecCtx and pass the call on. The listing methods turn TeamsUser arrays
 * into UserInformationHelper rows, taking role names from RoleMap and template names from a map
 * fetched once per call. getCriteria builds a UserCriteria from request parameters, falling back
 * to request attributes, and hands it to sortUsers. sortUsers keeps the last sort column and
 * direction in WebAdminSession, so clicking the same column again reverses the order. updateUser,
 * when a preference flag is "Y", rejects changes to stored attributes or candidate-admin flags
 * before calling the update service.
 */
package com.privoza.servlet.admin.common.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.Role;
import com.eldanex.role.RoleMap;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.AdministratorCriteria;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserCriteria;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.ParticipantData;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.admin.useradm.ShowUseradmAction;
import com.privoza.servlet.admin.useradm.UserInformationHelper;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class UserAdminWrapper {

	private static Log log = LogFactory.getLog(UserAdminWrapper.class);

	/**
	 * Context from the constructor, read only by retrievePagedUsers and retrievePagedUsersCount;
	 * every other method has its own secCtx parameter, which shadows this field.
	 */
	TSecCtx secCtx=null;

	public UserAdminWrapper(TSecCtx secCtx) {
		this.secCtx=secCtx;
	}


	/**
	 * Returns null when the service returns null, and an empty array when it finds no users;
	 * otherwise there is one helper per user, in service order, with role name and template name
	 * resolved.
	 */
	public   UserInformationHelper[] retrieveAllUsers(TSecCtx secCtx) throws BaseTeamsException {

		log.debug(">>>RetrieveAllUsers");

		UserInformationHelper []  userInfoArray=null;
		UserCriteria criteria = new UserCriteria();
		SecuritySession session =new SecuritySession(secCtx);
		// Uses the same "*" last name that getCriteria falls back to when no search term narrows
		// the query.
		criteria.setLastName("*");
		RoleMap roleMap =RoleMap.getInstance(session);
		TeamsUser[] teamsUsers = UserServices.getInstance().retrieveUsers(criteria,session);

		if(teamsUsers==null) {
			return null;
		}
		userInfoArray=new UserInformationHelper[teamsUsers.length];
		// Fetched once, before the loop, so each user's template name comes from this map rather
		// than from a service call per user.
		Map<Long, String> templateNames = getPreferenceTemplateData(secCtx);
		for(int i=0;i<teamsUsers.length;i++){
			TeamsUser user=teamsUsers[i];
			boolean isAdmin = TeamsUser.isSystemAdministrator(user.getRoleId());
			UserInformationHelper userInfo=new UserInformationHelper();
			ParticipantData participant=user.getParticipant();
			userInfo.setUserId(user.getUserId().asString());
			userInfo.setLoginName(user.getLoginName());
			userInfo.setName(user.getName());
			userInfo.setGroupId(user.getRoleId().getTeamsNumberId());
			userInfo.setRoleName(roleMap.getRoleName(user.getRoleId()));
			userInfo.setDisabled(user.isDisabled());
			userInfo.setParticipant(participant);
			userInfo.setIsAdmin(isAdmin);
			// The loop below is a linear scan of the map; since map keys are unique, at most one
			// entry matches, and a user whose template id has no entry keeps an unset template
			// name.
			userInfo.setPreferenceTemplateId(user.getUserPrefTemplateId().getTeamsNumberId());
			for(Map.Entry<Long, String> entry : templateNames.entrySet()){
				if(entry.getKey().equals(userInfo.getPreferenceTemplateId())){
					userInfo.setPreferenceTemplate(entry.getValue());
					break;
				}	
			}




			userInfoArray[i]=userInfo;
		}

		log.debug("<<<RetrieveAllUsers");

		return userInfoArray;
	}
	
	/**
	 * Same mapping as retrieveAllUsers, but with the caller's criteria; unlike retrievePagedUsers,
	 * license type is not copied into the rows.
	 */
	public   UserInformationHelper[] retrieveUsersByCriteria(TSecCtx secCtx,UserCriteria userCri) throws BaseTeamsException {

		log.debug(">>>retrieveUsersByCriteria");

		UserInformationHelper []  userInfoArray=null;
		SecuritySession session =new SecuritySession(secCtx);
		RoleMap roleMap =RoleMap.getInstance(session);
		
		TeamsUser[] teamsUsers = UserServices.getInstance().retrieveUsers(userCri,session);

		if(teamsUsers==null) {
			return null;
		}
		userInfoArray=new UserInformationHelper[teamsUsers.length];
		Map<Long, String> templateNames = getPreferenceTemplateData(secCtx);
		for(int i=0;i<teamsUsers.length;i++){
			TeamsUser user=teamsUsers[i];
			boolean isAdmin = TeamsUser.isSystemAdministrator(user.getRoleId());
			UserInformationHelper userInfo=new UserInformationHelper();
			ParticipantData participant=user.getParticipant();
			userInfo.setUserId(user.getUserId().asString());
			userInfo.setLoginName(user.getLoginName());
			userInfo.setName(user.getName());
			userInfo.setGroupId(user.getRoleId().getTeamsNumberId());
			userInfo.setRoleName(roleMap.getRoleName(user.getRoleId()));
			userInfo.setDisabled(user.isDisabled());
			userInfo.setParticipant(participant);
			userInfo.setIsAdmin(isAdmin);
			userInfo.setPreferenceTemplateId(user.getUserPrefTemplateId().getTeamsNumberId());
			for(Map.Entry<Long, String> entry : templateNames.entrySet()){
				if(entry.getKey().equals(userInfo.getPreferenceTemplateId())){
					userInfo.setPreferenceTemplate(entry.getValue());
					break;
				}	
			}

			userInfoArray[i]=userInfo;
		}

		log.debug("<<<retrieveUsersByCriteria");

		return userInfoArray;
	}

	public TeamsUser retrieveTeamsUser(UserIdentifier userId,TSecCtx secCtx) throws BaseTeamsException {
		log.trace(">>>RetrieveTeamsUser");

		SecuritySession session       = new SecuritySession(secCtx);
		TeamsUser user = UserServices.getInstance().retrieveTeamsUser(userId,session);

		log.trace("<<<RetrieveTeamsUser");

		return user;
	}



	/**
	 * Asks the user service whether the login is a user-group candidate administrator, using a new
	 * session for this call.
	 */
	public boolean isUserGroupCandidateAdmin(UserIdentifier loginId, TSecCtx secCtx)
			throws BaseTeamsException {
		return UserServices.getInstance()
				.retrieveIsUserGroupCandidateAdministrator(loginId,
						new SecuritySession(secCtx));
	}

	public boolean isSecPolicyCandidateAdmin(UserIdentifier loginId, TSecCtx secCtx)
			throws BaseTeamsException {
		return UserServices.getInstance()
				.retrieveIsSecurityPolicyCandidateAdministrator(loginId,
						new SecuritySession(secCtx));
	}

	/**
	 * Takes two steps in one session: first the ids of the groups this user administers, then the
	 * full UserGroup objects for those ids.
	 */
	public UserGroup[] retrieveUserGroupAdminsteredByUser(UserIdentifier loginId,TSecCtx secCtx)
			throws BaseTeamsException{
		SecuritySession session       = new SecuritySession(secCtx);
		TeamsNumberIdentifier[] idArray=UserGroupServices.getInstance().retrieveUserGroupsAdministeredByUser(loginId,
						session);
		return UserGroupServices.getInstance().retrieveUserGroups(idArray, session);


	}


	public UserGroup[] retrieveUsersUserGroups( UserIdentifier loginId ,TSecCtx secCtx) throws BaseTeamsException {
		return UserServices.getInstance().retrieveUsersUserGroups(loginId, new SecuritySession(secCtx));
	}

	/**
	 * Group ids are passed as they are, and are null when the helper has none; the candidate flags
	 * and the template name come from the helper too.
	 */
	public TeamsUser addUser(UserInformationHelper userInfo, TSecCtx secCtx) throws BaseTeamsException {

		TeamsNumberIdentifier[] userGroupIds =null;
		if(userInfo.getUserGroupIds()!=null) {
			userGroupIds =  userInfo.getUserGroupIds();
		}

		TeamsUser user = UserServices.getInstance().createUser(userInfo.getUser(), userGroupIds, userInfo.isUserGroupCandidate(),userInfo.isSecurityPolicyCandidate(), userInfo.getPreferenceTemplate(),new SecuritySession(secCtx));
		return user;

	}



	/**
	 * The string is wrapped in a UserIdentifier, so it must be in the form that identifier
	 * expects.
	 */
	public void deleteUser(String user,TSecCtx secCtx) throws BaseTeamsException {
		log.debug("UserAdminWrapper::deleteUser");
		UserServices.getInstance().deleteUser(new UserIdentifier(user), new SecuritySession(secCtx));
	}

	public UserGroup[]  retrieveAllUserGroups(TSecCtx secCtx)
			throws BaseTeamsException {

		return UserGroupServices.getInstance().retrieveAllUserGroups(new SecuritySession(secCtx));
	}






	/**
	 * When the flag read below is not "Y", no checks run and the helper is written straight
	 * through; otherwise stored values must match the helper's or a BaseTeamsException is thrown
	 * before anything is written.
	 */
	public void updateUser(UserInformationHelper userInfo, TSecCtx secCtx)
			throws BaseTeamsException
			{

		TeamsNumberIdentifier[] userGroupIdArray =null;

		if(userInfo.getUserGroupIds()!=null){
			userGroupIdArray =  userInfo.getUserGroupIds();
		}

		UserCriteria criteria = new UserCriteria();
		criteria.setLoginName(userInfo.getLoginName());

		// Defaults to "N" when the preference is absent, and the comparison ignores case, so "y"
		// also turns on the checks.
		String USE_USER_ATTRIBUTES_FROM_OTDS = Preferences.getPreference("OTDS","GENERAL","USE_USER_ATTRIBUTES_FROM_OTDS","N");	
		if("Y".equalsIgnoreCase(USE_USER_ATTRIBUTES_FROM_OTDS)){
			// The stored user is looked up by login name and only the first result is compared; if
			// nothing is found, all checks are skipped and the update goes ahead.
			TeamsUser  [] oldUsers = UserServices.getInstance().retrieveUsers(criteria,new SecuritySession(secCtx));
			if(oldUsers != null && oldUsers.length >0 && oldUsers[0] != null){

				// Compares disabled state, names, email, template id and role id; any difference
				// aborts the update.
				boolean isUserChanged = isUserChanged(oldUsers[0], userInfo);
				if(isUserChanged){
					log.error("Changing user attributes when the Tresource parameter USE_USER_ATTRIBUTES_FROM_OTDS is set to Y is not allowed.");
					throw new BaseTeamsException("message.error.security.userattributes.notedittable", "The user attributes cannot be editted. Update user attributes from OTDS.");

				}else{
					boolean isSecPolicyAdmin = false;
					boolean isGroupAdmin = false;

					// administrator type 1: security policy candidate administrator
					AdministratorCriteria adminCriteria = new AdministratorCriteria();
					// The user counts as this kind of candidate only if the first returned
					// administrator's login equals the stored login, ignoring case.
					adminCriteria.setAdministratorType(1);
					adminCriteria.setLoginName(oldUsers[0].getLoginName());
					TeamsUser[] candidateAdmins = UserServices.getInstance().retrieveCandidateAdministrators(adminCriteria,new SecuritySession(secCtx)  );
					if(candidateAdmins !=null && candidateAdmins.length > 0 && candidateAdmins[0].getLoginName() != null && candidateAdmins[0].getLoginName().equalsIgnoreCase(oldUsers[0].getLoginName()) ){
						isSecPolicyAdmin = true;
					}

					// administrator type 2: user group candidate administrator
					adminCriteria = new AdministratorCriteria();
					adminCriteria.setAdministratorType(2);
					adminCriteria.setLoginName(oldUsers[0].getLoginName());
					candidateAdmins = UserServices.getInstance().retrieveCandidateAdministrators(adminCriteria,new SecuritySession(secCtx)  );

					if(candidateAdmins !=null && candidateAdmins.length > 0 && candidateAdmins[0].getLoginName() != null && candidateAdmins[0].getLoginName().equalsIgnoreCase(oldUsers[0].getLoginName()) ){
						isGroupAdmin = true;
					}

					// The stored candidate flags must equal the helper's flags; turning either one
					// on or off through this screen is rejected in the same way as an attribute
					// change.
					if(isSecPolicyAdmin != userInfo.isSecurityPolicyCandidate() || isGroupAdmin != userInfo.isUserGroupCandidate()){
						log.error("Changing user attributes when the Tresource parameter USE_USER_ATTRIBUTES_FROM_OTDS is set to Y is not allowed.");
						throw new BaseTeamsException("message.error.security.userattributes.notedittable", "The user attributes cannot be editted. Update user attributes from OTDS.");
					}
				}
			}

		}

		// Reached when the checks are off, when no stored user was found, or when nothing guarded
		// has changed.
		UserServices.getInstance().updateEldanexUser(userInfo.getUser(), userGroupIdArray, userInfo.isUserGroupCandidate(), userInfo.isSecurityPolicyCandidate(), userInfo.getPreferenceTemplate(), false, new SecuritySession(secCtx));

			}



	/**
	 * A service failure is rethrown with its own message key and the original exception as cause,
	 * so callers see one error key for any role lookup failure.
	 */
	public Role[] getRoles(TSecCtx secCtx) throws BaseTeamsException{

		Role[] roles = null;
		try {
			roles = RoleServices.getInstance().retrieveRoles(new SecuritySession(secCtx));			
		} catch (BaseTeamsException e) {
			throw new BaseTeamsException("message.error.security.role.retrieval", "Could not retrieve roles information", e);
		}
		return roles;
	}

	/**
	 * Converts the service's list to an array; the zero-length argument lets toArray size the
	 * result.
	 */
	public String[] getPreferenceTemplateNames(TSecCtx secCtx)
			throws BaseTeamsException{
		List<String> templateNames = UserPreferencesServices.getInstance().getAllUserPreferenceTemplateNames(new SecuritySession(secCtx));
		return templateNames.toArray(new String[0]);
	}
	
	public Map<Long, String> getPreferenceTemplateData(TSecCtx secCtx)
			throws BaseTeamsException{
		Map<Long, String> templateNames = UserPreferencesServices.getInstance().getAllUserPreferenceTemplateData(new SecuritySession(secCtx));
		return templateNames;
	}


	/**
	 * The user's entry is removed before it is initialized again, so the cache is rebuilt from
	 * current data instead of keeping the old entry.
	 */
	public void updateUserGroupCache(UserIdentifier userId,TSecCtx secCtx) throws BaseTeamsException{
		UserGroupAdministratorsManager.getInstance().removeUser(userId.asString());
		UserGroupAdministratorsManager.getInstance().initializeUser(userId.asString(), new SecuritySession(secCtx));
	}

	/**
	 * Same remove-then-initialize refresh as the user-group cache, but this manager is keyed by
	 * UserIdentifier instead of its string form.
	 */
	public void updateSecurityPolicyCache(UserIdentifier userId,TSecCtx secCtx) throws BaseTeamsException{
		SecurityPolicyAdministratorsManager.getInstance().removeUser(userId);
		SecurityPolicyAdministratorsManager.getInstance().initializeUser(userId,new SecuritySession(secCtx) );
	}

	/**
	 * Each of searchCriteria and searchString is read from the request parameter first, then from
	 * the request attribute of the same name, so values stored as attributes are still picked up
	 * when the parameter is absent.
	 */
	public UserCriteria getCriteria(HttpServletRequest request,WebAdminSession adminSession) throws BaseTeamsException {
		UserCriteria userCri = new UserCriteria();
		boolean setAll=true;
		String searchCriteria = request.getParameter("searchCriteria");
		String userCriteria = request.getParameter("userCriteria");
		if (searchCriteria == null) {
			searchCriteria = (String)request.getAttribute("searchCriteria");
		}
		if(userCriteria == null) {
			userCriteria = (String)request.getAttribute("userCriteria");
		}
		String searchString = request.getParameter("searchString");
		if (searchString == null) {
			searchString = (String)request.getAttribute("searchString");
		}
		// Example: searchString "smi" with searchCriteria matching SEARCH_VALUES[0], ignoring
		// case, sets last name "smi" and clears setAll. Every USER_VALUES entry maps to license
		// type, with the search string as the value.
		if(searchString!= null && searchString.length()>0){
			if(ShowUseradmAction.SEARCH_VALUES[0].equalsIgnoreCase(searchCriteria)) {
				userCri.setLastName(searchString);     
				setAll=false;
			}
			if(ShowUseradmAction.SEARCH_VALUES[1].equalsIgnoreCase(searchCriteria)) {
				userCri.setFirstName(searchString);  
				setAll=false;
			}
			if(ShowUseradmAction.SEARCH_VALUES[2].equalsIgnoreCase(searchCriteria)) {
				userCri.setLoginName(searchString);  
				setAll=false;
			}  
			
			if(ShowUseradmAction.USER_VALUES[0].equalsIgnoreCase(searchCriteria)) {
				userCri.setLicenseType(searchString);  
				setAll=false;
			}
			if(ShowUseradmAction.USER_VALUES[1].equalsIgnoreCase(searchCriteria)) {
				userCri.setLicenseType(searchString);  
				setAll=false;
			}  
			
			if(ShowUseradmAction.USER_VALUES[2].equalsIgnoreCase(searchCriteria)) {
				userCri.setLicenseType(searchString);  
				setAll=false;
			}
			
			if(ShowUseradmAction.USER_VALUES[3].equalsIgnoreCase(searchCriteria)) {
				userCri.setLicenseType(searchString);  
				setAll=false;
			}
			
			if(ShowUseradmAction.USER_VALUES[4].equalsIgnoreCase(searchCriteria)) {
				userCri.setLicenseType(searchString);  
				setAll=false;
			}
		}
		// An empty search string, or a searchCriteria that matches none of the listed values,
		// leaves setAll true, so the query matches every last name and the search string is
		// ignored.
		if(setAll){
			userCri.setLastName("*");
		}
		// Read only from the request parameter, with no attribute fallback.
		if(request.getParameter("usersTypeSelector")!= null) {
			userCri.setUsersToShow(request.getParameter("usersTypeSelector"));
		}
		// Sorting is applied last and also writes "sortBy" and "sortorder" into the request and
		// the admin session.
		sortUsers(request, adminSession, userCri); 
		return userCri;
	}
	
	/**
	 * Uses the constructor's context, not a parameter; pageIndex and pageSize are passed to the
	 * service as they are, and, unlike the other listing methods, license type is copied into each
	 * row.
	 */
	public UserInformationHelper[] retrievePagedUsers(HttpServletRequest request,int pageIndex, int pageSize,UserCriteria userCri) throws BaseTeamsException {

		log.debug(">>>retrievePagedUsers");

		UserInformationHelper []  userInfoArray=null;
		
		SecuritySession  session =new SecuritySession(secCtx);
		
		RoleMap roleMap =RoleMap.getInstance(session);  
		TeamsUser[] teamsUsers = UserServices.getInstance().retrievePagedUsers(userCri,pageIndex, pageSize, session); 

		if(teamsUsers==null) {
			return null;
		}
		userInfoArray=new UserInformationHelper[teamsUsers.length];
		Map<Long, String> templateNames = getPreferenceTemplateData(secCtx);
		for(int i=0;i<teamsUsers.length;i++){
			TeamsUser user=teamsUsers[i];
			boolean isAdmin = TeamsUser.isSystemAdministrator(user.getRoleId());
			UserInformationHelper userInfo=new UserInformationHelper();
			ParticipantData participant=user.getParticipant();
			userInfo.setUserId(user.getUserId().asString());
			userInfo.setLoginName(user.getLoginName());
			userInfo.setName(user.getName());
			userInfo.setGroupId(user.getRoleId().getTeamsNumberId());
			userInfo.setRoleName(roleMap.getRoleName(user.getRoleId()));
			userInfo.setDisabled(user.isDisabled());
			userInfo.setParticipant(participant);
			userInfo.setIsAdmin(isAdmin);
			userInfo.setPreferenceTemplateId(user.getUserPrefTemplateId().getTeamsNumberId());
			userInfo.setLicenseType(user.getLicenseType());
			for(Map.Entry<Long, String> entry : templateNames.entrySet()){
				if(entry.getKey().equals(userInfo.getPreferenceTemplateId())){
					userInfo.setPreferenceTemplate(entry.getValue());
					break;
				}	
			}

			userInfoArray[i]=userInfo;
		}

		log.debug("<<<RetrieveAllUsers");

		return userInfoArray;
	}
	
	/**
	 * Should be called with the same criteria as retrievePagedUsers so the total matches the pages
	 * being shown.
	 */
	public int retrievePagedUsersCount(HttpServletRequest request,UserCriteria userCri) throws BaseTeamsException {

		log.debug(">>>retrievePagedUsers");

		UserInformationHelper []  userInfoArray=null;
		
		SecuritySession  session =new SecuritySession(secCtx);
				
		return UserServices.getInstance().retrievePagedUsersCount(userCri,session);

	}
	
	/**
	 * Example: with no sortBy and no stored column, column 0 ascending is used. If sortBy=3
	 * follows a stored ascending sort on column 3, the order becomes descending, and the next
	 * sortBy=3 makes it ascending again. A different column always starts ascending, and a
	 * non-numeric sortBy throws NumberFormatException.
	 */
	private void sortUsers(HttpServletRequest request,WebAdminSession adminSession, UserCriteria userCri) {
		String  sortByValue = request.getParameter("sortBy");
		// Only on a first visit with no column requested is the default column "0" set and the
		// stored order reset to ascending.
		if( (sortByValue == null || "".equalsIgnoreCase(sortByValue)) && adminSession.getPrevUsersSortBy()==null){
			sortByValue="0";
			adminSession.setPrevUsersSortOrder(0);
		}
		log.debug("ShowUseradmAction::sortUsers - sort action = " + sortByValue);

		if(sortByValue!= null || adminSession.getPrevUsersSortBy()!= null)
		{
			Integer sortByInt;
			boolean sortAscending = true;
			Integer prevSortOrder = adminSession.getPrevUsersSortOrder();
			Integer prevSortBy = adminSession.getPrevUsersSortBy();
			// With no column in the request, the stored column is reused, and the order is
			// descending only if the stored order is 1.
			if (sortByValue == null || "".equals(sortByValue))
			{
				// Use the old value for sorting
				log.debug("ShowUseradmAction::sortUserss - Using session values for ordering");
				sortByInt = prevSortBy;
				if (prevSortOrder != null && prevSortOrder.intValue() == 1)
				{
					sortAscending = false;
				}
			}
			else
			{
				// User selected a new sort field
				if(prevSortBy==null)
				{
					log.debug("ShowUseradmAction::sortUserss - First time sort - ordering set to ASC");
					sortByInt = new Integer(sortByValue);
					sortAscending = true;
				}
				else if (prevSortBy.intValue() == new Integer(sortByValue).intValue())
				{
					sortByInt = new Integer(sortByValue);
					if (prevSortOrder != null && prevSortOrder.intValue() == 0 && request.getParameter("sortBy") != null)
					{
						// This is sorting in the same column
						log.debug("ShowUseradmAction::sortUsers - prev sort is ASC setting sort to DESC");
						sortAscending = false;
					}
					else
					{
						log.debug("ShowUseradmAction::sortUsers - no prev sort, or it's DESC, so set to ASC");
						sortAscending = true;
					}
				}
				else
				{
					log.debug("ShowUseradmAction::sortUsers - sort request does not match session value, ordering is set to ASC");
					sortByInt = new Integer(sortByValue);
					sortAscending = true;
				}
			}

			// sort order: 0 = ascending, 1 = descending
			if (sortAscending)
			{
				adminSession.setPrevUsersSortOrder(0);
				request.setAttribute("sortorder", Integer.valueOf(0));
				userCri.setSortType(0);
			}
			else
			{
				adminSession.setPrevUsersSortOrder(1);
				request.setAttribute("sortorder", Integer.valueOf(1));
				userCri.setSortType(1);
			}
			// The column is stored even when it matches no case below, so an unknown number stays
			// in the session and is reused on later requests with no sortBy.
			adminSession.setPrevUsersSortBy(sortByInt);
			request.setAttribute("sortBy", sortByInt);

			// Values 0 to 6 each select one sort name; any other value leaves the criteria's sort
			// name unset.
			switch (sortByInt) {
			case 0:  
				log.debug("ShowUseradmAction::executeAction - sorting by username");
				userCri.setSortByName(UserCriteria.sortNameEnum.USER_NAME.name());
				break;
			case 1:  
				log.debug("ShowUseradmAction::executeAction - sorting by  model");
				userCri.setSortByName(UserCriteria.sortNameEnum.LOGIN_NAME.name());
				break;
			case 2:  
				log.debug("ShowUseradmAction::executeAction - sorting by userId");
				userCri.setSortByName(UserCriteria.sortNameEnum.USER_ID.name());
				break;
			case 3:  
				log.debug("ShowUseradmAction::executeAction - sorting by role (group)");
				userCri.setSortByName(UserCriteria.sortNameEnum.ROLE.name());
				break;
			case 4:  
				log.debug("ShowUseradmAction::executeAction - sorting by is disabled");
				userCri.setSortByName(UserCriteria.sortNameEnum.IS_DISABLED.name());
				break;           
			case 5:  
				log.debug("ShowUseradmAction::executeAction - sorting by licenseType");
				userCri.setSortByName(UserCriteria.sortNameEnum.LICENSE_TYPE.name());
				break;
			case 6:  
				log.debug("ShowUseradmAction::executeAction - sorting by preference template");
				userCri.setSortByName(UserCriteria.sortNameEnum.PREFERENCE.name());
				break;
			default:
				log.debug("ShowUseradmAction::executeAction - sort action not found.");
			}
		}
	}

	/**
	 * Checks fields in a fixed order and returns true at the first difference. Strings are
	 * compared ignoring case, so changing only the letter case of a name or email is not counted
	 * as a change.
	 */
	private boolean isUserChanged(TeamsUser oldUser, UserInformationHelper newUser) {

		if(oldUser.isDisabled() != newUser.isDisabled()){
			return true;
		}

		if(!checkStringEquality(oldUser.getLoginName(), newUser.getLoginName())){
			return true;
		}

		if(!checkStringEquality(oldUser.getFirstName(), newUser.getFirstName())){
			return true;
		}

		if(!checkStringEquality(oldUser.getLastName(), newUser.getLastName())){
			return true;
		}

		if(!checkStringEquality(oldUser.getEmailAddress(), newUser.getEmailAddress())){
			return true;
		}

		if(!checkObjectEquality(oldUser.getUserPrefTemplateId().asLong(), newUser.getPreferenceTemplateId())){
			return true; 
		}

		if(!checkObjectEquality(oldUser.getRoleId().asLong(), newUser.getRoleId().asLong())){

			return true;
		}

		return false;
	}

	/**
	 * Null-safe equality that ignores case: two nulls are equal, a single null is not, and "Smith"
	 * matches "SMITH".
	 */
	private boolean checkStringEquality(String first, String second){

		if(first == null && second == null){
			return true;   //both are null
		}
		if(first == null ^ second == null){

			return false;  // one is null and other is not null
		}
		if(first != null){          //both are not null and to compare using equalsIgnoreCase.

			return first.equalsIgnoreCase(second);
		}else{

			return second.equalsIgnoreCase(first);
		}
	}

	/**
	 * Null-safe equality using equals: two nulls are equal, and a single null is not.
	 */
	private <T> boolean checkObjectEquality(T first, T second){

		if(first == null && second == null){
			return true;   //both are null
		}
		if(first == null ^ second == null){

			return false;  // one is null and other is not null
		}
		if(first != null){        //both are not null and to compare using equals.

			return first.equals(second);
		}else{

			return second.equals(first);
		}
	}



}

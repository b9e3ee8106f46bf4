/*
 * Turns page values into server calls for security policies. String ids become numeric identifiers
 * through UserGroupHelper.id, which trims them and throws BaseTeamsException on a bad id.
 * SecurityPolicyData is mapped to and from SecurityPolicy. Creating a policy also adds the
 * creating user as its administrator. Locking, updating and unlocking are separate calls the page
 * makes around an edit. All methods are static, keep no fields and use the caller's
 * SecuritySession.
 */
package com.eldanex.web.security.helper;

import static com.eldanex.web.security.helper.UserGroupHelper.id;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.security.SecurityPermissions;
import com.eldanex.security.SecurityPermissionsSummary;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.SecurityPolicyServices;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.SecurityPolicyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/** The security policy pages' calls to the server, in the terms of the pages (string ids, SecurityPolicyData). */
public class SecurityPolicyHelper {

	/** Every policy for a system administrator, else the policies the user administers. */
	public static List<SecurityPolicy> retrieveSecurityPolicies(String userId, SecuritySession securitySession) throws BaseTeamsException {
		SecurityPolicyServices services = SecurityPolicyServices.getInstance();
		List<SecurityPolicy> policies = services.retrieveSecurityPolicies(securitySession);
		// System administrators get the full list without the second server call.
		if (securitySession.isSystemAdministrator()) return policies;
		// Membership is tested with List.contains, which relies on TeamsNumberIdentifier.equals.
		// With n policies and m administered ids this takes up to n×m comparisons, and the result
		// keeps the server's order.
		List<TeamsNumberIdentifier> administered = Arrays.asList(
				services.retrieveSecurityPoliciesAdministeredByUser(new UserIdentifier(userId), securitySession));
		List<SecurityPolicy> mine = new ArrayList<SecurityPolicy>();
		for (SecurityPolicy policy : policies) {
			if (administered.contains(policy.getId())) mine.add(policy);
		}
		return mine;
	}

	public static SecurityPolicyData retrieveSecurityPolicyData(String securityPolicyId, SecuritySession securitySession)
			throws BaseTeamsException {
		SecurityPolicyServices services = SecurityPolicyServices.getInstance();
		// id() throws before any server call if the id is null, blank or not numeric.
		SecurityPolicy policy = services.retrieveSecurityPolicy(id(securityPolicyId), securitySession);
		SecurityPolicyData data = new SecurityPolicyData();
		data.setId(policy.getId().asString());
		data.setName(policy.getName());
		data.setDescription(policy.getDescription());
		// Arrays.asList gives a fixed-size list, so later code can read or replace entries but
		// cannot add or remove them.
		data.setAdministrators(Arrays.asList(services.retrieveSecurityPolicyAdministrators(policy.getId(), securitySession)));
		return data;
	}

	/** Creates the policy with the user as its administrator; the data gets the new id. */
	public static TeamsNumberIdentifier createSecurityPolicy(SecurityPolicyData securityPolicyData, String userId,
			SecuritySession securitySession) throws BaseTeamsException {
		// The server assigns the id. The data is then given that id, so later calls made with it
		// target the new policy.
		TeamsNumberIdentifier id = SecurityPolicyServices.getInstance().createSecurityPolicy(policy(securityPolicyData), securitySession);
		securityPolicyData.setId(id.asString());
		// Adding the creator is a second call after the create. If it throws, the policy already
		// exists without this administrator. userId must not be null, since each id is trimmed.
		addSecurityPolicyAdministrators(id.asString(), new String[] { userId }, securitySession);
		return id;
	}

	public static void updateSecurityPolicy(SecurityPolicyData securityPolicyData, SecuritySession securitySession) throws BaseTeamsException {
		SecurityPolicy policy = policy(securityPolicyData);
		// The id is taken from the data, since policy() copies only the name and description.
		policy.setId(id(securityPolicyData.getId()));
		SecurityPolicyServices.getInstance().updateSecurityPolicy(policy, securitySession);
	}

	public static void deleteSecurityPolicy(String securityPolicyId, SecuritySession securitySession) throws BaseTeamsException {
		SecurityPolicyServices.getInstance().deleteSecurityPolicy(id(securityPolicyId), securitySession);
	}

	public static void lockSecurityPolicy(String securityPolicyId, SecuritySession securitySession) throws BaseTeamsException {
		SecurityPolicyServices.getInstance().lockSecurityPolicy(id(securityPolicyId), securitySession);
	}

	/** Drops the changes being made: releases the lock. */
	public static void cancelSecurityPolicy(String securityPolicyId, SecuritySession securitySession) throws BaseTeamsException {
		// A null or empty id makes this a no-op.
		if (securityPolicyId != null && !securityPolicyId.isEmpty()) unlockSecurityPolicy(securityPolicyId, false, securitySession);
	}

	/** Releases the user's lock of the policy, after a save (failed or not) or when the user leaves the page. */
	public static void unlockSecurityPolicy(String securityPolicyId, boolean afterFailure, SecuritySession securitySession)
			throws BaseTeamsException {
		// A null id is skipped; an empty one reaches id() and throws BaseTeamsException.
		if (securityPolicyId != null) SecurityPolicyServices.getInstance().unlockSecurityPolicy(id(securityPolicyId), securitySession);
	}

	public static void addSecurityPolicyAdministrators(String securityPolicyId, String[] userIds, SecuritySession securitySession)
			throws BaseTeamsException {
		// Rejects a null or empty selection with a message key the page can show, before anything
		// is parsed.
		if (userIds == null || userIds.length == 0) throw new BaseTeamsException("message.error.security.nouserselected", "No user selected");
		UserIdentifier[] ids = new UserIdentifier[userIds.length];
		// Each id is trimmed, so a null entry throws NullPointerException rather than
		// BaseTeamsException.
		for (int i = 0; i < userIds.length; i++) ids[i] = new UserIdentifier(userIds[i].trim());
		// The policy id is parsed after the user ids, so an empty selection is reported even when
		// the policy id is also bad.
		SecurityPolicyServices.getInstance().addSecurityPolicyAdministrators(id(securityPolicyId), ids, securitySession);
	}

	public static void removeSecurityPolicyAdministrator(String securityPolicyId, String userId, SecuritySession securitySession)
			throws BaseTeamsException {
		SecurityPolicyServices.getInstance().removeSecurityPolicyAdministrator(id(securityPolicyId), new UserIdentifier(userId), securitySession);
	}

	public static SecurityPermissions retrieveSecurityPolicyPermissions(String securityPolicyId, String userGroupId,
			SecuritySession securitySession) throws BaseTeamsException {
		return SecurityPolicyServices.getInstance().retrieveSecurityPermissions(id(securityPolicyId), id(userGroupId), securitySession);
	}

	/** Grants the group the selected permissions and the fixed (disabled) ones the page sent back. */
	public static void updateSecurityPolicyPermissions(String securityPolicyId, String userGroupId, String[] selectedPermissions,
			String[] disabledSelectedPermissions, SecuritySession securitySession) throws BaseTeamsException {
		// A LinkedHashSet merges both arrays without duplicates in posted order. For example,
		// selected {view, edit} and disabled {view} give {view, edit}.
		Set<String> granted = new LinkedHashSet<String>();
		if (selectedPermissions != null) granted.addAll(Arrays.asList(selectedPermissions));
		if (disabledSelectedPermissions != null) granted.addAll(Arrays.asList(disabledSelectedPermissions));
		// If both arrays are null or empty, an empty array is sent.
		SecurityPolicyServices.getInstance().updateSecurityPermissions(id(securityPolicyId), id(userGroupId),
				granted.toArray(new String[granted.size()]), securitySession);
	}

	public static List<UserGroup> retrieveChildUserGroupsWithPermissionDifferences(String securityPolicyId, String userGroupId,
			String permissionName, SecuritySession securitySession) throws BaseTeamsException {
		return SecurityPolicyServices.getInstance().retrieveChildUserGroupsWithPermissionDifferences(id(securityPolicyId), id(userGroupId),
				permissionName, securitySession);
	}

	public static SecurityPermissionsSummary retrieveSecurityPermissionsSummary(String loginName, AssetIdentifier assetId,
			SecuritySession securitySession) throws BaseTeamsException {
		// The login name is passed as given, without trimming.
		return SecurityPolicyServices.getInstance().retrieveSecurityPermissionsSummary(loginName, assetId, securitySession);
	}

	/** Finds the assets under the policy and puts them on the request ("securityPolicyAssets", rows with id and name). */
	public static SearchResultSummary searchSecurityPolicyAssets(String securityPolicyId, SecuritySession securitySession,
			HttpServletRequest request) throws BaseTeamsException {
		List<Map<String, String>> assets = SecurityPolicyServices.getInstance().retrieveSecurityPolicyAssets(id(securityPolicyId), securitySession);
		// The rows go on the request rather than into the summary, so the page reads them from the
		// request attribute.
		request.setAttribute("securityPolicyAssets", assets);
		// The summary carries only the row count.
		return new SearchResultSummary(assets.size());
	}

	private static SecurityPolicy policy(SecurityPolicyData securityPolicyData) {
		SecurityPolicy policy = new SecurityPolicy();
		// Trims the name but keeps the description as posted, and a null name stays null. No id is
		// set here, so updateSecurityPolicy sets it afterwards.
		policy.setName(securityPolicyData.getName() == null ? null : securityPolicyData.getName().trim());
		policy.setDescription(securityPolicyData.getDescription());
		return policy;
	}
}

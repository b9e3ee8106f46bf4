package com.eldanex.branding.services;

import com.eldanex.branding.Branding;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: brandings (store map "brandings", filled from the seed rows
 * "branding id=N;name=..;description=..;location=..") and the branding of each user group
 * (map "userGroupBrandings", group number to branding number).
 */
public class BrandingServices {

	private static final BrandingServices instance = new BrandingServices();

	static {
		for (Map<String, String> row : Store.seedRows("branding")) {
			Branding branding = new Branding();
			branding.setId(new TeamsNumberIdentifier(Long.valueOf(row.get("id"))));
			branding.setName(row.get("name"));
			branding.setDescription(row.get("description"));
			branding.setLocation(row.get("location"));
			brandings().put(branding.getId().getTeamsNumberId(), branding);
		}
	}

	public static BrandingServices getInstance() {
		return instance;
	}

	/** The brandings by number. */
	public static Map<Long, Branding> brandings() {
		return Store.map("brandings");
	}

	private static Map<Long, Long> userGroupBrandings() {
		return Store.map("userGroupBrandings");
	}

	public List<Branding> retrieveAllBrandings(SecuritySession session) throws BaseTeamsException {
		List<Branding> all = new ArrayList<Branding>();
		synchronized (brandings()) {
			for (Branding branding : brandings().values()) all.add(copy(branding));
		}
		return all;
	}

	/** A copy of the branding, so a caller's changes reach the store only through update. */
	private static Branding copy(Branding stored) {
		Branding branding = new Branding();
		branding.setId(stored.getId());
		branding.setName(stored.getName());
		branding.setDescription(stored.getDescription());
		branding.setLocation(stored.getLocation());
		return branding;
	}

	public Branding retrieveBrandingById(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		Long number = id == null ? null : number(id);
		Branding branding = number == null ? null : brandings().get(number);
		if (branding == null) throw new BaseTeamsException("message.error.branding.notfound", "No branding " + id);
		return copy(branding);
	}

	public void addBranding(Branding branding, SecuritySession session) throws BaseTeamsException {
		check(branding);
		branding.setId(new TeamsNumberIdentifier(Store.nextId()));
		brandings().put(branding.getId().getTeamsNumberId(), copy(branding));
	}

	public void updateBranding(Branding branding, SecuritySession session) throws BaseTeamsException {
		check(branding);
		Long id = number(branding.getId());
		synchronized (brandings()) {
			if (id == null || !brandings().containsKey(id)) throw new BaseTeamsException("message.error.branding.notfound", "No branding " + branding.getId());
			brandings().put(id, copy(branding));
		}
	}

	/** A branding that a user group has can't be deleted. */
	public void deleteBranding(TeamsIdentifier brandingId, SecuritySession session) throws BaseTeamsException {
		Long id = number(brandingId);
		synchronized (brandings()) {
			if (id == null || !brandings().containsKey(id)) throw new BaseTeamsException("message.error.branding.notfound", "No branding " + brandingId);
			if (userGroupBrandings().containsValue(id)) {
				throw new BaseTeamsException("message.error.branding.inuse", "Branding " + brandingId + " is assigned to a user group");
			}
			brandings().remove(id);
		}
	}

	private static void check(Branding branding) throws BaseTeamsException {
		if (branding.getName() == null || branding.getName().trim().isEmpty()) {
			throw new BaseTeamsException("message.error.branding.name", "A branding needs a name");
		}
	}

	/** The branding the group has, or null. */
	public Branding retrieveBrandingForUserGroup(TeamsNumberIdentifier userGroupId, SecuritySession session) throws BaseTeamsException {
		Long brandingId = userGroupBrandings().get(userGroupId.getTeamsNumberId());
		return brandingId == null ? null : brandings().get(brandingId);
	}

	public void addUserGroupBranding(TeamsNumberIdentifier userGroupId, TeamsIdentifier brandingId, SecuritySession session)
			throws BaseTeamsException {
		UserGroupServices.getInstance().retrieveUserGroup(userGroupId, session);
		Long id = number(brandingId);
		if (id == null || !brandings().containsKey(id)) throw new BaseTeamsException("message.error.branding.notfound", "No branding " + brandingId);
		userGroupBrandings().put(userGroupId.getTeamsNumberId(), id);
	}

	public void deleteUserGroupBranding(TeamsNumberIdentifier userGroupId, TeamsIdentifier brandingId, SecuritySession session)
			throws BaseTeamsException {
		Long id = number(brandingId);
		if (id == null || !id.equals(userGroupBrandings().get(userGroupId.getTeamsNumberId()))) {
			throw new BaseTeamsException("message.error.branding.notassigned", "User group " + userGroupId + " has not branding " + brandingId);
		}
		userGroupBrandings().remove(userGroupId.getTeamsNumberId());
	}

	private static Long number(TeamsIdentifier id) {
		try {
			return Long.valueOf(id.asString());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

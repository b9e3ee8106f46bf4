package com.weldero.activity.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;
import com.weldero.activity.ActionType;
import com.weldero.activity.ActivityAction;
import com.weldero.activity.ActivityDefinition;
import com.weldero.activity.ActivityUnlockCriteria;
import com.weldero.activity.LockedActivitiesCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the registry of activity actions and the activities with their
 * locks. The built-in actions and the activities come from the seed data.
 */
public class ActivityServices {

	private static final ActivityServices instance = new ActivityServices();

	static {
		for (Map<String, String> row : Store.seedRows("activityaction")) {
			ActivityAction action = new ActivityAction();
			action.setActionId(new TeamsIdentifier(row.get("id")));
			action.setLabel(row.get("label"));
			action.setImplementationClass(row.get("class"));
			action.setActionType(ActionType.valueOf(row.get("type")));
			action.setSystemActivityAction(Boolean.parseBoolean(row.get("system")));
			actions().put(row.get("id"), action);
		}
		for (Map<String, String> row : Store.seedRows("activity")) {
			ActivityDefinition activity = new ActivityDefinition();
			activity.setId(new TeamsIdentifier(row.get("id")));
			activity.setName(row.get("name"));
			activity.setLockOwner(row.get("owner"));
			activity.setLockedDate(activity.getLockOwner() == null ? null : new Date());
			activity.setActionIds(Arrays.asList(String.valueOf(row.get("actions")).split(",")));
			activities().put(row.get("id"), activity);
		}
	}

	public static ActivityServices getInstance() {
		return instance;
	}

	private static Map<String, ActivityAction> actions() {
		return Store.map("activityActions");
	}

	private static Map<String, ActivityDefinition> activities() {
		return Store.map("activities");
	}

	public List<ActivityAction> retrieveActivityActions(SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		synchronized (actions()) {
			return new ArrayList<ActivityAction>(actions().values());
		}
	}

	public ActivityAction retrieveActivityAction(TeamsIdentifier actionId, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		ActivityAction action = actions().get(actionId.asString());
		if (action == null) {
			throw new BaseTeamsException(ErrorCode.ACTIVITIES.ACTIVITY_ACTION_NOT_FOUND, "message.error.activity.action.notfound",
					"No activity action with id " + actionId);
		}
		return action;
	}

	public void registerActivityAction(ActivityAction action, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		check(action);
		synchronized (actions()) {
			if (actions().containsKey(action.getActionId().asString())) {
				throw new BaseTeamsException(ErrorCode.ACTIVITIES.DUPLICATE_ACTIVITY_ACTION_ID, "message.error.activity.action.duplicate",
						"An activity action with id " + action.getActionId() + " exists");
			}
			actions().put(action.getActionId().asString(), action);
		}
	}

	public void updateActivityAction(ActivityAction action, SecuritySession session) throws BaseTeamsException {
		ActivityAction stored = retrieveActivityAction(action.getActionId(), session);
		if (stored.isSystemActivityAction()) {
			throw new BaseTeamsException("message.error.activity.action.system", "A system activity action can't be changed");
		}
		check(action);
		actions().put(action.getActionId().asString(), action);
	}

	public void unregisterActivityAction(TeamsIdentifier actionId, SecuritySession session) throws BaseTeamsException {
		retrieveActivityAction(actionId, session);
		synchronized (activities()) {
			for (ActivityDefinition activity : activities().values()) {
				if (activity.getActionIds().contains(actionId.asString())) {
					throw new BaseTeamsException(ErrorCode.ACTIVITIES.ACTIVITY_ACTION_IN_USE, "message.error.activity.action.inuse",
							"Activity action " + actionId + " is used by activity " + activity.getId());
				}
			}
		}
		actions().remove(actionId.asString());
	}

	/** An action needs an id and a label, and its class must be one that can be created. */
	private static void check(ActivityAction action) throws BaseTeamsException {
		if (action.getActionId() == null || action.getActionId().asString() == null || action.getActionId().asString().trim().isEmpty()
				|| action.getLabel() == null || action.getLabel().trim().isEmpty()) {
			throw new BaseTeamsException("message.error.activity.action.required", "An activity action needs an id and a label");
		}
		try {
			Class.forName(String.valueOf(action.getImplementationClass()).trim()).getDeclaredConstructor().newInstance();
		} catch (Exception | LinkageError e) {
			throw new BaseTeamsException(ErrorCode.ACTIVITIES.ACTIVITY_ACTION_CLASS_INSTANTIATION_FAILED,
					"message.error.activity.action.class", "Can't create " + action.getImplementationClass() + ": " + e);
		}
	}

	public int retrieveLockedActivitiesCountByCriteria(LockedActivitiesCriteria criteria, SecuritySession session)
			throws BaseTeamsException {
		return lockedActivities(criteria, session).size();
	}

	/** One page (numbered from 1) of the locked activities that match, in the criteria's order. */
	public List<ActivityDefinition> retrievePagedLockedActivitiesByCriteria(LockedActivitiesCriteria criteria, int page, int pageSize,
			SecuritySession session) throws BaseTeamsException {
		List<ActivityDefinition> locked = lockedActivities(criteria, session);
		if (criteria != null) {
			Comparator<ActivityDefinition> order;
			if (LockedActivitiesCriteria.SORT_COLUMN.LOCK_OWNER.getName().equals(criteria.getSortColumn())) {
				order = Comparator.comparing(ActivityDefinition::getLockOwner, String.CASE_INSENSITIVE_ORDER);
			} else if (LockedActivitiesCriteria.SORT_COLUMN.ID.getName().equals(criteria.getSortColumn())) {
				order = Comparator.comparing(a -> a.getId().asString());
			} else {
				order = Comparator.comparing(ActivityDefinition::getName, String.CASE_INSENSITIVE_ORDER);
			}
			locked.sort(criteria.getSortOrder() == 1 ? order.reversed() : order);
		}
		int from = Math.max(0, (page - 1) * pageSize);
		return new ArrayList<ActivityDefinition>(locked.subList(Math.min(from, locked.size()), Math.min(from + pageSize, locked.size())));
	}

	public void releaseActivityLocksByCriteria(ActivityUnlockCriteria criteria, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		synchronized (activities()) {
			for (ActivityDefinition activity : activities().values()) {
				if (criteria.getunlock_criteria() == ActivityUnlockCriteria.UNLOCK_CRITIERIA.ALL
						|| criteria.getActivityIdList().contains(activity.getId())) {
					activity.setLockOwner(null);
					activity.setLockedDate(null);
				}
			}
		}
	}

	private static List<ActivityDefinition> lockedActivities(LockedActivitiesCriteria criteria, SecuritySession session)
			throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<ActivityDefinition> locked = new ArrayList<ActivityDefinition>();
		synchronized (activities()) {
			for (ActivityDefinition activity : activities().values()) {
				if (activity.getLockOwner() != null && matches(activity, criteria)) locked.add(activity);
			}
		}
		return locked;
	}

	private static boolean matches(ActivityDefinition activity, LockedActivitiesCriteria criteria) {
		if (criteria == null || criteria.getMode() == null) return true;
		switch (criteria.getMode()) {
		case LOCK_OWNER:
			return criteria.getLockOwner() == null || activity.getLockOwner().equalsIgnoreCase(criteria.getLockOwner().trim());
		case ACTIVITY_NAME:
			return criteria.getActivityName() == null
					|| activity.getName().toLowerCase().contains(criteria.getActivityName().trim().toLowerCase());
		default:
			return criteria.getActivityDefinitionIds() == null || criteria.getActivityDefinitionIds().contains(activity.getId());
		}
	}
}

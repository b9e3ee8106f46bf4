package com.eldanex.user.preference.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.services.UserServices;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: users' saved preferences and the preference templates made from
 * them. The preferences users saved in their own client come from seed rows
 * "userpref login=..;key=..;value=..".
 */
public class UserPreferencesServices {

	private static final UserPreferencesServices instance = new UserPreferencesServices();

	static {
		for (Map<String, String> row : Store.seedRows("userpref")) preferences(row.get("login")).put(row.get("key"), row.get("value"));
	}

	public static UserPreferencesServices getInstance() {
		return instance;
	}

	/** A user's saved preferences, by name. */
	public static synchronized Map<String, String> preferences(String loginName) {
		Map<String, Map<String, String>> all = Store.map("userprefs");
		Map<String, String> preferences = all.get(loginName.toLowerCase());
		if (preferences == null) {
			preferences = new LinkedHashMap<String, String>();
			all.put(loginName.toLowerCase(), preferences);
		}
		return preferences;
	}

	private static Map<Long, UserPreferenceTemplate> templates() {
		return Store.map("preftemplates");
	}

	public List<UserPreferenceTemplate> getAllUserPreferenceTemplates(SecuritySession session) throws BaseTeamsException {
		synchronized (templates()) {
			return new ArrayList<UserPreferenceTemplate>(templates().values());
		}
	}

	public List<String> getAllUserPreferenceTemplateNames(SecuritySession session) throws BaseTeamsException {
		List<String> names = new ArrayList<String>();
		for (UserPreferenceTemplate template : getAllUserPreferenceTemplates(session)) names.add(template.getName());
		return names;
	}

	/** Template names by template id. */
	public Map<Long, String> getAllUserPreferenceTemplateData(SecuritySession session) throws BaseTeamsException {
		Map<Long, String> data = new LinkedHashMap<Long, String>();
		for (UserPreferenceTemplate template : getAllUserPreferenceTemplates(session)) data.put(template.getPrefTemplateId().asLong(), template.getName());
		return data;
	}

	/** The template of that name (case ignored), or null. */
	public UserPreferenceTemplate getUserPreferenceTemplateByName(String name, SecuritySession session) throws BaseTeamsException {
		for (UserPreferenceTemplate template : getAllUserPreferenceTemplates(session)) {
			if (template.getName().equalsIgnoreCase(String.valueOf(name))) return template;
		}
		return null;
	}

	public UserPreferenceTemplate getUserPreferenceTemplateById(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		UserPreferenceTemplate template = templates().get(id.asLong());
		if (template == null) throw new BaseTeamsException("message.error.preference.notfound", "No preference template with id " + id + ".");
		return template;
	}

	public void updateUserPreferenceTemplate(String name, String description, SecuritySession session) throws BaseTeamsException {
		UserPreferenceTemplate template = getUserPreferenceTemplateByName(name, session);
		if (template == null) throw new BaseTeamsException("message.error.preference.notfound", "No preference template " + name + ".");
		template.setDescription(description);
	}

	/** Makes a template of the user's saved preferences; a template of the same name is overwritten. */
	public void copyUserPreferencesToNewTemplate(String name, String description, String loginName, SecuritySession session)
			throws BaseTeamsException {
		if (name == null || name.trim().isEmpty()) {
			throw new BaseTeamsException("message.error.preference.name.required", "The template name is required.");
		}
		if (loginName == null || UserServices.userByLogin(loginName) == null) {
			throw new BaseTeamsException("message.error.preference.login", "The login name is not valid.");
		}
		Map<String, String> preferences = preferences(loginName);
		if (preferences.isEmpty()) {
			throw new BaseTeamsException("message.error.preference.nopreference",
					"Unable to create the preference template as the specified user does not have a saved preference.");
		}
		synchronized (templates()) {
			UserPreferenceTemplate old = getUserPreferenceTemplateByName(name.trim(), session);
			UserPreferenceTemplate template = new UserPreferenceTemplate(
					old != null ? old.getPrefTemplateId() : new TeamsNumberIdentifier(Store.nextId()), name.trim());
			template.setDescription(description);
			template.getPreferences().putAll(preferences);
			templates().put(template.getPrefTemplateId().asLong(), template);
		}
	}

	/** Gives the template's preferences to a user. */
	public void applyTemplate(UserPreferenceTemplate template, String loginName) {
		preferences(loginName).putAll(template.getPreferences());
	}
}

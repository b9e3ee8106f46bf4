package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;
import com.eldanex.user.preference.services.UserPreferencesServices;

import java.util.Map;

import ttsg_teams.common.common.TeamsException;

/**
 * A user's personalization of one section, read from the preferences the user saved. The groups,
 * fields and meta tables chosen for a model are saved as "SECTION_groups_MODEL" (and _fields_,
 * _meta_tables_), comma-separated ids; without them the section shows all of the model's.
 */
public class PersonalGetter {

	private final Section section;
	private final SecuritySession session;
	private final Map<String, String> preferences;

	public PersonalGetter(Section section, SecuritySession session) throws TeamsException {
		String login = session.getLoginName();
		if (login == null) throw new TeamsException("No user for the preferences of " + section.getName());
		this.section = section;
		this.session = session;
		this.preferences = UserPreferencesServices.preferences(login);
	}

	/** The saved value of a preference. */
	public String getResource(String key) throws TeamsException {
		String value = preferences.get(key);
		if (value == null) throw new TeamsException("No saved preference '" + key + "' for " + section.getName());
		return value;
	}

	public int[] getGroups(int modelId, SecuritySession secSession) throws TeamsException {
		int[] saved = saved("_groups_", modelId);
		return saved != null ? saved : CategoriesInfoBean.getAllCategoriesAsInts(section, modelId, secSession);
	}

	public int[] getFields(int modelId, SecuritySession secSession) throws TeamsException {
		int[] saved = saved("_fields_", modelId);
		return saved != null ? saved : FieldsInfoBean.getAllFieldsAsInts(section, modelId, secSession);
	}

	public int[] getMetaTables(int modelId) throws TeamsException {
		int[] saved = saved("_meta_tables_", modelId);
		return saved != null ? saved : FieldsInfoBean.getAllMetaTablesAsInts(section, modelId, session);
	}

	private int[] saved(String kind, int modelId) throws TeamsException {
		String value = preferences.get(section.getName() + kind + modelId);
		if (value == null) return null;
		String[] ids = value.trim().isEmpty() ? new String[0] : value.split(",");
		int[] result = new int[ids.length];
		try {
			for (int i = 0; i < ids.length; i++) result[i] = Integer.parseInt(ids[i].trim());
		} catch (NumberFormatException e) {
			throw new TeamsException("Invalid saved preference " + section.getName() + kind + modelId + ": " + value);
		}
		return result;
	}
}

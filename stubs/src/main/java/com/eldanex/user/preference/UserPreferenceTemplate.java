package com.eldanex.user.preference;

import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the backend server: a named set of user preferences that users can be given. */
public class UserPreferenceTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TeamsNumberIdentifier prefTemplateId;
	private final String name;
	private String description;
	private final Map<String, String> preferences = new LinkedHashMap<String, String>();

	public UserPreferenceTemplate(TeamsNumberIdentifier prefTemplateId, String name) {
		this.prefTemplateId = prefTemplateId;
		this.name = name;
	}

	public TeamsNumberIdentifier getPrefTemplateId() {
		return prefTemplateId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The preferences, by name. */
	public Map<String, String> getPreferences() {
		return preferences;
	}
}

/*
 * Keeps one load flag per configuration kind, indexed by the enum's ordinal and false until set;
 * each setter sets one kind's flag, and getRequested lists the flagged kinds in enum order, so
 * with no flag set it returns an empty list.
 */
package com.eldanex.admin.configurations;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend server: which admin configurations an export takes. */
public class AdminConfigurationsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The kinds of admin configuration, in the order of the load flags. */
	public enum CONFIGURATIONS { CUSTOM_TABLE_EDITOR, METADATA_EDITOR, DOMAIN_VALUES, METADATA_LOCALES, SECURITY_POLICIES, FETS, ROLES, USER_GROUPS, FOLDER_TYPES, PROPERTY_TEMPLATES, PREFERENCE_TEMPLATES, ADV_SEARCH_CONFIGURATIONS, TRANSFORMERS, MIME_TYPES, CONTENT_TYPES, FACET_CONFIGURATIONS, INTERVAL_FACET_PROFILES, BRAND_CONFIGURATIONS, SCHEDULED_DELIVERIES }

	private final boolean[] load = new boolean[CONFIGURATIONS.values().length];

	/** The kinds whose load flag is set. */
	public List<CONFIGURATIONS> getRequested() {
		List<CONFIGURATIONS> list = new ArrayList<CONFIGURATIONS>();
		for (CONFIGURATIONS c : CONFIGURATIONS.values()) {
			if (load[c.ordinal()]) list.add(c);
		}
		return list;
	}

	public void setLoadCustomTableEditor(boolean value) {
		load[CONFIGURATIONS.CUSTOM_TABLE_EDITOR.ordinal()] = value;
	}

	public void setLoadMetadataConfigurations(boolean value) {
		load[CONFIGURATIONS.METADATA_EDITOR.ordinal()] = value;
	}

	public void setLoadDomainValues(boolean value) {
		load[CONFIGURATIONS.DOMAIN_VALUES.ordinal()] = value;
	}

	public void setLoadMetadataLocales(boolean value) {
		load[CONFIGURATIONS.METADATA_LOCALES.ordinal()] = value;
	}

	public void setLoadSecurityPolicies(boolean value) {
		load[CONFIGURATIONS.SECURITY_POLICIES.ordinal()] = value;
	}

	public void setLoadFETs(boolean value) {
		load[CONFIGURATIONS.FETS.ordinal()] = value;
	}

	public void setLoadRoles(boolean value) {
		load[CONFIGURATIONS.ROLES.ordinal()] = value;
	}

	public void setLoadUserGroups(boolean value) {
		load[CONFIGURATIONS.USER_GROUPS.ordinal()] = value;
	}

	public void setLoadFolderTypes(boolean value) {
		load[CONFIGURATIONS.FOLDER_TYPES.ordinal()] = value;
	}

	public void setLoadPropertyTemplates(boolean value) {
		load[CONFIGURATIONS.PROPERTY_TEMPLATES.ordinal()] = value;
	}

	public void setLoadPreferenceTemplates(boolean value) {
		load[CONFIGURATIONS.PREFERENCE_TEMPLATES.ordinal()] = value;
	}

	public void setLoadSearchConfigurations(boolean value) {
		load[CONFIGURATIONS.ADV_SEARCH_CONFIGURATIONS.ordinal()] = value;
	}

	public void setLoadTransformers(boolean value) {
		load[CONFIGURATIONS.TRANSFORMERS.ordinal()] = value;
	}

	public void setLoadMimeTypes(boolean value) {
		load[CONFIGURATIONS.MIME_TYPES.ordinal()] = value;
	}

	public void setLoadContentTypes(boolean value) {
		load[CONFIGURATIONS.CONTENT_TYPES.ordinal()] = value;
	}

	public void setLoadFacetConfigurations(boolean value) {
		load[CONFIGURATIONS.FACET_CONFIGURATIONS.ordinal()] = value;
	}

	public void setLoadIntervalFacetProfiles(boolean value) {
		load[CONFIGURATIONS.INTERVAL_FACET_PROFILES.ordinal()] = value;
	}

	public void setLoadBrandings(boolean value) {
		load[CONFIGURATIONS.BRAND_CONFIGURATIONS.ordinal()] = value;
	}

	public void setLoadScheduledDelivery(boolean value) {
		load[CONFIGURATIONS.SCHEDULED_DELIVERIES.ordinal()] = value;
	}
}

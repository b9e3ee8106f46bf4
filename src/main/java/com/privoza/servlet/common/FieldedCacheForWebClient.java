/*
 * Serves model lists to web pages after dropping models whose names appear in a pipe-separated
 * preference list. The unscoped list is filtered once and kept in filtered_models_ for later
 * calls, while the scoped list is fetched and filtered on every call. Preferences are read again
 * on each filtering. Every public method is synchronized on the instance, so concurrent first
 * calls do not both build the cache.
 */
package com.privoza.servlet.common;

import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.FieldedCache;
import ttsg_teams.fielded.engine.FieldEngine;

public class FieldedCacheForWebClient extends FieldedCache {
	/**
	 * Null until the first unscoped request; if filtering yields null, it stays null and is
	 * rebuilt on the next call.
	 */
	private IdName[] filtered_models_ = null;

	public synchronized Hashtable getLookupValues(FieldEngine eng, int _modelId)
			throws TeamsException {
		return eng.retrieveSearchableAndEditableLookupValuesForModel(_modelId);
	}

	public synchronized IdName[] getFilteredModels(FieldEngine eng)
			throws TeamsException {
		// The cache is only refilled while it is null, so preference changes after a non-null
		// result are not seen here.
		if (this.filtered_models_ == null) {
			this.initFilteredModels(eng);
		}
		return this.filtered_models_;
	}

	public synchronized IdName[] getFilteredModels(FieldEngine eng, String scope)
			throws TeamsException {
		IdName[] allModelsInScope = null;
		// Not cached: each scoped call asks the superclass again and re-reads the exclude
		// preference.
		allModelsInScope = super.getModels(eng, scope);

		return filterModels(allModelsInScope);
	}

	private void initFilteredModels(FieldEngine eng) throws TeamsException {
		if (eng == null) {
			throw new TeamsException("invalid engine");
		}
		this.filtered_models_ = filterModels(super.getModels(eng));
	}

	/**
	 * Names are matched case-insensitively, so for the preference "a|B" and models A, B and C the
	 * result is [C]. StringTokenizer skips empty tokens, so "A||B" yields two names.
	 */
	private IdName[] filterModels(IdName[] allModels) {
		if (allModels == null) {
			return null;
		}
		IdName[] availableModels = null;
		String[] excludeModelNames = null;
		try {
			TPrefJApi pref = new TPrefJApi();
			String excludeNames = pref.TPrefGetString("WEB", "GENERAL",
					"EXCLUDE_MODELS");
			if (excludeNames != null) {
				StringTokenizer st = new StringTokenizer(excludeNames, "|");
				excludeModelNames = new String[st.countTokens()];
				int index = 0;
				while (st.hasMoreTokens()) {
					excludeModelNames[index++] = st.nextToken();
				}
			}
		} catch (PreferenceException e) {
			// no excludes
		}

		// A missing preference, or a PreferenceException, leaves this null, and the input array
		// itself is returned.
		if (excludeModelNames != null) {
			Vector publicModels = new Vector();
			for (int i = 0; i < allModels.length; i++) {
				boolean excluded = false;
				for (int j = 0; j < excludeModelNames.length; j++) {
					if (allModels[i].getName().equalsIgnoreCase(
							excludeModelNames[j])) {
						excluded = true;
						break;
					}
				}
				if (!excluded) {
					publicModels.addElement(allModels[i]);
				}
			}
			// If every model is excluded, the result is null rather than an empty array.
			if (publicModels.size() > 0) {
				availableModels = new IdName[publicModels.size()];
				publicModels.copyInto(availableModels);
			}
		}
		// with no exclude list every model is available
		return excludeModelNames == null ? allModels : availableModels;
	}

	/**
	 * Applies the same filtering to a caller-supplied array, driven by EXCLUDED_ASSET_MODELS.
	 * Entries are still compared by getName, case-insensitively, and nothing is cached.
	 */
	public synchronized IdName[] filterExcludedAssetModels(IdName[] allModels) {
		if (allModels == null) {
			return null;
		}

		IdName[] availableModels = null;
		String[] excludeModelIds = null;

		try {
			TPrefJApi pref = new TPrefJApi();
			String excludeIds = pref.TPrefGetString("WEB", "GENERAL",
					"EXCLUDED_ASSET_MODELS");
			if (excludeIds != null) {
				StringTokenizer st = new StringTokenizer(excludeIds, "|");
				excludeModelIds = new String[st.countTokens()];

				int index = 0;
				while (st.hasMoreTokens()) {
					excludeModelIds[index++] = st.nextToken();
				}
			}
		} catch (PreferenceException e) {
			// no excludes
		}

		if (excludeModelIds != null) {
			Vector publicModels = new Vector();

			for (int i = 0; i < allModels.length; i++) {
				boolean excluded = false;
				for (int j = 0; j < excludeModelIds.length; j++) {
					if (allModels[i].getName().equalsIgnoreCase(
							excludeModelIds[j])) {
						excluded = true;
						break;
					}
				}
				if (!excluded) {
					publicModels.addElement(allModels[i]);
				}
			}
			if (publicModels.size() > 0) {
				availableModels = new IdName[publicModels.size()];
				publicModels.copyInto(availableModels);
			}
		}
		// with no exclude list every model is available
		return excludeModelIds == null ? allModels : availableModels;
	}
}

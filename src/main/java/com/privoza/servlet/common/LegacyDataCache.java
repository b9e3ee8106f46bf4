/*
 * Keeps the field engine's models, categories and per-model editable fields in static caches
 * shared by all sessions. Each is read through a ConnectionMgr connection under the caller's
 * security context, and nothing here removes an entry. The first getEditableFields loads a model's
 * fields and its field-to-category map. The second filters those cached fields by category.
 */
package com.privoza.servlet.common;

import com.eldanex.security.SecuritySession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.fielded.engine.FieldEngine;

/**
 * The legacy models, categories and editable fields, read once from the field engine and kept for
 * every session. Models are narrowed by the web client's exclude lists (FieldedCacheForWebClient).
 */
public class LegacyDataCache {

	private static final FieldedCacheForWebClient models = new FieldedCacheForWebClient();
	/**
	 * volatile so a thread sees the array another thread stored; null means not read yet.
	 */
	private static volatile Category[] categories;
	private static final Map<Integer, FieldList> fields = new ConcurrentHashMap<Integer, FieldList>();
	/**
	 * Per model id, a map from field id to category id, loaded together with the fields.
	 */
	private static final Map<Integer, Map<Integer, Integer>> fieldCategories = new ConcurrentHashMap<Integer, Map<Integer, Integer>>();

	private static FieldEngine engine(SecuritySession session) throws TeamsException {
		// getModels asks for a connection on every call; the other readers do so only when their
		// cache has no entry.
		ConnectionObj connection = ConnectionMgr.getInstance().getConnection(FieldEngine.class.getName(), session.getTSecCtx());
		return (FieldEngine) connection.getEngine();
	}

	/** The models of a scope (e.g. "Asset"). */
	public static IdName[] getModels(String scope, SecuritySession session) throws TeamsException {
		return models.getFilteredModels(engine(session), scope);
	}

	public static Category[] getCategories(SecuritySession session) throws TeamsException {
		if (categories == null) categories = engine(session).retrieveCategories();
		return categories;
	}

	/** The categories as IdNames, by name. */
	public static IdName[] getSortedCategories(SecuritySession session) throws TeamsException {
		List<IdName> sorted = new ArrayList<IdName>();
		for (Category category : getCategories(session)) sorted.add(new IdName(category.getName(), category.getId()));
		IdName[] result = sorted.toArray(new IdName[0]);
		Arrays.sort(result, new Comparator<IdName>() {
			public int compare(IdName a, IdName b) {
				// Case-insensitive, so "alpha" precedes "Beta"; Arrays.sort is stable for objects,
				// so names that differ only in case keep the engine's order.
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return result;
	}

	/** The editable fields of a model. */
	public static FieldList getEditableFields(int modelId, SecuritySession session) throws TeamsException {
		FieldList list = fields.get(modelId);
		if (list == null) {
			FieldEngine engine = engine(session);
			list = engine.retrieveEditableFields(modelId);
			// Stored before fields, so any model found in fields already has its category map,
			// which the category overload reads without a null check.
			fieldCategories.put(modelId, engine.retrieveFieldCategories(modelId));
			fields.put(modelId, list);
		}
		return list;
	}

	/** The editable fields of a model in one category, in field id order. */
	public static Vector getEditableFields(int modelId, int categoryId, SecuritySession session) throws TeamsException {
		FieldList list = getEditableFields(modelId, session);
		Vector<Field> inCategory = new Vector<Field>();
		for (int fieldId : list.getFieldIds(true)) {
			// A field with no category gives null, which never equals the boxed id, so that field
			// is skipped instead of throwing.
			if (Integer.valueOf(categoryId).equals(fieldCategories.get(modelId).get(fieldId))) inCategory.add(list.getField(fieldId));
		}
		return inCategory;
	}
}

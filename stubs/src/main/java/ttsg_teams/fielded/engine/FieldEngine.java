package ttsg_teams.fielded.engine;

import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.LookupValue;

/**
 * Stand-in for the backend server's engine of the legacy metadata models and fields. The models
 * belong to the metadata configuration, so they come from the seed rows "model id=N;name=...;
 * scope=...", their lookup values from "lookupvalue model=N;field=N;code=...;name=...".
 */
public class FieldEngine {

	public FieldEngine(TSecCtx ctx) {
	}

	/** The models of a scope (null: every model). */
	public IdName[] retrieveModels(String scope) throws TeamsException {
		List<IdName> models = new ArrayList<IdName>();
		for (Map<String, String> row : Store.seedRows("model")) {
			if (scope == null || scope.equalsIgnoreCase(row.get("scope"))) models.add(new IdName(row.get("name"), Integer.parseInt(row.get("id"))));
		}
		return models.toArray(new IdName[0]);
	}

	/** The lookup values of the model's fields: field id (Integer) to LookupValue[]. */
	public Hashtable retrieveSearchableAndEditableLookupValuesForModel(int modelId) throws TeamsException {
		Map<Integer, List<LookupValue>> byField = new java.util.LinkedHashMap<Integer, List<LookupValue>>();
		for (Map<String, String> row : Store.seedRows("lookupvalue")) {
			if (Integer.parseInt(row.get("model")) != modelId) continue;
			Integer field = Integer.valueOf(row.get("field"));
			if (!byField.containsKey(field)) byField.put(field, new ArrayList<LookupValue>());
			byField.get(field).add(new LookupValue(row.get("code"), row.get("name")));
		}
		Hashtable<Integer, LookupValue[]> lookups = new Hashtable<Integer, LookupValue[]>();
		for (Map.Entry<Integer, List<LookupValue>> e : byField.entrySet()) lookups.put(e.getKey(), e.getValue().toArray(new LookupValue[0]));
		return lookups;
	}

	/** The categories of the seed rows "category id=N;name=...". */
	public ttsg_teams.fielded.data.Category[] retrieveCategories() throws TeamsException {
		List<ttsg_teams.fielded.data.Category> categories = new ArrayList<ttsg_teams.fielded.data.Category>();
		for (Map<String, String> row : Store.seedRows("category")) {
			categories.add(new ttsg_teams.fielded.data.Category(Integer.parseInt(row.get("id")), row.get("name")));
		}
		return categories.toArray(new ttsg_teams.fielded.data.Category[0]);
	}

	/** The editable fields of a model: the seed rows "field model=N;category=N;id=N;..." (see Field). */
	public ttsg_teams.fielded.data.FieldList retrieveEditableFields(int modelId) throws TeamsException {
		ttsg_teams.fielded.data.FieldList fields = new ttsg_teams.fielded.data.FieldList();
		for (Map<String, String> row : Store.seedRows("field")) {
			if (Integer.parseInt(row.get("model")) == modelId) fields.setField(Integer.parseInt(row.get("id")), new ttsg_teams.fielded.data.Field(row));
		}
		return fields;
	}

	/** The category of each field of the model, by field id. */
	public Map<Integer, Integer> retrieveFieldCategories(int modelId) throws TeamsException {
		Map<Integer, Integer> categories = new java.util.HashMap<Integer, Integer>();
		for (Map<String, String> row : Store.seedRows("field")) {
			if (Integer.parseInt(row.get("model")) == modelId) categories.put(Integer.valueOf(row.get("id")), Integer.valueOf(row.get("category")));
		}
		return categories;
	}
}

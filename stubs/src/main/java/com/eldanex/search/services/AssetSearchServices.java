package com.eldanex.search.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConfiguration;
import com.eldanex.search.SearchConstants;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: finds the saved searches ("searches", by id) and advanced search
 * configurations ("searchConfigurations", by id) of the store that use a model or a field.
 */
public class AssetSearchServices {

	private static final AssetSearchServices instance = new AssetSearchServices();

	public static AssetSearchServices getInstance() {
		return instance;
	}

	private final Map<Object, Search> searches = Store.map("searches");
	private final Map<Object, SearchConfiguration> configurations = Store.map("searchConfigurations");

	public List<SearchConfiguration> retrieveSearchConfigurationListByModelId(TeamsIdentifier modelId, boolean all,
			SecuritySession session) throws BaseTeamsException {
		List<SearchConfiguration> found = new ArrayList<SearchConfiguration>();
		synchronized (configurations) {
			for (SearchConfiguration c : configurations.values()) if (modelId.equals(c.getModelId())) found.add(c);
		}
		return found;
	}

	public List<SearchConfiguration> retrieveSearchConfigurationListByFieldId(TeamsIdentifier fieldId, boolean all,
			SecuritySession session) throws BaseTeamsException {
		List<SearchConfiguration> found = new ArrayList<SearchConfiguration>();
		synchronized (configurations) {
			for (SearchConfiguration c : configurations.values()) if (uses(c.getFieldIds(), fieldId)) found.add(c);
		}
		return found;
	}

	/** type is "fixed" or "user". */
	public List<Search> retrieveSavedSearchListByModelId(TeamsIdentifier modelId, String type, boolean all,
			SecuritySession session) throws BaseTeamsException {
		List<Search> found = new ArrayList<Search>();
		synchronized (searches) {
			for (Search s : searches.values()) if (type.equals(s.getType()) && modelId.equals(s.getModelId())) found.add(s);
		}
		return found;
	}

	public List<Search> retrieveSavedSearchListByFieldId(TeamsIdentifier fieldId, String type, boolean all,
			SecuritySession session) throws BaseTeamsException {
		List<Search> found = new ArrayList<Search>();
		synchronized (searches) {
			for (Search s : searches.values()) if (type.equals(s.getType()) && uses(s.getFieldIds(), fieldId)) found.add(s);
		}
		return found;
	}

	/**
	 * The saved searches of a visibility ("public" or "private"). They are saved by the end-user
	 * application, so here they come from the seed rows "savedsearch" (id, name, type).
	 */
	public Search[] retrieveSavedSearchesByType(String type, SearchConstants.SaveSearchRetrievalType retrievalType,
			SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<Search> found = new ArrayList<Search>();
		for (Map<String, String> row : Store.seedRows("savedsearch")) {
			if (!row.get("type").equalsIgnoreCase(type)) continue;
			Search search = new Search();
			search.setId(new TeamsIdentifier(row.get("id")));
			search.setName(row.get("name"));
			found.add(search);
		}
		return found.toArray(new Search[0]);
	}

	private static boolean uses(List<TeamsIdentifier> fieldIds, TeamsIdentifier fieldId) {
		return fieldIds != null && fieldIds.contains(fieldId);
	}
}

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
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.search.facet.FacetConfiguration;
import java.io.Serializable;
import java.util.Comparator;
import java.util.function.Function;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the backend server: finds the saved searches ("searches", by id) and advanced search
 * configurations ("searchConfigurations", by id) of the store that use a model or a field; keeps the
 * facet and search configurations (copies in, copies out) with a lock per configuration.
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



	/** One kind of configuration: its map, its lock map, and how to read its id and name. */
	private static final class Kind<T extends Serializable> {
		final String label;
		final Map<Long, T> items;
		final Map<Long, String> locks;
		final Function<T, TeamsNumberIdentifier> id;
		final Function<T, String> name;

		Kind(String label, String store, Function<T, TeamsNumberIdentifier> id, Function<T, String> name) {
			this.label = label;
			this.items = Store.map(store);
			this.locks = Store.map(store + "Locks");
			this.id = id;
			this.name = name;
		}

		List<T> list() {
			List<T> list = new ArrayList<T>();
			synchronized (items) {
				for (T item : items.values()) list.add(SerializationUtils.clone(item));
			}
			list.sort(Comparator.comparing(item -> name.apply(item).toLowerCase()));
			return list;
		}

		T get(TeamsNumberIdentifier key) throws BaseTeamsException {
			T item = items.get(key.asLong());
			if (item == null) throw new BaseTeamsException("error.notfound", label + " " + key + " does not exist");
			return SerializationUtils.clone(item);
		}

		synchronized void checkName(T item, Long self) throws BaseTeamsException {
			if (StringUtils.isBlank(name.apply(item))) throw new BaseTeamsException("error.name", label + " name must be provided");
			synchronized (items) {
				for (Map.Entry<Long, T> other : items.entrySet()) {
					if (!other.getKey().equals(self) && name.apply(other.getValue()).equalsIgnoreCase(name.apply(item).trim())) {
						throw new BaseTeamsException("error.duplicate", label + " \"" + name.apply(item) + "\" already exists");
					}
				}
			}
		}

		synchronized void lock(TeamsNumberIdentifier key, SecuritySession session) throws BaseTeamsException {
			get(key);
			String holder = locks.get(key.asLong());
			if (holder != null && !holder.equals(session.getUserId().asString())) {
				throw new BaseTeamsException("error.locked", label + " " + key + " is locked by another user");
			}
			locks.put(key.asLong(), session.getUserId().asString());
		}

		void checkLock(TeamsNumberIdentifier key, SecuritySession session) throws BaseTeamsException {
			if (!session.getUserId().asString().equals(locks.get(key.asLong()))) {
				throw new BaseTeamsException("error.notlocked", label + " " + key + " must be locked first");
			}
		}
	}

	private final Kind<FacetConfiguration> facets = new Kind<FacetConfiguration>("Facet Configuration", "facetConfigurations",
			FacetConfiguration::getId, FacetConfiguration::getName);
	private final Kind<SearchConfiguration> searchConfigurations = new Kind<SearchConfiguration>("Search Configuration", "searchConfigurations",
			SearchConfiguration::getId, SearchConfiguration::getName);

	public List<FacetConfiguration> retrieveFacetConfigurationList(boolean withFields, SecuritySession session) throws BaseTeamsException {
		List<FacetConfiguration> list = facets.list();
		if (!withFields) for (FacetConfiguration item : list) item.setFacetFieldRequestList(null);
		return list;
	}

	public FacetConfiguration retrieveFacetConfigurationById(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		return facets.get(id);
	}

	public void createFacetConfiguration(FacetConfiguration config, SecuritySession session) throws BaseTeamsException {
		synchronized (facets) {
			facets.checkName(config, null);
			config.setId(new TeamsNumberIdentifier(Store.nextId()));
			facets.items.put(config.getId().asLong(), SerializationUtils.clone(config));
		}
	}

	public void updateFacetConfiguration(FacetConfiguration config, SecuritySession session) throws BaseTeamsException {
		synchronized (facets) {
			facets.get(config.getId());
			facets.checkLock(config.getId(), session);
			facets.checkName(config, config.getId().asLong());
			facets.items.put(config.getId().asLong(), SerializationUtils.clone(config));
		}
	}

	public void lockFacetConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		facets.lock(id, session);
	}

	public void unlockFacetConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		facets.locks.remove(id.asLong(), session.getUserId().asString());
	}

	/** Refused while a search configuration uses it. */
	public void deleteFacetConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		synchronized (facets) {
			facets.get(id);
			facets.checkLock(id, session);
			for (SearchConfiguration search : searchConfigurations.list()) {
				if (id.equals(search.getFacetConfigurationId())) {
					throw new BaseTeamsException("error.inuse", "Facet Configuration " + id + " is used by Search Configuration \"" + search.getName() + "\"");
				}
			}
			facets.items.remove(id.asLong());
			facets.locks.remove(id.asLong());
		}
	}

	public List<SearchConfiguration> retrieveSearchConfigurationList(boolean withFields, SecuritySession session) throws BaseTeamsException {
		return searchConfigurations.list();
	}

	public SearchConfiguration retrieveSearchConfigurationById(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		return searchConfigurations.get(id);
	}

	public void createSearchConfiguration(SearchConfiguration config, SecuritySession session) throws BaseTeamsException {
		synchronized (searchConfigurations) {
			searchConfigurations.checkName(config, null);
			config.setFieldIds(usedFields(config));
			config.setId(new TeamsNumberIdentifier(Store.nextId()));
			searchConfigurations.items.put(config.getId().asLong(), SerializationUtils.clone(config));
		}
	}

	public void updateSearchConfiguration(SearchConfiguration config, SecuritySession session) throws BaseTeamsException {
		synchronized (searchConfigurations) {
			searchConfigurations.get(config.getId());
			searchConfigurations.checkLock(config.getId(), session);
			searchConfigurations.checkName(config, config.getId().asLong());
			config.setFieldIds(usedFields(config));
			searchConfigurations.items.put(config.getId().asLong(), SerializationUtils.clone(config));
		}
	}

	public void lockSearchConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		searchConfigurations.lock(id, session);
	}

	public void unlockSearchConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		searchConfigurations.locks.remove(id.asLong(), session.getUserId().asString());
	}

	public void deleteSearchConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		synchronized (searchConfigurations) {
			searchConfigurations.get(id);
			searchConfigurations.checkLock(id, session);
			searchConfigurations.items.remove(id.asLong());
			searchConfigurations.locks.remove(id.asLong());
		}
	}

	/** The fields a configuration uses: its candidates and the fields of its conditions (a table's columns by their own ids). */
	private static List<TeamsIdentifier> usedFields(SearchConfiguration config) {
		List<TeamsIdentifier> used = new ArrayList<TeamsIdentifier>();
		for (String id : config.getCandidateFieldIds()) used.add(new TeamsIdentifier(id));
		List<SearchConfiguration.FixedField> fixed = new ArrayList<SearchConfiguration.FixedField>(config.getFixedFields());
		for (int i = 0; i < fixed.size(); i++) {
			used.add(new TeamsIdentifier(fixed.get(i).getFieldId().substring(fixed.get(i).getFieldId().indexOf(']') + 1)));
			fixed.addAll(fixed.get(i).getChildren());
		}
		return used;
	}

	/**
	 * Runs a search over the assets of the store: scalar conditions on the asset id, name and
	 * content status match when the field contains the value (any case); "and" and "or" join them
	 * from left to right. The ids found, from offset on, at most count of them (count 0: all).
	 */
	public com.eldanex.search.SearchPagedResult runPagedAssetSearch(Search search, int offset, int count, SecuritySession session)
			throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<com.eldanex.asset.AssetIdentifier> found = new ArrayList<com.eldanex.asset.AssetIdentifier>();
		Map<String, com.eldanex.asset.Asset> assets = com.eldanex.asset.services.AssetServices.assets();
		synchronized (assets) {
			for (com.eldanex.asset.Asset asset : assets.values()) {
				Boolean match = null;
				for (com.eldanex.search.SearchCondition condition : search.getConditions()) {
					boolean each = matches(asset, (com.eldanex.search.SearchScalarCondition) condition);
					match = match == null ? each : "or".equalsIgnoreCase(condition.getRelationalOperator()) ? match || each : match && each;
				}
				if (match == null || match) found.add(asset.getAssetId());
			}
		}
		int to = count == 0 ? found.size() : Math.min(found.size(), offset + count);
		return new com.eldanex.search.SearchPagedResult(new ArrayList<com.eldanex.asset.AssetIdentifier>(found.subList(Math.min(offset, to), to)));
	}

	private static boolean matches(com.eldanex.asset.Asset asset, com.eldanex.search.SearchScalarCondition condition) {
		Object field = condition.getFieldId();
		String text = com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID.equals(field) ? asset.getAssetId().asString()
				: com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME.equals(field) ? asset.getName() : asset.getContentState();
		return text != null && text.toLowerCase().contains(String.valueOf(condition.getValue()).toLowerCase());
	}
}

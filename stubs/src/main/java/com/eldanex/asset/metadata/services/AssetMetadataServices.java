package com.eldanex.asset.metadata.services;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataValue;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the metadata values of assets, kept in the store by asset id
 * and field id. Saving needs the asset locked by the session's user.
 */
public class AssetMetadataServices {

	private static final AssetMetadataServices instance = new AssetMetadataServices();

	public static AssetMetadataServices getInstance() {
		return instance;
	}

	public static Map<AssetIdentifier, Map<TeamsIdentifier, List<String>>> metadata() {
		return Store.map("assetMetadata");
	}

	/** One collection per asset with the requested fields and their current values. */
	public MetadataCollection[] retrieveMetadataForAssets(AssetIdentifier[] assetIds, TeamsIdentifier[] fieldIds, Object loadRequest,
			SecuritySession session) throws BaseTeamsException {
		MetadataCollection[] collections = new MetadataCollection[assetIds.length];
		for (int i = 0; i < assetIds.length; i++) {
			AssetServices.getInstance().retrieveAsset(assetIds[i], null, session);
			Map<TeamsIdentifier, List<String>> stored = metadata().get(assetIds[i]);
			collections[i] = new MetadataCollection();
			for (TeamsIdentifier fieldId : fieldIds) {
				MetadataTableField field = new MetadataTableField();
				field.setId(fieldId);
				if (stored != null && stored.get(fieldId) != null) {
					for (String v : stored.get(fieldId)) {
						MetadataValue value = new MetadataValue();
						value.setValue(v);
						field.addValue(value);
					}
				}
				collections[i].addField(field);
			}
		}
		return collections;
	}

	public void saveMetadataForAssets(AssetIdentifier[] assetIds, MetadataField[] fields, SecuritySession session) throws BaseTeamsException {
		for (AssetIdentifier assetId : assetIds) {
			AssetServices.getInstance().retrieveAsset(assetId, null, session);
			if (!session.getLoginName().equals(AssetServices.metadataLockOwner(assetId))) {
				throw new BaseTeamsException("message.error.asset.not-locked", "The asset " + assetId + " is not locked by the user.");
			}
			Map<TeamsIdentifier, List<String>> stored = new LinkedHashMap<TeamsIdentifier, List<String>>();
			if (metadata().get(assetId) != null) stored.putAll(metadata().get(assetId));
			for (MetadataField field : fields) {
				List<String> values = new ArrayList<String>();
				for (MetadataValue value : ((MetadataTableField) field).getValues()) values.add(value.getValue());
				stored.put(((MetadataTableField) field).getId(), values);
			}
			metadata().put(assetId, stored);
		}
	}
}

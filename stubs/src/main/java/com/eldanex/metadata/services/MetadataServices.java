/*
 * Answers metadata queries by merging the applied configuration from MetadataAdminServices with
 * seed rows read through Store. The built-in fields are built once into the shared
 * "metadataFields" store map under that map's lock, and every later call reuses them. Each field
 * lookup rebuilds an id-keyed map on every call, and seed fields replace configuration fields that
 * share an id. Cascading levels and values are read from seed rows alone. Lookups by object type
 * swap a model's field groups for configured groups with the same id.
 */
package com.eldanex.metadata.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.MetadataElement;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: reads the metadata of the applied metadata configuration. The
 * server's built-in fields (a model no editor creates) come from the seed rows "metadatafield id=;prompt=;type=;model=" (optional
 * table=;tableid= for a table column, domain= for a lookup domain, cascade= for a cascading group),
 * their lookup values from "domainvalue domain=;code=;display=", cascading groups from
 * "cascadinglevel group=;level=;prompt=;domain=" and "cascadingvalue group=;path=v1^v2".
 */
public class MetadataServices {

	private static final MetadataServices instance = new MetadataServices();

	public static MetadataServices getInstance() {
		return instance;
	}

	/** The models of the applied configuration, then the server's own (seed) models. */
	public MetadataModel[] retrieveAllModels(SecuritySession session) throws BaseTeamsException {
		MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, true);
		List<MetadataModel> models = new ArrayList<MetadataModel>();
		if (config.getModels() != null) for (MetadataModel model : config.getModels()) models.add(model);
		Map<String, List<MetadataField>> seedModels = new LinkedHashMap<String, List<MetadataField>>();
		for (Map<String, String> row : Store.seedRows("metadatafield")) {
			if (!seedModels.containsKey(row.get("model"))) seedModels.put(row.get("model"), new ArrayList<MetadataField>());
			seedModels.get(row.get("model")).add(seedFields().get(row.get("id")));
		}
		for (Map.Entry<String, List<MetadataField>> seed : seedModels.entrySet()) {
			MetadataCategory group = new MetadataCategory();
			group.setId(new TeamsIdentifier(seed.getKey()));
			group.setName(seed.getKey());
			group.setMetadataElementList(new ArrayList<MetadataElement>(seed.getValue()));
			MetadataModel model = new MetadataModel();
			model.setId(new TeamsIdentifier(seed.getKey()));
			model.setName(seed.getKey());
			model.setCategories(new MetadataCategory[] { group });
			models.add(model);
		}
		return models.toArray(new MetadataModel[0]);
	}

	private static Map<String, MetadataField> seedFields() {
		Map<String, MetadataField> fields = Store.map("metadataFields");
		synchronized (fields) {
			if (fields.isEmpty()) {
				for (Map<String, String> row : Store.seedRows("metadatafield")) {
					MetadataField field;
					if (row.get("table") != null) {
						MetadataTableField column = new MetadataTableField();
						column.setParentTableName(row.get("table"));
						column.setParentTableId(new TeamsIdentifier(row.get("tableid")));
						field = column;
					} else {
						field = new MetadataField();
					}
					field.setId(new TeamsIdentifier(row.get("id")));
					field.setPrompt(row.get("prompt"));
					field.setDataType(row.get("type"));
					field.setEnabled(true);
					field.setSearchable(true);
					field.setFacetable(true);
					field.setDomained(row.get("domain") != null);
					if (row.get("domain") != null) field.setDomainId(new TeamsIdentifier(row.get("domain")));
					if (row.get("cascade") != null) field.setCascadingGroupId(new TeamsIdentifier(row.get("cascade")));
					fields.put(row.get("id"), field);
				}
			}
			return fields;
		}
	}

	/** Every field, by id: those of the applied configuration (its models, scalar fields and tables), then the seed's. */
	private static Map<String, MetadataField> fields(SecuritySession session) throws BaseTeamsException {
		Map<String, MetadataField> all = new LinkedHashMap<String, MetadataField>();
		MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, true);
		List<MetadataField[]> groups = new ArrayList<MetadataField[]>();
		if (config.getModels() != null) for (MetadataModel model : config.getModels()) groups.add(model.getAllMetadataFields());
		groups.add(config.getAllScalarMetadataFields());
		if (config.getAllMetadataTables() != null) for (MetadataTable table : config.getAllMetadataTables()) groups.add(table.getAllMetadataFields());
		for (MetadataField[] group : groups) {
			if (group != null) for (MetadataField field : group) all.put(field.getId().asString(), field);
		}
		synchronized (seedFields()) {
			all.putAll(seedFields());
		}
		return all;
	}

	public MetadataField[] retrieveAllFields(SecuritySession session) throws BaseTeamsException {
		return fields(session).values().toArray(new MetadataField[0]);
	}

	/** The fields of the ids that exist, in the order asked. */
	public MetadataField[] retrieveFieldsByIds(TeamsIdentifier[] ids, SecuritySession session) throws BaseTeamsException {
		Map<String, MetadataField> all = fields(session);
		List<MetadataField> found = new ArrayList<MetadataField>();
		for (TeamsIdentifier id : ids) {
			if (all.get(id.asString()) != null) found.add(all.get(id.asString()));
		}
		return found.toArray(new MetadataField[0]);
	}

	/** The values of a lookup domain: a domain of the custom tables, else the seed's. */
	public DomainValue[] retrieveDomainValues(TeamsIdentifier domainId, SecuritySession session) throws BaseTeamsException {
		if (MetadataAdminServices.getInstance().retrieveLookupDomainById(domainId, session) != null) {
			return MetadataAdminServices.getInstance().retrieveAllDomainValuesForDomain(domainId, session).toArray(new DomainValue[0]);
		}
		List<DomainValue> values = new ArrayList<DomainValue>();
		for (Map<String, String> row : Store.seedRows("domainvalue")) {
			if (!row.get("domain").equals(domainId.asString())) continue;
			DomainValue value = new DomainValue(row.get("code"), row.get("display"));
			value.setFieldValue(row.get("code"));
			values.add(value);
		}
		return values.toArray(new DomainValue[0]);
	}

	/** The cascading group of each given field that has one, keyed by the field id. */
	public Map<TeamsIdentifier, CascadingGroup> retrieveCascadingGroupForMetadataField(List<TeamsIdentifier> fieldIds,
			SecuritySession session) throws BaseTeamsException {
		Map<String, MetadataField> all = fields(session);
		Map<TeamsIdentifier, CascadingGroup> groups = new LinkedHashMap<TeamsIdentifier, CascadingGroup>();
		for (TeamsIdentifier fieldId : fieldIds) {
			MetadataField field = all.get(fieldId.asString());
			if (field == null || field.getCascadingGroupId() == null) continue;
			Map<Integer, CascadingElement> levels = new LinkedHashMap<Integer, CascadingElement>();
			for (Map<String, String> row : Store.seedRows("cascadinglevel")) {
				if (row.get("group").equals(field.getCascadingGroupId().asString())) {
					CascadingElement level = new CascadingElement();
					level.setPrompt(row.get("prompt"));
					level.setDomainId(new TeamsIdentifier(row.get("domain")));
					levels.put(Integer.valueOf(row.get("level")), level);
				}
			}
			CascadingGroup group = new CascadingGroup();
			group.setId(field.getCascadingGroupId());
			group.setElementMap(levels);
			groups.put(fieldId, group);
		}
		return groups;
	}

	public List<CascadingDomainValue> retrieveValuesForCascadingGroup(TeamsIdentifier groupId, SecuritySession session)
			throws BaseTeamsException {
		List<CascadingDomainValue> values = new ArrayList<CascadingDomainValue>();
		for (Map<String, String> row : Store.seedRows("cascadingvalue")) {
			if (!row.get("group").equals(groupId.asString())) continue;
			CascadingDomainValue value = new CascadingDomainValue();
			value.setFieldValue(row.get("path"));
			String[] path = row.get("path").split("\\^");
			for (int i = 0; i < path.length; i++) {
				DomainValue level = new DomainValue(path[i], path[i]);
				level.setFieldValue(path[i]);
				value.getElementValues().put(i + 1, level);
			}
			values.add(value);
		}
		return values;
	}

	/** The applied models of the object type (ASSET, FOLDER), with their field groups as applied. */
	public List<MetadataModel> retrieveModelsByObjectType(String objectType, SecuritySession session) throws BaseTeamsException {
		MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, true);
		Map<TeamsIdentifier, MetadataCategory> categories = new HashMap<TeamsIdentifier, MetadataCategory>();
		for (MetadataCategory category : config.getCategories() == null ? new MetadataCategory[0] : config.getCategories()) {
			categories.put(category.getId(), category);
		}
		List<MetadataModel> models = new ArrayList<MetadataModel>();
		for (MetadataModel model : retrieveAllModels(session)) {
			if (!objectType.equalsIgnoreCase(model.getObjectType())) continue;
			List<MetadataCategory> applied = new ArrayList<MetadataCategory>();
			for (MetadataCategory category : model.getCategories()) {
				applied.add(categories.containsKey(category.getId()) ? categories.get(category.getId()) : category);
			}
			model.setCategories(applied.toArray(new MetadataCategory[0]));
			models.add(model);
		}
		return models;
	}

	/** The field groups of the applied configuration, then the server's own (seed) ones. */
	public MetadataCategory[] retrieveAllCategories(SecuritySession session) throws BaseTeamsException {
		MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, true);
		Map<String, MetadataCategory> all = new LinkedHashMap<String, MetadataCategory>();
		if (config.getCategories() != null) for (MetadataCategory group : config.getCategories()) all.put(group.getId().asString(), group);
		for (MetadataModel model : retrieveAllModels(session)) {
			if (model.getCategories() != null) for (MetadataCategory group : model.getCategories()) all.putIfAbsent(group.getId().asString(), group);
		}
		return all.values().toArray(new MetadataCategory[0]);
	}

	public MetadataCategory retrieveCategoryById(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		for (MetadataCategory category : retrieveAllCategories(session)) {
			if (category.getId().equals(id)) return category;
		}
		throw new BaseTeamsException("message.error.metadata.category.notfound", "No field group " + id);
	}
}

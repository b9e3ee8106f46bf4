package com.eldanex.metadata.admin.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.CategoryEditPermission;
import com.eldanex.metadata.DomainEditPermission;
import com.eldanex.metadata.ExtMetaDatasource;
import com.eldanex.metadata.MetaTableEditPermission;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.MetadataCategoryFieldMap;
import com.eldanex.metadata.MetadataElement;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataFieldEditPermission;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.ModelEditPermission;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.MetadataEdittype;
import com.eldanex.metadata.admin.ModelObjectType;
import com.eldanex.metadata.validation.MetadataValidationMessage;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.security.field.services.FieldRestrictionServices;
import com.eldanex.standin.Store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the metadata configuration service. The live configuration and
 * the pending one (work in progress, WIP) are kept in the store's "metadataConfiguration" map; the
 * first change copies the live configuration into a pending one, every read and change goes to the
 * pending one while it exists, apply makes it the live one and revert drops it. Callers get copies,
 * so nothing changes until a save. {@link MetadataAdminServices} reads and writes the same two
 * configurations as one whole (its XML form). The reference data (database tables, data and edit types, object
 * types, external sources, field restrictions) comes from the seed rows "mdtable", "mddatatype",
 * "mdedittype", "mdobjecttype", "mdsource" and "fieldrestriction" (read by FieldRestrictionServices); the database tables also take
 * in the custom tables that {@link MetadataAdminServices} keeps.
 */
public class MetadataConfigurationServices {

	private static final MetadataConfigurationServices instance = new MetadataConfigurationServices();

	/** One whole configuration, each kind of element by id. */
	private static class Configuration implements Serializable {
		private static final long serialVersionUID = 1L;
		final Map<String, MetadataModel> models = new LinkedHashMap<String, MetadataModel>();
		final Map<String, MetadataCategory> categories = new LinkedHashMap<String, MetadataCategory>();
		final Map<String, MetadataField> fields = new LinkedHashMap<String, MetadataField>();
		final Map<String, MetadataTable> tables = new LinkedHashMap<String, MetadataTable>();
		final Map<String, LookupDomain> domains = new LinkedHashMap<String, LookupDomain>();
		final Map<String, CascadingGroup> cascadingGroups = new LinkedHashMap<String, CascadingGroup>();
	}

	public static MetadataConfigurationServices getInstance() {
		return instance;
	}

	private static Map<String, Configuration> configurations() {
		return Store.map("metadataConfiguration");
	}

	/** The applied configuration, which the rest of the server uses. */
	static synchronized Configuration live() {
		Configuration live = configurations().get("live");
		if (live == null) {
			live = new Configuration();
			configurations().put("live", live);
		}
		return live;
	}

	/** The configuration the editor reads: the pending one, else the live one. */
	private static synchronized Configuration current() {
		Configuration wip = configurations().get("wip");
		return wip != null ? wip : live();
	}

	/** The pending configuration, started as a copy of the live one. */
	private static synchronized Configuration wip() {
		Configuration wip = configurations().get("wip");
		if (wip == null) {
			wip = copy(live());
			configurations().put("wip", wip);
		}
		return wip;
	}

	@SuppressWarnings("unchecked")
	static <T> T copy(T object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Can't copy " + object, e);
		}
	}

	private static <T> T found(T element, String kind, TeamsIdentifier id) throws BaseTeamsException {
		if (element == null) throw new BaseTeamsException("message.error.metadata.notfound", "No " + kind + " with the id \"" + id + "\".");
		return copy(element);
	}

	/** Checks the id of a saved element against the ones there are; returns the id. */
	private static String checkId(Map<String, ?> elements, TeamsIdentifier id, boolean isNew, String kind) throws BaseTeamsException {
		String key = id == null ? null : id.asString();
		if (empty(key)) throw new BaseTeamsException("message.error.metadata.id", "The " + kind + " id must not be empty.");
		if (isNew && elements.containsKey(key)) throw new BaseTeamsException("message.error.metadata.duplicate", "A " + kind + " with the id \"" + key + "\" already exists.");
		if (!isNew && !elements.containsKey(key)) throw new BaseTeamsException("message.error.metadata.notfound", "No " + kind + " with the id \"" + key + "\".");
		return key;
	}

	private static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static void checkName(String name, String kind) throws BaseTeamsException {
		if (empty(name)) throw new BaseTeamsException("message.error.metadata.name", "The " + kind + " must not be empty.");
	}

	private static void remove(Map<String, ?> elements, TeamsIdentifier id, String kind, String usedBy) throws BaseTeamsException {
		if (!elements.containsKey(id.asString())) throw new BaseTeamsException("message.error.metadata.notfound", "No " + kind + " with the id \"" + id + "\".");
		if (usedBy != null) throw new BaseTeamsException("message.error.metadata.inuse", "The " + kind + " \"" + id + "\" is used by " + usedBy + " and can't be deleted.");
		elements.remove(id.asString());
	}

	// ---- the pending configuration

	public synchronized List<MetadataValidationMessage> validateMetadataConfigurationsWIP(SecuritySession session) throws BaseTeamsException {
		Configuration conf = current();
		List<MetadataValidationMessage> messages = new ArrayList<MetadataValidationMessage>();
		for (MetadataModel model : conf.models.values()) {
			if (model.getCategories().length == 0) messages.add(new MetadataValidationMessage("Model \"" + model.getId() + "\" has no field groups."));
		}
		for (MetadataCategory category : conf.categories.values()) {
			if (category.getMetadataElementList().isEmpty()) messages.add(new MetadataValidationMessage("Field group \"" + category.getId() + "\" has no fields."));
		}
		Map<String, String> ids = new HashMap<String, String>();
		List<MetadataField> allFields = new ArrayList<MetadataField>(conf.fields.values());
		for (MetadataField field : conf.fields.values()) ids.put(field.getId().asString(), "field");
		for (MetadataTable table : conf.tables.values()) {
			String place = "tabular field \"" + table.getId() + "\"";
			if (table.getTableFields().length == 0) messages.add(new MetadataValidationMessage("Tabular field \"" + table.getId() + "\" has no columns."));
			String was = ids.put(table.getId().asString(), place);
			if (was != null) messages.add(new MetadataValidationMessage("The id \"" + table.getId() + "\" is used more than once: " + was + " and " + place + "."));
			for (MetadataTableField column : table.getTableFields()) {
				was = ids.put(column.getId().asString(), "a column of " + place);
				if (was != null) messages.add(new MetadataValidationMessage("The id \"" + column.getId() + "\" is used more than once: " + was + " and a column of " + place + "."));
				allFields.add(column);
			}
		}
		for (MetadataField field : allFields) {
			String editType = String.valueOf(field.getEditType());
			if (Arrays.asList("COMBO", "COMBO_NOTNULL", "TYPE_AHEAD").contains(editType)
					&& (field.getDomainId() == null || !conf.domains.containsKey(field.getDomainId().asString()))) {
				messages.add(new MetadataValidationMessage("Field \"" + field.getId() + "\" has the edit type " + editType + " but no existing lookup domain."));
			}
			if (editType.startsWith("CASCADING") && (field.getCascadingGroupId() == null || !conf.cascadingGroups.containsKey(field.getCascadingGroupId().asString()))) {
				messages.add(new MetadataValidationMessage("Field \"" + field.getId() + "\" has the edit type " + editType + " but no existing cascading group."));
			}
		}
		return messages;
	}

	/** Makes the pending configuration the live one; refused while its validation finds faults. */
	public synchronized void applyMetadataConfigurationsWIP(SecuritySession session) throws BaseTeamsException {
		List<MetadataValidationMessage> messages = validateMetadataConfigurationsWIP(session);
		if (!messages.isEmpty()) throw new BaseTeamsException("message.error.metadata.invalid", "The metadata configuration is not valid: " + messages);
		Configuration wip = configurations().remove("wip");
		if (wip != null) configurations().put("live", wip);
	}

	public synchronized void revertMetadataConfigurationsWIP(SecuritySession session) throws BaseTeamsException {
		configurations().remove("wip");
	}

	// ---- models

	public synchronized MetadataModel[] retrieveAllMetadataModels(SecuritySession session, boolean live, boolean loadCategories) throws BaseTeamsException {
		return copy(current().models.values().toArray(new MetadataModel[0]));
	}

	public synchronized ModelEditPermission[] retrieveMRDModelEditPermissions(SecuritySession session) throws BaseTeamsException {
		List<ModelEditPermission> permissions = new ArrayList<ModelEditPermission>();
		for (MetadataModel model : current().models.values()) permissions.add(new ModelEditPermission(model.getId(), true));
		return permissions.toArray(new ModelEditPermission[0]);
	}

	public ModelObjectType[] retrieveMRDModelObjectTypes(SecuritySession session) throws BaseTeamsException {
		List<ModelObjectType> types = new ArrayList<ModelObjectType>();
		for (Map<String, String> row : Store.seedRows("mdobjecttype")) types.add(new ModelObjectType(row.get("name")));
		return types.toArray(new ModelObjectType[0]);
	}

	public synchronized List<String> retrieveAllMetadataModelIds(SecuritySession session, boolean live) throws BaseTeamsException {
		return new ArrayList<String>(current().models.keySet());
	}

	public synchronized MetadataModel retrieveMetadataModelById(SecuritySession session, TeamsIdentifier id, boolean live) throws BaseTeamsException {
		return found(current().models.get(id.asString()), "model", id);
	}

	public synchronized List<String> retrieveMetadataModelCategoryIds(SecuritySession session, TeamsIdentifier id, boolean live) throws BaseTeamsException {
		List<String> ids = new ArrayList<String>();
		for (MetadataCategory category : found(current().models.get(id.asString()), "model", id).getCategories()) ids.add(category.getId().asString());
		return ids;
	}

	public synchronized void saveMetadataModelWIP(SecuritySession session, MetadataModel model, boolean isNew) throws BaseTeamsException {
		String id = checkId(current().models, model.getId(), isNew, "model");
		checkName(model.getName(), "model name");
		wip().models.put(id, copy(model));
	}

	public synchronized void deleteMetadataModelByIdWIP(SecuritySession session, TeamsIdentifier id) throws BaseTeamsException {
		remove(wip().models, id, "model", null);
	}

	// ---- field groups

	public synchronized MetadataCategory[] retrieveAllCategories(SecuritySession session, boolean live) throws BaseTeamsException {
		return copy(current().categories.values().toArray(new MetadataCategory[0]));
	}

	public synchronized CategoryEditPermission[] retrieveMRDCategoryEditPermissions(SecuritySession session) throws BaseTeamsException {
		List<CategoryEditPermission> permissions = new ArrayList<CategoryEditPermission>();
		for (MetadataCategory category : current().categories.values()) permissions.add(new CategoryEditPermission(category.getId(), true));
		return permissions.toArray(new CategoryEditPermission[0]);
	}

	public synchronized List<String> retrieveAllCategoryIds(SecuritySession session, boolean live) throws BaseTeamsException {
		return new ArrayList<String>(current().categories.keySet());
	}

	public synchronized MetadataCategory retrieveCategoryById(SecuritySession session, TeamsIdentifier id, boolean live) throws BaseTeamsException {
		return found(current().categories.get(id.asString()), "field group", id);
	}

	/** The ids of the group's scalar fields and of the columns of its tabular fields. */
	public synchronized List<String> retrieveCategoryFieldIds(SecuritySession session, TeamsIdentifier id, boolean live) throws BaseTeamsException {
		Configuration conf = current();
		List<String> ids = new ArrayList<String>();
		for (MetadataElement element : found(conf.categories.get(id.asString()), "field group", id).getMetadataElementList()) {
			MetadataTable table = conf.tables.get(element.getId().asString());
			if (!(element instanceof MetadataTable)) ids.add(element.getId().asString());
			else if (table != null) for (MetadataTableField column : table.getTableFields()) ids.add(column.getId().asString());
		}
		return ids;
	}

	public synchronized void saveCategoryWIP(SecuritySession session, MetadataCategory category, boolean isNew) throws BaseTeamsException {
		String id = checkId(current().categories, category.getId(), isNew, "field group");
		checkName(category.getName(), "field group name");
		wip().categories.put(id, copy(category));
	}

	public synchronized void deleteCategoryByIdWIP(SecuritySession session, TeamsIdentifier id) throws BaseTeamsException {
		String usedBy = null;
		for (MetadataModel model : current().models.values()) {
			for (MetadataCategory category : model.getCategories()) if (category.getId().equals(id)) usedBy = "the model \"" + model.getId() + "\"";
		}
		remove(wip().categories, id, "field group", usedBy);
	}

	/** The field group that holds the element, as words, or null. */
	private static String groupOf(TeamsIdentifier id) {
		for (MetadataCategory category : current().categories.values()) {
			for (MetadataElement element : category.getMetadataElementList()) if (element.getId().equals(id)) return "the field group \"" + category.getId() + "\"";
		}
		return null;
	}

	// ---- scalar fields

	public synchronized MetadataField[] retrieveAllScalarFields(SecuritySession session, boolean live) throws BaseTeamsException {
		return copy(current().fields.values().toArray(new MetadataField[0]));
	}

	public synchronized MetadataFieldEditPermission[] retrieveMRDMetadataFieldEditPermissions(SecuritySession session) throws BaseTeamsException {
		List<MetadataFieldEditPermission> permissions = new ArrayList<MetadataFieldEditPermission>();
		for (MetadataField field : current().fields.values()) permissions.add(new MetadataFieldEditPermission(field.getId(), true));
		return permissions.toArray(new MetadataFieldEditPermission[0]);
	}

	public synchronized List<String> retrieveAllScalarFieldIds(SecuritySession session, boolean live) throws BaseTeamsException {
		return new ArrayList<String>(current().fields.keySet());
	}

	public synchronized MetadataField retrieveScalarFieldById(SecuritySession session, TeamsIdentifier id, boolean live) throws BaseTeamsException {
		return found(current().fields.get(id.asString()), "field", id);
	}

	public synchronized void saveScalarFieldWIP(SecuritySession session, MetadataField field, boolean isNew) throws BaseTeamsException {
		String id = checkId(current().fields, field.getId(), isNew, "field");
		checkName(field.getName(), "field name");
		if (empty(field.getColumnName())) throw new BaseTeamsException("message.error.metadata.column", "The field \"" + id + "\" needs a column.");
		wip().fields.put(id, copy(field));
	}

	public synchronized void deleteScalarFieldByIdWIP(SecuritySession session, TeamsIdentifier id) throws BaseTeamsException {
		remove(wip().fields, id, "field", groupOf(id));
	}

	// ---- tabular fields

	public synchronized MetadataTable[] retrieveAllMetadataTables(SecuritySession session, boolean live) throws BaseTeamsException {
		return copy(current().tables.values().toArray(new MetadataTable[0]));
	}

	public synchronized MetaTableEditPermission[] retrieveMRDMetadataTableEditPermissions(SecuritySession session) throws BaseTeamsException {
		List<MetaTableEditPermission> permissions = new ArrayList<MetaTableEditPermission>();
		for (MetadataTable table : current().tables.values()) permissions.add(new MetaTableEditPermission(table.getId(), true));
		return permissions.toArray(new MetaTableEditPermission[0]);
	}

	public synchronized List<String> retrieveAllMetadataTableIds(SecuritySession session, boolean live) throws BaseTeamsException {
		return new ArrayList<String>(current().tables.keySet());
	}

	public synchronized MetadataTable retrieveMetadataTableById(SecuritySession session, TeamsIdentifier id, boolean live) throws BaseTeamsException {
		return found(current().tables.get(id.asString()), "tabular field", id);
	}

	public synchronized void saveMetadataTableWIP(SecuritySession session, MetadataTable table, boolean isNew) throws BaseTeamsException {
		String id = checkId(current().tables, table.getId(), isNew, "tabular field");
		checkName(table.getName(), "tabular field name");
		List<String> columnIds = new ArrayList<String>();
		for (MetadataTableField column : table.getTableFields()) {
			String columnId = column.getId() == null ? "" : column.getId().asString();
			if (columnId.trim().isEmpty() || columnIds.contains(columnId)) {
				throw new BaseTeamsException("message.error.metadata.column", "Each column of the tabular field \"" + id + "\" needs an id of its own.");
			}
			columnIds.add(columnId);
		}
		wip().tables.put(id, copy(table));
	}

	public synchronized void deleteMetadataTableByIdWIP(SecuritySession session, TeamsIdentifier id) throws BaseTeamsException {
		remove(wip().tables, id, "tabular field", groupOf(id));
	}

	// ---- reference data

	/** The given tables of a kind (seed rows), then the custom tables of that kind. */
	static DatabaseTable[] databaseTables(String kind) {
		List<DatabaseTable> tables = givenTables(kind);
		tables.addAll(MetadataAdminServices.getInstance().customTables(kind));
		return tables.toArray(new DatabaseTable[0]);
	}

	/** The given tables of a kind: the seed rows "mdtable". */
	static List<DatabaseTable> givenTables(String kind) {
		List<DatabaseTable> tables = new ArrayList<DatabaseTable>();
		for (Map<String, String> row : Store.seedRows("mdtable")) {
			if (!kind.equals(row.get("kind"))) continue;
			List<DatabaseColumn> columns = new ArrayList<DatabaseColumn>();
			for (String column : row.get("columns").split(",")) {
				String[] nameType = column.split(":");
				columns.add(new DatabaseColumn(nameType[0], nameType[1]));
			}
			tables.add(new DatabaseTable(row.get("name"), columns.toArray(new DatabaseColumn[0])));
		}
		return tables;
	}

	public DatabaseTable[] retrieveMRDNonTabularMetadataTables(SecuritySession session, boolean all) throws BaseTeamsException {
		return databaseTables("nontabular");
	}

	public DatabaseTable[] retrieveMRDTabularMetadataTables(SecuritySession session, boolean all) throws BaseTeamsException {
		return databaseTables("tabular");
	}

	public DatabaseTable[] retrieveMRDLookupDomainTables(SecuritySession session) throws BaseTeamsException {
		return databaseTables("lookup");
	}

	public DatabaseTable[] retrieveMRDCascadingGroupTables(SecuritySession session) throws BaseTeamsException {
		return databaseTables("cascading");
	}

	public MetadataDatatype[] retrieveMRDMetadataDataTypes(SecuritySession session) throws BaseTeamsException {
		List<MetadataDatatype> types = new ArrayList<MetadataDatatype>();
		for (Map<String, String> row : Store.seedRows("mddatatype")) types.add(new MetadataDatatype(row.get("name")));
		return types.toArray(new MetadataDatatype[0]);
	}

	public MetadataEdittype[] retrieveMRDMetadataEditTypes(SecuritySession session) throws BaseTeamsException {
		List<MetadataEdittype> types = new ArrayList<MetadataEdittype>();
		for (Map<String, String> row : Store.seedRows("mdedittype")) types.add(new MetadataEdittype(row.get("name")));
		return types.toArray(new MetadataEdittype[0]);
	}

	public ExtMetaDatasource[] retrieveMRDExternalMetadataSources(SecuritySession session) throws BaseTeamsException {
		List<ExtMetaDatasource> sources = new ArrayList<ExtMetaDatasource>();
		for (Map<String, String> row : Store.seedRows("mdsource")) sources.add(new ExtMetaDatasource(new TeamsIdentifier(row.get("id")), row.get("name")));
		return sources.toArray(new ExtMetaDatasource[0]);
	}

	public FieldRestriction[] retrieveMRDFieldRestrictions(SecuritySession session) throws BaseTeamsException {
		return FieldRestrictionServices.getInstance().getAllFieldRestrictions(session).toArray(new FieldRestriction[0]);
	}

	// ---- lookup domains

	public synchronized LookupDomain[] retrieveAllLookupDomains(SecuritySession session, boolean live, boolean loadValues) throws BaseTeamsException {
		return copy(current().domains.values().toArray(new LookupDomain[0]));
	}

	public synchronized DomainEditPermission[] retrieveMRDDomainEditPermissions(SecuritySession session) throws BaseTeamsException {
		List<DomainEditPermission> permissions = new ArrayList<DomainEditPermission>();
		for (LookupDomain domain : current().domains.values()) permissions.add(new DomainEditPermission(domain.getDomainId(), true));
		return permissions.toArray(new DomainEditPermission[0]);
	}

	public synchronized List<String> retrieveAllLookupDomainIds(SecuritySession session, boolean live) throws BaseTeamsException {
		return new ArrayList<String>(current().domains.keySet());
	}

	public synchronized LookupDomain retrieveLookupDomainById(SecuritySession session, TeamsIdentifier id, boolean live) throws BaseTeamsException {
		return found(current().domains.get(id.asString()), "lookup domain", id);
	}

	public synchronized void saveLookupDomainWIP(SecuritySession session, LookupDomain domain, boolean isNew) throws BaseTeamsException {
		String id = checkId(current().domains, domain.getDomainId(), isNew, "lookup domain");
		if (empty(domain.getImplementationClass()) && (empty(domain.getQueryTableName()) || empty(domain.getQueryJoinColumnName()) || empty(domain.getQueryDisplayColumnName()))) {
			throw new BaseTeamsException("message.error.metadata.domain", "The lookup domain \"" + id + "\" needs a table with its id and value columns, or an implementation class.");
		}
		wip().domains.put(id, copy(domain));
	}

	public synchronized void deleteLookupDomainByIdWIP(SecuritySession session, TeamsIdentifier id) throws BaseTeamsException {
		remove(wip().domains, id, "lookup domain", userOf(id, true));
	}

	/** The field that uses the lookup domain (or cascading group), as words, or null. */
	private static String userOf(TeamsIdentifier id, boolean domain) {
		List<MetadataField> fields = new ArrayList<MetadataField>(current().fields.values());
		for (MetadataTable table : current().tables.values()) fields.addAll(Arrays.asList(table.getTableFields()));
		for (MetadataField field : fields) {
			if (id.equals(domain ? field.getDomainId() : field.getCascadingGroupId())) return "the field \"" + field.getId() + "\"";
		}
		return null;
	}

	// ---- cascading groups

	public synchronized CascadingGroup[] retrieveAllCascadingGroups(SecuritySession session, boolean live) throws BaseTeamsException {
		return copy(current().cascadingGroups.values().toArray(new CascadingGroup[0]));
	}

	public synchronized List<String> retrieveAllCascadingGroupIds(SecuritySession session, boolean live) throws BaseTeamsException {
		return new ArrayList<String>(current().cascadingGroups.keySet());
	}

	public synchronized CascadingGroup retrieveCascadingGroupById(SecuritySession session, TeamsIdentifier id, boolean live) throws BaseTeamsException {
		return found(current().cascadingGroups.get(id.asString()), "cascading group", id);
	}

	public synchronized void saveCascadingGroupWIP(SecuritySession session, CascadingGroup group, boolean isNew) throws BaseTeamsException {
		String id = checkId(current().cascadingGroups, group.getId(), isNew, "cascading group");
		checkName(group.getPrompt(), "cascading group prompt");
		wip().cascadingGroups.put(id, copy(group));
	}

	public synchronized void deleteCascadingGroupByIdWIP(SecuritySession session, TeamsIdentifier id) throws BaseTeamsException {
		remove(wip().cascadingGroups, id, "cascading group", userOf(id, false));
	}

	// ---- the configuration as one whole, for the metadata editor's service (MetadataAdminServices)

	/** The live configuration, or the one the editor reads (pending, else live), as one whole. */
	static synchronized MetadataConfiguration toWhole(boolean live) {
		Configuration conf = copy(live ? live() : current());
		MetadataConfiguration whole = new MetadataConfiguration();
		whole.setModels(conf.models.values().toArray(new MetadataModel[0]));
		whole.setAllScalarMetadataFields(conf.fields.values().toArray(new MetadataField[0]));
		whole.setAllMetadataTables(conf.tables.values().toArray(new MetadataTable[0]));
		whole.setLookupDomains(conf.domains.values().toArray(new LookupDomain[0]));
		whole.setCategories(conf.categories.values().toArray(new MetadataCategory[0]));
		whole.setCascadingGroups(conf.cascadingGroups.values().toArray(new CascadingGroup[0]));
		List<MetadataCategoryFieldMap> map = new ArrayList<MetadataCategoryFieldMap>();
		for (MetadataCategory category : conf.categories.values()) {
			for (MetadataElement element : category.getMetadataElementList()) {
				MetadataCategoryFieldMap entry = new MetadataCategoryFieldMap();
				entry.setCategoryId(category.getId().asString());
				entry.setFieldId(element.getId().asString());
				map.add(entry);
			}
		}
		whole.setMetadataCategoryFieldMap(map.toArray(new MetadataCategoryFieldMap[0]));
		return whole;
	}

	/**
	 * Makes the whole configuration the live one (dropping the pending one), or the pending one. The field
	 * groups get their fields and tables from the category field map; entries naming neither are dropped.
	 */
	static synchronized void fromWhole(MetadataConfiguration whole, boolean live) {
		Configuration conf = new Configuration();
		for (MetadataField field : list(whole.getAllScalarMetadataFields())) conf.fields.put(key(field.getId()), field);
		for (MetadataTable table : list(whole.getAllMetadataTables())) conf.tables.put(key(table.getId()), table);
		for (LookupDomain domain : list(whole.getLookupDomains())) conf.domains.put(key(domain.getDomainId()), domain);
		for (CascadingGroup group : list(whole.getCascadingGroups())) conf.cascadingGroups.put(key(group.getId()), group);
		for (MetadataCategory category : list(whole.getCategories())) conf.categories.put(key(category.getId()), category);
		for (MetadataCategoryFieldMap entry : list(whole.getMetadataCategoryFieldMap())) {
			MetadataCategory category = conf.categories.get(entry.getCategoryId());
			if (category == null) {
				category = new MetadataCategory();
				category.setId(new TeamsIdentifier(entry.getCategoryId()));
				category.setName(entry.getCategoryId());
				conf.categories.put(entry.getCategoryId(), category);
			}
			MetadataElement element = conf.fields.get(entry.getFieldId());
			if (element == null) element = conf.tables.get(entry.getFieldId());
			if (element != null) category.getMetadataElementList().add(element);
		}
		for (MetadataModel model : list(whole.getModels())) {
			List<MetadataCategory> categories = new ArrayList<MetadataCategory>();
			for (MetadataCategory category : list(model.getCategories())) {
				MetadataCategory full = conf.categories.get(key(category.getId()));
				categories.add(full != null ? full : category);
			}
			model.setCategories(categories.toArray(new MetadataCategory[0]));
			conf.models.put(key(model.getId()), model);
		}
		if (live) configurations().remove("wip");
		configurations().put(live ? "live" : "wip", copy(conf));
	}

	private static String key(TeamsIdentifier id) {
		return id == null ? "" : id.asString();
	}

	private static <T> List<T> list(T[] array) {
		return array == null ? new ArrayList<T>() : Arrays.asList(array);
	}

	/** The lookup domain of the live configuration, or null. */
	static synchronized LookupDomain liveDomain(TeamsIdentifier id) {
		LookupDomain domain = live().domains.get(id.asString());
		return domain == null ? null : copy(domain);
	}
}

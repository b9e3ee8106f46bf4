package com.eldanex.metadata.admin.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataCategoryFieldMap;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataLocale;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.admin.CascadingLookupTable;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.LookupTable;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.MetadataReferenceData;
import com.eldanex.metadata.validation.MetadataValidationMessage;
import com.eldanex.metadata.validation.MetadataValidationMessage.Severity;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the backend server: the custom tables (metadata, tabular metadata, lookup domain and
 * cascading mapping tables, with their values), the lookup domains, the metadata configuration (applied
 * and work in progress) and the metadata locales. Everything is kept in the stand-in store; table names
 * are folded to upper case like unquoted database identifiers, and callers get copies. The metadata
 * configuration is the one {@link MetadataConfigurationServices} keeps (live and pending), taken and
 * given here as one whole; the lookup tables of the seed rows "mdtable" (kind lookup) are given tables with
 * the rows "mdrow table=NAME;COLUMN=value;...", kept and updated like custom ones but not listed with them.
 */
public class MetadataAdminServices {

	/** The metadata configuration schema version of this server. */
	public static final String SCHEMA_VERSION = "1.0";

	private static final String METADATA = "METADATA", LOOKUP = "LOOKUP", CASCADING = "CASCADING";
	private static final String[] LOOKUP_COLUMNS = { "ID", "VALUE", "DESCRIPTION" };

	private static final MetadataAdminServices instance = new MetadataAdminServices();

	public static MetadataAdminServices getInstance() {
		return instance;
	}

	/** A created (or given) table: its kind, definition and rows. */
	private static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		String kind;
		boolean given;
		DatabaseTable table;
		LookupValue[] values = new LookupValue[0];
		Map<Object, CascadingDomainValue> rows = new LinkedHashMap<Object, CascadingDomainValue>();
	}

	private final Map<String, Entry> tables = Store.map("customtable.tables");
	/** Cascading table elements by the table name their id names, then by element number. */
	private final Map<String, Map<Integer, CascadingElement>> elements = Store.map("customtable.cascadingElements");
	private final Map<String, MetadataLocale> locales = Store.map("metadata.locales");

	private MetadataAdminServices() {
		for (MetadataLocale locale : available()) {
			if (locale.isDefaultLocale()) locales.put(locale.getId(), locale);
		}
		for (DatabaseTable given : MetadataConfigurationServices.givenTables("lookup")) {
			DatabaseColumn[] columns = given.getColumns();
			for (int i = 0; i < columns.length; i++) {
				String type = columns[i].getDatabaseDatatype();
				columns[i].setMetadataDatatype(type.matches("INTEGER|NUMBER") ? "NUMBER" : "DATE".equals(type) ? "DATE" : "CHARACTER");
				columns[i].setSize("NUMBER".equals(columns[i].getMetadataDatatype()) ? 38 : 2000);
				columns[i].setNullable(i > 0);
			}
			Entry e = new Entry();
			e.kind = LOOKUP;
			e.given = true;
			e.table = new DatabaseTable(fold(given.getTableName()), columns);
			List<LookupValue> values = new ArrayList<LookupValue>();
			for (Map<String, String> cells : Store.seedRows("mdrow")) {
				if (!e.table.getTableName().equals(cells.get("table"))) continue;
				LookupValue v = new LookupValue();
				v.setId(cells.get(columns[0].getColumnName()));
				if (columns.length > 1) v.setValue(cells.get(columns[1].getColumnName()));
				if (columns.length > 2) v.setDescription(cells.get(columns[2].getColumnName()));
				values.add(v);
			}
			e.values = values.toArray(new LookupValue[0]);
			tables.put(e.table.getTableName(), e);
		}
	}

	// ---- metadata and tabular metadata tables

	public List<DatabaseTable> retrieveEditableMetadataTables(SecuritySession session) throws BaseTeamsException {
		List<DatabaseTable> found = new ArrayList<DatabaseTable>();
		for (Entry e : entries(METADATA)) found.add(e.table);
		return found;
	}

	public DatabaseTable retrieveMetadataTableByName(String name, SecuritySession session) throws BaseTeamsException {
		return entry(name, METADATA).table;
	}

	public void createMetadataDatabaseTable(DatabaseTable table, SecuritySession session) throws BaseTeamsException {
		checkColumns(table, table.isTabular() ? new String[] { "UOI_ID", "SEQ_NUM" } : new String[] { "UOI_ID" });
		create(METADATA, table);
	}

	/** Changes the columns of a metadata or lookup table; its existing columns can't be dropped. */
	public void updateDatabaseTable(DatabaseTable table, SecuritySession session) throws BaseTeamsException {
		synchronized (tables) {
			Entry e = tables.get(fold(table.getTableName()));
			if (e == null || CASCADING.equals(e.kind)) throw notFound(table.getTableName());
			checkColumns(table);
			for (DatabaseColumn old : e.table.getColumns()) {
				if (column(table, old.getColumnName()) < 0) {
					throw new BaseTeamsException("COLUMN_DROPPED", "Column " + old.getColumnName() + " of table "
							+ e.table.getTableName() + " can't be removed.");
				}
			}
			boolean tabular = e.table.isTabular();
			e.table = copy(table);
			e.table.setTableName(fold(table.getTableName()));
			e.table.setTabular(tabular);
		}
	}

	public void deleteMetadataDatabaseTable(String name, SecuritySession session) throws BaseTeamsException {
		delete(name, METADATA);
	}

	// ---- lookup domain tables

	public List<LookupTable> retrieveEditableLookupDomainTables(SecuritySession session) throws BaseTeamsException {
		List<LookupTable> found = new ArrayList<LookupTable>();
		for (Entry e : entries(LOOKUP)) found.add(lookupTable(e));
		return found;
	}

	/**
	 * The lookup table of that name, or an empty one for a name with no table; custom format tables are
	 * read the same way as the standard ones.
	 */
	public LookupTable retrieveLookupDomainTableByName(String name, boolean isCustom, SecuritySession session)
			throws BaseTeamsException {
		return lookupTable(entryOrEmpty(name, LOOKUP));
	}

	public void createLookupDatabaseTable(DatabaseTable table, SecuritySession session) throws BaseTeamsException {
		checkColumns(table, "ID", "VALUE");
		create(LOOKUP, table);
	}

	public void updateLookupTableValues(LookupTable lookupTable, SecuritySession session) throws BaseTeamsException {
		synchronized (tables) {
			Entry e = entry(lookupTable.getTableName(), LOOKUP);
			LookupValue[] values = lookupTable.getLookupValues() == null ? new LookupValue[0] : lookupTable.getLookupValues();
			Set<String> ids = new HashSet<String>();
			DatabaseColumn[] columns = e.table.getColumns();
			for (LookupValue v : values) {
				String[] cells = { v.getId(), v.getValue(), v.getDescription() };
				for (int i = 0; i < cells.length && i < columns.length; i++) checkValue(columns[i], cells[i]);
				if (!ids.add(v.getId())) throw new BaseTeamsException("DUPLICATE_VALUE", "The id " + v.getId() + " is used twice.");
			}
			checkUnused(e, values, session);
			tables.get(e.table.getTableName()).values = copy(values);
		}
	}

	/** Refuses to drop a value that a row of a cascading mapping table holds, as the database's foreign keys do. */
	private void checkUnused(Entry e, LookupValue[] kept, SecuritySession session) throws BaseTeamsException {
		for (Entry c : entries(CASCADING)) {
			CascadingLookupTable t = cascadingTable(c);
			for (CascadingDomainValue row : t.getLookupValues().values()) {
				for (Map.Entry<Integer, DomainValue> v : row.getElementValues().entrySet()) {
					CascadingElement el = t.getElements().get(v.getKey());
					LookupDomain d = el == null ? null : retrieveLookupDomainById(el.getDomainId(), session);
					Object held = v.getValue().getFieldValue();
					if (d == null || !e.table.getTableName().equals(fold(d.getTableName())) || held == null || "".equals(held)) continue;
					int join = column(e.table, d.getJoinColumnName());
					boolean found = join < 0 || join > 2;
					for (LookupValue k : kept) found = found || held.equals(new String[] { k.getId(), k.getValue(), k.getDescription() }[join]);
					if (!found) {
						throw new BaseTeamsException("message.error.domain.delete.constraint", "The value " + held + " is used by cascading mapping table "
								+ t.getTableName() + " and can't be deleted.");
					}
				}
			}
		}
	}

	public void deleteLookupDatabaseTable(String name, SecuritySession session) throws BaseTeamsException {
		synchronized (tables) {
			Entry e = entry(name, LOOKUP);
			for (Map.Entry<String, Map<Integer, CascadingElement>> t : elements.entrySet()) {
				for (CascadingElement el : t.getValue().values()) {
					if (el.getDomainId() != null && e.table.getTableName().equals(el.getDomainId().asString())) {
						throw new BaseTeamsException("TABLE_IN_USE", "Table " + e.table.getTableName()
								+ " is used by cascading mapping table " + t.getKey() + ".");
					}
				}
			}
			tables.remove(e.table.getTableName());
		}
	}

	// ---- lookup domains: the lookup tables, and the lookup domains of the applied configuration

	public List<LookupDomain> retrieveEditableLookupDomains(boolean all, SecuritySession session) throws BaseTeamsException {
		List<LookupDomain> domains = new ArrayList<LookupDomain>();
		for (Entry e : entries(LOOKUP)) {
			LookupDomain d = new LookupDomain();
			d.setDomainId(new TeamsIdentifier(e.table.getTableName()));
			d.setName(e.table.getTableName());
			d.setTableName(e.table.getTableName());
			d.setJoinColumnName(e.table.getColumns()[0].getColumnName());
			d.setDisplayColumnName(e.table.getColumns()[1].getColumnName());
			domains.add(d);
		}
		domains.addAll(Arrays.asList(MetadataConfigurationServices.toWhole(true).getLookupDomains()));
		return domains;
	}

	/** The applied lookup domain of that id, else the lookup table of that name as a domain, else null. */
	public LookupDomain retrieveLookupDomainById(TeamsIdentifier domainId, SecuritySession session) throws BaseTeamsException {
		LookupDomain configured = MetadataConfigurationServices.liveDomain(domainId);
		if (configured != null) return configured;
		for (LookupDomain d : retrieveEditableLookupDomains(true, session)) {
			if (domainId.equals(d.getDomainId())) return d;
		}
		return null;
	}

	public List<DomainValue> retrieveAllDomainValuesForDomain(TeamsIdentifier domainId, SecuritySession session)
			throws BaseTeamsException {
		LookupDomain d = retrieveLookupDomainById(domainId, session);
		if (d == null) throw new BaseTeamsException("DOMAIN_NOT_FOUND", "Lookup domain " + domainId + " does not exist.");
		if (d.getTableName() == null) return new ArrayList<DomainValue>(list(d.getDomainValues()));
		// the rows of its table, with the activation dates saved with the domain
		List<DomainValue> values = loadDomainValues(d.getTableName(), d.getJoinColumnName(), d.getDisplayColumnName(), session);
		for (DomainValue v : values) {
			for (DomainValue saved : list(d.getDomainValues())) {
				if (String.valueOf(v.getFieldValue()).equals(saved.getFieldValue())) {
					v.setActiveFrom(saved.getActiveFrom());
					v.setActiveTo(saved.getActiveTo());
				}
			}
		}
		return values;
	}

	/**
	 * The rows of a lookup table (custom or given) as domain values: the join column is the code and value,
	 * the display column the text. A name with no table has no values.
	 */
	public List<DomainValue> loadDomainValues(String tableName, String joinColumnName, String displayColumnName,
			SecuritySession session) throws BaseTeamsException {
		if (!tables.containsKey(fold(tableName))) return new ArrayList<DomainValue>();
		Entry e = entry(tableName, LOOKUP);
		int join = column(e.table, joinColumnName), display = column(e.table, displayColumnName);
		if (join < 0 || display < 0 || join > 2 || display > 2) {
			throw new BaseTeamsException("COLUMN_NOT_FOUND", "Table " + e.table.getTableName() + " has no columns "
					+ joinColumnName + " and " + displayColumnName + ".");
		}
		List<DomainValue> values = new ArrayList<DomainValue>();
		for (LookupValue v : e.values) {
			String[] cells = { v.getId(), v.getValue(), v.getDescription() };
			DomainValue dv = new DomainValue(cells[join], cells[display]);
			dv.setFieldValue(cells[join]);
			values.add(dv);
		}
		return values;
	}

	// ---- cascading mapping tables

	public List<CascadingLookupTable> retrieveEditableCascadingDomainTable(SecuritySession session) throws BaseTeamsException {
		List<CascadingLookupTable> found = new ArrayList<CascadingLookupTable>();
		for (Entry e : entries(CASCADING)) found.add(cascadingTable(e));
		return found;
	}

	/** The cascading mapping table of that name, or an empty one for a name with no table. */
	public CascadingLookupTable retrieveCascadingLookupTableByName(String name, SecuritySession session)
			throws BaseTeamsException {
		return cascadingTable(entryOrEmpty(name, CASCADING));
	}

	/** The values of the element's lookup domain, by value. */
	public Map<Object, DomainValue> retrieveCascadingDomainLookupMap(CascadingElement element, SecuritySession session)
			throws BaseTeamsException {
		Map<Object, DomainValue> map = new LinkedHashMap<Object, DomainValue>();
		for (DomainValue v : retrieveAllDomainValuesForDomain(element.getDomainId(), session)) map.put(v.getFieldValue(), v);
		return map;
	}

	public void createCascadingDatabaseTable(DatabaseTable table, SecuritySession session) throws BaseTeamsException {
		checkColumns(table, "CODE");
		if (table.getColumns().length < 2) {
			throw new BaseTeamsException("NO_ELEMENTS", "A cascading mapping table needs at least one element.");
		}
		create(CASCADING, table);
	}

	/** Registers the elements under the table their ids name; each needs a column of the table and a lookup domain. */
	public void createCascadingTableElements(DatabaseTable table, List<CascadingElement> list, SecuritySession session)
			throws BaseTeamsException {
		Entry e = entry(table.getTableName(), CASCADING);
		Map<Integer, CascadingElement> numbered = new TreeMap<Integer, CascadingElement>();
		for (CascadingElement el : list) {
			String column = el.getId() == null ? null : el.getId().getColumnName();
			if (column(e.table, column) < 1) {
				throw new BaseTeamsException("COLUMN_NOT_FOUND", "Table " + e.table.getTableName() + " has no element column " + column + ".");
			}
			if (el.getDomainId() == null || retrieveLookupDomainById(el.getDomainId(), session) == null) {
				throw new BaseTeamsException("DOMAIN_NOT_FOUND", "Element " + column + " has no lookup domain.");
			}
			numbered.put(numbered.size() + 1, copy(el));
		}
		for (CascadingElement el : numbered.values()) {
			synchronized (elements) {
				String owner = fold(el.getId().getTableName());
				if (!elements.containsKey(owner)) elements.put(owner, new TreeMap<Integer, CascadingElement>());
				elements.get(owner).put(elements.get(owner).size() + 1, el);
			}
		}
	}

	/** Replaces the rows: each row is stored by its code; element values must be values of the element's domain. */
	public void updateCascadingDomainTableValues(CascadingLookupTable table, SecuritySession session) throws BaseTeamsException {
		synchronized (tables) {
			Entry e = entry(table.getTableName(), CASCADING);
			Map<Integer, CascadingElement> els = cascadingTable(e).getElements();
			Map<Object, CascadingDomainValue> rows = new LinkedHashMap<Object, CascadingDomainValue>();
			for (CascadingDomainValue row : table.getLookupValues().values()) {
				Object code = row.getFieldValue();
				if (code == null || "".equals(code)) throw new BaseTeamsException("CODE_REQUIRED", "Every mapping needs a code.");
				checkValue(e.table.getColumns()[0], code.toString());
				if (rows.containsKey(code)) throw new BaseTeamsException("DUPLICATE_VALUE", "The code " + code + " is used twice.");
				CascadingDomainValue stored = new CascadingDomainValue();
				stored.setFieldValue(code);
				for (Map.Entry<Integer, DomainValue> v : row.getElementValues().entrySet()) {
					Object value = v.getValue().getFieldValue();
					CascadingElement el = els.get(v.getKey());
					if (el == null) throw new BaseTeamsException("ELEMENT_NOT_FOUND", "The table has no element " + v.getKey() + ".");
					DomainValue chosen = new DomainValue();
					if (value != null && !"".equals(value)) {
						chosen = retrieveCascadingDomainLookupMap(el, session).get(value);
						if (chosen == null) {
							throw new BaseTeamsException("INVALID_VALUE", value + " is not a value of lookup domain " + el.getDomainId() + ".");
						}
					}
					stored.getElementValues().put(v.getKey(), chosen);
				}
				rows.put(code, stored);
			}
			tables.get(e.table.getTableName()).rows = rows;
		}
	}

	public void deleteCascadingDatabaseTable(String name, SecuritySession session) throws BaseTeamsException {
		delete(name, CASCADING);
		elements.remove(fold(name));
	}

	// ---- metadata configuration

	/** The applied configuration, or the one being edited (work in progress, else the applied one). */
	public MetadataConfiguration retrieveMetadataConfiguration(SecuritySession session, boolean applied) throws BaseTeamsException {
		MetadataConfiguration config = MetadataConfigurationServices.toWhole(applied);
		config.setVersion(SCHEMA_VERSION);
		return config;
	}

	public MetadataConfiguration retrieveMetadataConfiguration(SecuritySession session, boolean applied, boolean unused)
			throws BaseTeamsException {
		return retrieveMetadataConfiguration(session, applied);
	}

	public MetadataReferenceData retrieveMetadataReferenceData(SecuritySession session) throws BaseTeamsException {
		MetadataReferenceData data = new MetadataReferenceData();
		List<DatabaseTable> all = new ArrayList<DatabaseTable>();
		for (Entry e : entries(null)) all.add(e.table);
		data.setTables(all);
		data.setLookupDomains(retrieveEditableLookupDomains(true, session));
		return data;
	}

	public void saveMetadataWorkInProgress(String xml, SecuritySession session) throws BaseTeamsException {
		MetadataConfiguration config = (MetadataConfiguration) JaxbSerializationUtil.deserializeObjectFromString(xml, MetadataConfiguration.class);
		MetadataConfigurationServices.fromWhole(config, false);
	}

	public MetadataConfiguration revertWorkInProgress(SecuritySession session) throws BaseTeamsException {
		MetadataConfigurationServices.getInstance().revertMetadataConfigurationsWIP(session);
		return retrieveMetadataConfiguration(session, true);
	}

	/** Validates the configuration and, when it holds no errors, makes it the applied one. */
	public List<MetadataValidationMessage> applyMetadataConfiguration(MetadataConfiguration config, SecuritySession session)
			throws BaseTeamsException {
		List<MetadataValidationMessage> messages = validateMetadataConfiguration(config, session);
		for (MetadataValidationMessage m : messages) if (m.getSeverity() == Severity.ERROR) return messages;
		MetadataConfigurationServices.fromWhole(copy(config), true);
		messages.add(new MetadataValidationMessage(Severity.INFO, "1000", "The metadata configuration was applied."));
		return messages;
	}

	public List<MetadataValidationMessage> validateMetadataConfiguration(MetadataConfiguration config, SecuritySession session)
			throws BaseTeamsException {
		List<MetadataValidationMessage> messages = new ArrayList<MetadataValidationMessage>();
		Set<String> ids = new HashSet<String>();
		for (MetadataModel m : list(config.getModels())) {
			if (m.getId() == null || empty(m.getId().asString()) || empty(m.getName())) {
				messages.add(new MetadataValidationMessage(Severity.ERROR, "1001", "A model has no id or no name."));
			} else if (!ids.add("model:" + m.getId().asString())) {
				messages.add(new MetadataValidationMessage(Severity.ERROR, "1002", "Model " + m.getId() + " is defined twice."));
			}
		}
		for (MetadataField f : list(config.getAllScalarMetadataFields())) {
			if (f.getId() == null || empty(f.getId().asString())) {
				messages.add(new MetadataValidationMessage(Severity.ERROR, "1003", "A metadata field has no id."));
			} else if (!ids.add("field:" + f.getId().asString())) {
				messages.add(new MetadataValidationMessage(Severity.ERROR, "1004", "Field " + f.getId() + " is defined twice."));
			} else if (empty(f.getPrompt())) {
				messages.add(new MetadataValidationMessage(Severity.WARNING, "1005", "Field " + f.getId() + " has no prompt."));
			}
		}
		for (MetadataTable t : list(config.getAllMetadataTables())) {
			if (t.getId() != null) ids.add("field:" + t.getId().asString());
		}
		for (MetadataCategoryFieldMap map : list(config.getMetadataCategoryFieldMap())) {
			if (!ids.contains("field:" + map.getFieldId())) {
				messages.add(new MetadataValidationMessage(Severity.ERROR, "1006", "Field group " + map.getCategoryId()
						+ " holds the unknown field " + map.getFieldId() + "."));
			}
		}
		for (MetadataTable t : list(config.getAllMetadataTables())) {
			MetadataTableField[] columns = t.getTableFields();
			String name = columns.length > 0 && columns[0].getTableName() != null ? columns[0].getTableName() : t.getName();
			if (!known("tabular", name)) {
				messages.add(new MetadataValidationMessage(Severity.ERROR, "1007", "Tabular field group " + t.getId()
						+ " names no tabular metadata table (" + name + ")."));
			}
		}
		for (LookupDomain d : list(config.getLookupDomains())) {
			if (d.getTableName() == null ? empty(d.getImplementationClass()) : !known("lookup", d.getTableName())) {
				messages.add(new MetadataValidationMessage(Severity.ERROR, "1008", "Lookup domain " + d.getDomainId()
						+ " names no lookup domain table (" + d.getTableName() + ")."));
			}
		}
		return messages;
	}

	// ---- metadata locales: the available ones are the server's (seed rows), the configured ones are set here

	public List<MetadataLocale> getAvailableMetadataLocales(SecuritySession session) throws BaseTeamsException {
		return available();
	}

	public List<MetadataLocale> retrieveMetadataLocales(SecuritySession session) throws BaseTeamsException {
		synchronized (locales) {
			return copy(new ArrayList<MetadataLocale>(locales.values()));
		}
	}

	/** Sets the configured locales: available ones, each once, exactly one of them the default. */
	public void updateMetadataLocales(List<MetadataLocale> list, SecuritySession session) throws BaseTeamsException {
		Map<String, MetadataLocale> available = new LinkedHashMap<String, MetadataLocale>();
		for (MetadataLocale l : available()) available.put(l.getId(), l);
		Map<String, MetadataLocale> chosen = new LinkedHashMap<String, MetadataLocale>();
		int defaults = 0;
		for (MetadataLocale l : list == null ? new ArrayList<MetadataLocale>() : list) {
			if (!available.containsKey(l.getId())) throw new BaseTeamsException("LOCALE_NOT_AVAILABLE", "Locale " + l.getId() + " is not available.");
			if (empty(l.getName())) l.setName(available.get(l.getId()).getName());
			if (chosen.put(l.getId(), l) != null) throw new BaseTeamsException("DUPLICATE_LOCALE", "Locale " + l.getId() + " is given twice.");
			if (l.isDefaultLocale()) defaults++;
		}
		if (defaults != 1) throw new BaseTeamsException("DEFAULT_LOCALE", "Exactly one metadata locale must be the default.");
		synchronized (locales) {
			locales.clear();
			locales.putAll(chosen);
		}
	}

	// ---- helpers

	private List<MetadataLocale> available() {
		List<MetadataLocale> list = new ArrayList<MetadataLocale>();
		for (Map<String, String> row : Store.seedRows("metadatalocale")) {
			MetadataLocale l = new MetadataLocale();
			l.setId(row.get("id"));
			l.setName(row.get("name"));
			l.setDefaultLocale("true".equals(row.get("default")));
			list.add(l);
		}
		return list;
	}

	/** Whether a custom or given table of that kind ("tabular", "lookup" ...) has the name. */
	private static boolean known(String kind, String name) {
		for (DatabaseTable t : MetadataConfigurationServices.databaseTables(kind)) if (t.getTableName().equalsIgnoreCase(String.valueOf(name))) return true;
		return false;
	}

	/** The custom tables of a kind of the metadata configuration editor: "nontabular", "tabular", "lookup" or "cascading". */
	List<DatabaseTable> customTables(String kind) {
		List<DatabaseTable> found = new ArrayList<DatabaseTable>();
		for (Entry e : entries("lookup".equals(kind) ? LOOKUP : "cascading".equals(kind) ? CASCADING : METADATA)) {
			if (!METADATA.equals(e.kind) || e.table.isTabular() == "tabular".equals(kind)) found.add(e.table);
		}
		return found;
	}

	private static <T> List<T> list(T[] array) {
		return array == null ? new ArrayList<T>() : Arrays.asList(array);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String fold(String name) {
		return name == null ? "" : name.trim().toUpperCase(Locale.ROOT);
	}

	private static BaseTeamsException notFound(String name) {
		return new BaseTeamsException("TABLE_NOT_FOUND", "Table " + name + " does not exist.");
	}

	private List<Entry> entries(String kind) {
		List<Entry> found = new ArrayList<Entry>();
		synchronized (tables) {
			for (Entry e : tables.values()) if (!e.given && (kind == null || kind.equals(e.kind))) found.add(copy(e));
		}
		return found;
	}

	private Entry entry(String name, String kind) throws BaseTeamsException {
		Entry e = tables.get(fold(name));
		if (e == null || !kind.equals(e.kind)) throw notFound(name);
		return copy(e);
	}

	/** The table of that name, or an empty one (no columns, no rows) when the name has no table. */
	private Entry entryOrEmpty(String name, String kind) throws BaseTeamsException {
		if (tables.containsKey(fold(name))) return entry(name, kind);
		Entry e = new Entry();
		e.kind = kind;
		e.table = new DatabaseTable(name, new DatabaseColumn[0]);
		return e;
	}

	private void create(String kind, DatabaseTable table) throws BaseTeamsException {
		String name = fold(table.getTableName());
		if (!name.matches("[A-Z][A-Z0-9_]{0,29}")) {
			throw new BaseTeamsException("INVALID_TABLE_NAME", "Invalid table name \"" + table.getTableName()
					+ "\": use 1 to 30 letters, digits or _, starting with a letter.");
		}
		synchronized (tables) {
			if (tables.containsKey(name)) throw new BaseTeamsException("TABLE_EXISTS", "A table named " + name + " already exists.");
			Entry e = new Entry();
			e.kind = kind;
			e.table = copy(table);
			e.table.setTableName(name);
			tables.put(name, e);
		}
	}

	private void delete(String name, String kind) throws BaseTeamsException {
		synchronized (tables) {
			tables.remove(entry(name, kind).table.getTableName());
		}
	}

	/** Columns need valid, distinct names, a known datatype and a size in its range; the named ones must be there. */
	private static void checkColumns(DatabaseTable table, String... required) throws BaseTeamsException {
		DatabaseColumn[] columns = table.getColumns();
		if (columns == null || columns.length == 0) throw new BaseTeamsException("NO_COLUMNS", "A table needs columns.");
		Set<String> names = new HashSet<String>();
		for (DatabaseColumn c : columns) {
			String name = fold(c.getColumnName());
			if (!name.matches("[A-Z][A-Z0-9_]{0,29}")) throw new BaseTeamsException("INVALID_COLUMN_NAME", "Invalid column name \"" + c.getColumnName() + "\".");
			if (!names.add(name)) throw new BaseTeamsException("DUPLICATE_COLUMN", "Column " + name + " is given twice.");
			c.setColumnName(name);
			String type = c.getMetadataDatatype();
			int min = "CHARACTER".equals(type) ? 1 : "NUMBER".equals(type) ? 1 : 0, max = "CHARACTER".equals(type) ? 2000 : "NUMBER".equals(type) ? 38 : 0;
			if (!"CHARACTER".equals(type) && !"NUMBER".equals(type) && !"DATE".equals(type)) {
				throw new BaseTeamsException("INVALID_DATATYPE", "Column " + name + " has no valid datatype (CHARACTER, DATE or NUMBER).");
			}
			if (c.getSize() < min || c.getSize() > max || c.getPrecision() < 0 || c.getPrecision() > ("NUMBER".equals(type) ? c.getSize() : 0)) {
				throw new BaseTeamsException("INVALID_SIZE", "Column " + name + ": size must be " + min + " to " + max
						+ ("NUMBER".equals(type) ? " and the precision at most the size." : " with no precision."));
			}
			if (c.getDatabaseDatatype() == null) c.setDatabaseDatatype(type);
		}
		for (String r : required) {
			if (!names.contains(r)) throw new BaseTeamsException("COLUMN_REQUIRED", "The table needs a column " + r + ".");
		}
	}

	/** A cell value must fit its column: required unless nullable, within the size, a number or a dd-MMM-yyyy date. */
	private static void checkValue(DatabaseColumn c, String value) throws BaseTeamsException {
		if (empty(value)) {
			if (!c.isNullable()) throw new BaseTeamsException("VALUE_REQUIRED", "A value of " + c.getColumnName() + " is required.");
			return;
		}
		if ("NUMBER".equals(c.getMetadataDatatype()) && !value.matches("-?\\d+(\\.\\d+)?")) {
			throw new BaseTeamsException("INVALID_NUMBER", value + " is not a number (" + c.getColumnName() + ").");
		}
		if ("DATE".equals(c.getMetadataDatatype())) {
			try {
				SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
				f.setLenient(false);
				f.parse(value);
			} catch (ParseException ex) {
				throw new BaseTeamsException("INVALID_DATE", value + " is not a date (" + c.getColumnName() + ").");
			}
		} else if (value.length() > c.getSize()) {
			throw new BaseTeamsException("VALUE_TOO_LONG", value + " is longer than " + c.getSize() + " (" + c.getColumnName() + ").");
		}
	}

	private static int column(DatabaseTable table, String name) {
		DatabaseColumn[] columns = table.getColumns();
		for (int i = 0; columns != null && i < columns.length; i++) {
			if (columns[i].getColumnName().equalsIgnoreCase(String.valueOf(name))) return i;
		}
		return -1;
	}

	private static LookupTable lookupTable(Entry e) {
		LookupTable t = new LookupTable();
		t.setTableName(e.table.getTableName());
		t.setColumns(e.table.getColumns());
		t.setLookupValues(e.values);
		boolean standard = e.table.getColumns().length == LOOKUP_COLUMNS.length;
		for (int i = 0; standard && i < LOOKUP_COLUMNS.length; i++) standard = LOOKUP_COLUMNS[i].equals(e.table.getColumns()[i].getColumnName());
		t.setCustomFormat(!standard);
		return t;
	}

	private CascadingLookupTable cascadingTable(Entry e) {
		CascadingLookupTable t = new CascadingLookupTable();
		t.setTableName(e.table.getTableName());
		Map<Integer, CascadingElement> els = elements.get(e.table.getTableName());
		if (els != null) t.setElements(copy(new TreeMap<Integer, CascadingElement>(els)));
		t.setLookupValues(e.rows);
		return t;
	}

	/** A deep copy, so that callers never change the store. */
	@SuppressWarnings("unchecked")
	private static <T> T copy(T object) {
		if (object == null) return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException("Unable to copy " + object, e);
		}
	}
}

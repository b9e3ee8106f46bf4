package com.eldanex.transformer.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.transformer.ArgumentDisplay;
import com.eldanex.transformer.ArgumentOptionType;
import com.eldanex.transformer.ContentTypeTransformerDetails;
import com.eldanex.transformer.ImportTransMimeTypeConfKey;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentValue;
import com.eldanex.transformer.TransformerConfigAttributeSortOptions;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInfoSortOptions;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.TransformerInstanceValue;
import com.weldero.common.SequencePosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the backend server: transformers (store map "transformers", by id), their arguments
 * ("transformerArguments", by number id) with drop-down values ("transformerArgumentValues"),
 * configuration attributes ("transformerConfigs"), instances ("transformerInstances"), the import
 * transformers of each mime type ("importTransformerConfigs") and the export transformers of each
 * asset content type ("exportTransformerMappings"). The argument option types and display modes,
 * and the built-in (system) transformers, are seed rows.
 */
public class TransformerServices {

	private static final TransformerServices instance = new TransformerServices();

	private static final Map<Long, ArgumentOptionType> optionTypes = new LinkedHashMap<Long, ArgumentOptionType>();
	private static final Map<Long, ArgumentDisplay> displays = new LinkedHashMap<Long, ArgumentDisplay>();

	static {
		for (Map<String, String> row : Store.seedRows("argumentoptiontype")) {
			optionTypes.put(Long.valueOf(row.get("id")), new ArgumentOptionType(Long.parseLong(row.get("id")), row.get("name"), row.get("description")));
		}
		for (Map<String, String> row : Store.seedRows("argumentdisplay")) {
			displays.put(Long.valueOf(row.get("id")), new ArgumentDisplay(Long.parseLong(row.get("id")), row.get("name"), row.get("description")));
		}
		for (Map<String, String> row : Store.seedRows("transformer")) {
			TransformerInfo info = new TransformerInfo();
			info.setId(new TeamsIdentifier(row.get("id")));
			info.setName(row.get("name"));
			info.setDescription(row.get("description"));
			info.setImplementationClass(row.get("class"));
			info.setTransformerType(row.get("type"));
			info.setImportTransformer("true".equals(row.get("import")));
			info.setExportTransformer("true".equals(row.get("export")));
			info.setPublic(true);
			info.setSystemTransformer(true);
			info.setLegacyId((int) Store.nextId());
			info.setUserId("system");
			info.setUpdateDate(new Date());
			transformers().put(row.get("id"), info);
		}
	}

	public static TransformerServices getInstance() {
		return instance;
	}

	private static Map<String, TransformerInfo> transformers() {
		return Store.map("transformers");
	}

	private static Map<Long, TransformerArgument> arguments() {
		return Store.map("transformerArguments");
	}

	private static Map<Long, Map<String, String>> argumentValues() {
		return Store.map("transformerArgumentValues");
	}

	private static Map<String, Map<String, String>> configs() {
		return Store.map("transformerConfigs");
	}

	private static Map<String, TransformerInstance> instances() {
		return Store.map("transformerInstances");
	}

	private static Map<String, List<ImportTransformerMimeTypeConfiguration>> importConfigs() {
		return Store.map("importTransformerConfigs");
	}

	private static Map<String, List<String>> exportMappings() {
		return Store.map("exportTransformerMappings");
	}

	private static BaseTeamsException error(ErrorCode.TRANSFORMATIONS code, String message) {
		return new BaseTeamsException(code, "message.error.transformer." + code.name().toLowerCase(), message);
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}

	// transformers

	public List<TransformerInfo> retrieveAllTransformerInfo(List<TransformerInfoSortOptions> sortOptions, SecuritySession session)
			throws BaseTeamsException {
		return searchTransformerInfo(null, sortOptions, session);
	}

	/** The transformers whose id, name or description holds the text, sorted as asked. */
	public List<TransformerInfo> searchTransformerInfo(String text, List<TransformerInfoSortOptions> sortOptions, SecuritySession session)
			throws BaseTeamsException {
		List<TransformerInfo> found = new ArrayList<TransformerInfo>();
		synchronized (transformers()) {
			for (TransformerInfo info : transformers().values()) {
				String words = (info.getId() + " " + info.getName() + " " + info.getDescription()).toLowerCase();
				if (text == null || words.contains(text.toLowerCase())) found.add(Store.copy(info));
			}
		}
		if (sortOptions != null && !sortOptions.isEmpty()) {
			TransformerInfoSortOptions sort = sortOptions.get(0);
			Comparator<TransformerInfo> order = sort.getSortBy() == TransformerInfoSortOptions.SORT_BY.NAME
					? Comparator.comparing((TransformerInfo i) -> i.getName().toLowerCase())
					: Comparator.comparing((TransformerInfo i) -> i.getId().asString());
			found.sort(sort.getSortOrder() == TransformerInfoSortOptions.SORT_ORDER.ASC ? order : order.reversed());
		}
		return found;
	}

	public TransformerInfo retrieveTransformerInfoById(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		return Store.copy(stored(id));
	}

	private static TransformerInfo stored(TeamsIdentifier id) throws BaseTeamsException {
		TransformerInfo info = transformers().get(id.asString());
		if (info == null) throw error(ErrorCode.TRANSFORMATIONS.ERROR_TRANSFORMER_NOT_FOUND, "No transformer " + id);
		return info;
	}

	/** A new transformer: a unique id and name, and an implementation class that can be created. */
	public TransformerInfo addTransformerInfo(TransformerInfo info, SecuritySession session) throws BaseTeamsException {
		if (blank(info.getId().asString()) || blank(info.getName())) {
			throw error(ErrorCode.TRANSFORMATIONS.ERROR_INVALID_DATA, "A transformer needs an id and a name");
		}
		synchronized (transformers()) {
			if (transformers().containsKey(info.getId().asString())) {
				throw error(ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_TRANSFORMER_ID, "Transformer " + info.getId() + " exists");
			}
			check(info);
			TransformerInfo added = Store.copy(info);
			added.setLegacyId((int) Store.nextId());
			added.setUserId(session.getLoginName());
			added.setUpdateDate(new Date());
			transformers().put(info.getId().asString(), added);
			return Store.copy(added);
		}
	}

	/** Changes what the admin edits; the legacy id and the system flag stay as stored. */
	public TransformerInfo updateTransformerInfo(TransformerInfo info, SecuritySession session) throws BaseTeamsException {
		synchronized (transformers()) {
			TransformerInfo stored = stored(info.getId());
			if (blank(info.getName())) throw error(ErrorCode.TRANSFORMATIONS.ERROR_INVALID_DATA, "A transformer needs a name");
			check(info);
			TransformerInfo updated = Store.copy(info);
			updated.setLegacyId(stored.getLegacyId());
			updated.setSystemTransformer(stored.isSystemTransformer());
			updated.setUserId(session.getLoginName());
			updated.setUpdateDate(new Date());
			transformers().put(info.getId().asString(), updated);
			return Store.copy(updated);
		}
	}

	private static void check(TransformerInfo info) throws BaseTeamsException {
		for (TransformerInfo other : transformers().values()) {
			if (!other.getId().equals(info.getId()) && other.getName().equalsIgnoreCase(info.getName().trim())) {
				throw error(ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_TRANSFORMER_NAME, "Transformer name " + info.getName() + " exists");
			}
		}
		try {
			Class.forName(info.getImplementationClass()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
			throw error(ErrorCode.TRANSFORMATIONS.ERROR_IN_INSTANTIATION_OF_TRANSFORMER_CLASS, "Can't create " + info.getImplementationClass());
		}
	}

	/** Deletes a transformer with its arguments, configuration, instances and mappings; the system transformers stay. */
	public void deleteTransformerInfo(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		if (stored(id).isSystemTransformer()) throw error(ErrorCode.TRANSFORMATIONS.ERROR_INVALID_DATA, "System transformer " + id + " can't be deleted");
		transformers().remove(id.asString());
		for (TransformerArgument argument : argumentsOf(id)) {
			arguments().remove(argument.getId().asLong());
			argumentValues().remove(argument.getId().asLong());
		}
		configs().remove(id.asString());
		synchronized (instances()) {
			instances().values().removeIf(i -> i.getTransformerId().equals(id));
		}
		synchronized (importConfigs()) {
			for (List<ImportTransformerMimeTypeConfiguration> list : importConfigs().values()) {
				list.removeIf(c -> c.getImportTransformerMimeTypeConfigurationKey().getTransformerId().equals(id));
			}
		}
		synchronized (exportMappings()) {
			for (List<String> list : exportMappings().values()) list.remove(id.asString());
		}
	}

	// arguments

	public List<TransformerArgument> retrieveTransformerArgumentByCriteria(TransformerArgumentCriteria criteria, SecuritySession session)
			throws BaseTeamsException {
		if (criteria.getCriteria() == TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ARGUMENT_ID) {
			return new ArrayList<TransformerArgument>(Collections.singletonList(Store.copy(argument(criteria.getId()))));
		}
		stored(criteria.getId());
		List<TransformerArgument> found = new ArrayList<TransformerArgument>();
		for (TransformerArgument argument : argumentsOf(criteria.getId())) found.add(Store.copy(argument));
		return found;
	}

	/** The arguments of a transformer by argument number. */
	private static List<TransformerArgument> argumentsOf(TeamsIdentifier transformerId) {
		List<TransformerArgument> found = new ArrayList<TransformerArgument>();
		synchronized (arguments()) {
			for (TransformerArgument argument : arguments().values()) {
				if (argument.getTransformerID().equals(transformerId)) found.add(argument);
			}
		}
		found.sort(Comparator.comparingInt(TransformerArgument::getArgumentNumber));
		return found;
	}

	private static TransformerArgument argument(TeamsIdentifier id) throws BaseTeamsException {
		TransformerArgument argument = arguments().get(Long.valueOf(id.asString()));
		if (argument == null) throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "No transformer argument " + id);
		return argument;
	}

	public Map<Long, ArgumentOptionType> retrieveAllArgumentOptionTypes(SecuritySession session) throws BaseTeamsException {
		return new LinkedHashMap<Long, ArgumentOptionType>(optionTypes);
	}

	public Map<Long, ArgumentDisplay> retrieveAllArgumentDisplayModes(SecuritySession session) throws BaseTeamsException {
		return new LinkedHashMap<Long, ArgumentDisplay>(displays);
	}

	/** A new argument, numbered after the last one of its transformer; returns its id. */
	public TeamsNumberIdentifier addTransformerArgument(TransformerArgument argument, SecuritySession session) throws BaseTeamsException {
		stored(argument.getTransformerID());
		synchronized (arguments()) {
			check(argument);
			List<TransformerArgument> existing = argumentsOf(argument.getTransformerID());
			TransformerArgument added = Store.copy(argument);
			added.setId(new TeamsNumberIdentifier(Store.nextId()));
			added.setArgumentNumber(existing.isEmpty() ? 1 : existing.get(existing.size() - 1).getArgumentNumber() + 1);
			arguments().put(added.getId().asLong(), added);
			return added.getId();
		}
	}

	public TransformerArgument updateTransformerArgument(TransformerArgument argument, SecuritySession session) throws BaseTeamsException {
		synchronized (arguments()) {
			TransformerArgument stored = argument(argument.getId());
			check(argument);
			TransformerArgument updated = Store.copy(argument);
			updated.setArgumentNumber(stored.getArgumentNumber());
			arguments().put(updated.getId().asLong(), updated);
			return Store.copy(updated);
		}
	}

	/** A name unique in its transformer, a data type, an option type and a display mode. */
	private static void check(TransformerArgument argument) throws BaseTeamsException {
		if (blank(argument.getName()) || argument.getDataType() == null || argument.getOptionType() == null || argument.getDisplay() == null) {
			throw error(ErrorCode.TRANSFORMATIONS.ERROR_INVALID_DATA, "A transformer argument needs a name, data type, option type and display");
		}
		for (TransformerArgument other : argumentsOf(argument.getTransformerID())) {
			if (!other.getId().equals(argument.getId()) && other.getName().equalsIgnoreCase(argument.getName())) {
				throw error(ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_ENTRY, "Argument " + argument.getName() + " exists");
			}
		}
	}

	/** Deletes arguments (id to transformer id) with their values and the instance values given for them. */
	public void deleteTransformerArgumentsById(Map<TeamsNumberIdentifier, TeamsIdentifier> ids, SecuritySession session) throws BaseTeamsException {
		for (Map.Entry<TeamsNumberIdentifier, TeamsIdentifier> entry : ids.entrySet()) {
			TransformerArgument argument = argument(entry.getKey());
			if (!argument.getTransformerID().equals(entry.getValue())) {
				throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "Transformer " + entry.getValue() + " has no argument " + entry.getKey());
			}
			arguments().remove(entry.getKey().asLong());
			argumentValues().remove(entry.getKey().asLong());
			Map<Integer, Integer> renumber = new HashMap<Integer, Integer>();
			renumber.put(argument.getArgumentNumber(), null);
			renumberInstanceValues(entry.getValue(), renumber);
		}
	}

	/** Moves the source argument before or after the target and numbers the arguments again from 1. */
	public Boolean updateTransformerArgumentSequence(TransformerArgument source, TransformerArgument target, SequencePosition position,
			SecuritySession session) throws BaseTeamsException {
		synchronized (arguments()) {
			List<TransformerArgument> list = argumentsOf(source.getTransformerID());
			List<Long> ids = new ArrayList<Long>();
			for (TransformerArgument argument : list) ids.add(argument.getId().asLong());
			if (!move(ids, source.getId().asLong(), target.getId().asLong(), position)) return false;
			Map<Integer, Integer> renumber = new HashMap<Integer, Integer>();
			for (int i = 0; i < ids.size(); i++) {
				TransformerArgument argument = arguments().get(ids.get(i));
				renumber.put(argument.getArgumentNumber(), i + 1);
				argument.setArgumentNumber(i + 1);
			}
			renumberInstanceValues(source.getTransformerID(), renumber);
			return true;
		}
	}

	/** Gives the instance values of a transformer their arguments' new numbers (null: the argument is gone). */
	private static void renumberInstanceValues(TeamsIdentifier transformerId, Map<Integer, Integer> renumber) {
		synchronized (instances()) {
			for (TransformerInstance instance : instances().values()) {
				if (!instance.getTransformerId().equals(transformerId) || instance.getAttributeValues() == null) continue;
				List<TransformerInstanceValue> values = new ArrayList<TransformerInstanceValue>();
				for (TransformerInstanceValue value : instance.getAttributeValues()) {
					if (!renumber.containsKey(value.getArgumentNumber())) values.add(value);
					else if (renumber.get(value.getArgumentNumber()) != null) {
						value.setArgumentNumber(renumber.get(value.getArgumentNumber()));
						values.add(value);
					}
				}
				instance.setAttributeValues(values);
			}
		}
	}

	/** Moves item before or after target in the list; false when either is not in it. */
	private static <T> boolean move(List<T> list, T item, T target, SequencePosition position) {
		if (!list.contains(item) || !list.contains(target)) return false;
		list.remove(item);
		list.add(list.indexOf(target) + (position == SequencePosition.AFTER ? 1 : 0), item);
		return true;
	}

	public List<TransformerArgumentValue> retrieveTransformerArgumentValuesByArgumentId(TeamsNumberIdentifier argumentId, SecuritySession session)
			throws BaseTeamsException {
		TransformerArgument argument = argument(argumentId);
		List<TransformerArgumentValue> found = new ArrayList<TransformerArgumentValue>();
		Map<String, String> values = argumentValues().get(argumentId.asLong());
		if (values != null) {
			synchronized (values) {
				for (Map.Entry<String, String> value : values.entrySet()) {
					found.add(new TransformerArgumentValue(argument.getTransformerID(), argumentId, value.getKey(), value.getValue()));
				}
			}
		}
		return found;
	}

	/** Sets the drop-down values (by name) of arguments. */
	public void addOrUpdateTransformerArgumentValues(List<TransformerArgumentValue> values, SecuritySession session) throws BaseTeamsException {
		for (TransformerArgumentValue value : values) {
			argument(value.getArgumentId());
			synchronized (argumentValues()) {
				Map<String, String> map = argumentValues().get(value.getArgumentId().asLong());
				if (map == null) argumentValues().put(value.getArgumentId().asLong(), map = Collections.synchronizedMap(new LinkedHashMap<String, String>()));
				map.put(value.getName(), value.getValue());
			}
		}
	}

	public void deleteTransformerArgumentValue(TeamsIdentifier transformerId, TeamsNumberIdentifier argumentId, String name, SecuritySession session)
			throws BaseTeamsException {
		Map<String, String> values = argumentValues().get(argument(argumentId).getId().asLong());
		if (values == null || values.remove(name) == null) {
			throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "Argument " + argumentId + " has no value " + name);
		}
	}

	// configuration attributes

	/** The configuration attributes of a transformer by name. */
	public Map<String, String> retrieveTransformerConfigurationAttributes(TeamsIdentifier transformerId,
			List<TransformerConfigAttributeSortOptions> sortOptions, SecuritySession session) throws BaseTeamsException {
		stored(transformerId);
		Map<String, String> config = configs().get(transformerId.asString());
		return config == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(config);
	}

	public void addNewTransformerConfigurationAttributes(TeamsIdentifier transformerId, Map<String, String> attributes, SecuritySession session)
			throws BaseTeamsException {
		Map<String, String> config = config(transformerId);
		for (String name : attributes.keySet()) {
			if (config.containsKey(name)) throw error(ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_ENTRY, "Configuration attribute " + name + " exists");
		}
		config.putAll(attributes);
	}

	public void updateTransformerConfigurationAttributes(TeamsIdentifier transformerId, Map<String, String> attributes, SecuritySession session)
			throws BaseTeamsException {
		Map<String, String> config = config(transformerId);
		for (String name : attributes.keySet()) {
			if (!config.containsKey(name)) throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "No configuration attribute " + name);
		}
		config.putAll(attributes);
	}

	public void deleteTransformerConfigurationAttributes(TeamsIdentifier transformerId, List<String> names, SecuritySession session)
			throws BaseTeamsException {
		Map<String, String> config = config(transformerId);
		for (String name : names) {
			if (config.remove(name) == null) throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "No configuration attribute " + name);
		}
	}

	private static Map<String, String> config(TeamsIdentifier transformerId) throws BaseTeamsException {
		stored(transformerId);
		synchronized (configs()) {
			Map<String, String> config = configs().get(transformerId.asString());
			if (config == null) configs().put(transformerId.asString(), config = Collections.synchronizedMap(new TreeMap<String, String>()));
			return config;
		}
	}

	// instances

	public List<TransformerInstance> retrieveTransformerInstanceByCriteria(TransformerInstanceCriteria criteria, SecuritySession session)
			throws BaseTeamsException {
		List<TransformerInstance> found = new ArrayList<TransformerInstance>();
		if (criteria.getCriteria() == TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_INSTANCE_ID) {
			TransformerInstance stored = instances().get(criteria.getId().asString());
			if (stored == null) throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "No transformer instance " + criteria.getId());
			found.add(Store.copy(stored));
			return found;
		}
		stored(criteria.getId());
		synchronized (instances()) {
			for (TransformerInstance stored : instances().values()) {
				if (stored.getTransformerId().equals(criteria.getId())) found.add(Store.copy(stored));
			}
		}
		found.sort(Comparator.comparing((TransformerInstance i) -> i.getName().toLowerCase()));
		return found;
	}

	/** A new instance with a unique id. */
	public TeamsIdentifier addTransformerInstance(TransformerInstance transformerInstance, SecuritySession session) throws BaseTeamsException {
		synchronized (instances()) {
			if (instances().containsKey(transformerInstance.getId().asString())) {
				throw error(ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_ENTRY, "Transformer instance " + transformerInstance.getId() + " exists");
			}
			check(transformerInstance);
			instances().put(transformerInstance.getId().asString(), Store.copy(transformerInstance));
			return transformerInstance.getId();
		}
	}

	public void updateTransformerInstance(TransformerInstance transformerInstance, SecuritySession session) throws BaseTeamsException {
		synchronized (instances()) {
			TransformerInstance stored = instances().get(transformerInstance.getId().asString());
			if (stored == null || !stored.getTransformerId().equals(transformerInstance.getTransformerId())) {
				throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "No transformer instance " + transformerInstance.getId());
			}
			check(transformerInstance);
			instances().put(transformerInstance.getId().asString(), Store.copy(transformerInstance));
		}
	}

	/** An id and a name, and a value for each required argument of the transformer. */
	private static void check(TransformerInstance transformerInstance) throws BaseTeamsException {
		if (blank(transformerInstance.getId().asString()) || blank(transformerInstance.getName())) {
			throw error(ErrorCode.TRANSFORMATIONS.ERROR_INVALID_DATA, "A transformer instance needs an id and a name");
		}
		stored(transformerInstance.getTransformerId());
		for (TransformerArgument argument : argumentsOf(transformerInstance.getTransformerId())) {
			if (!Boolean.TRUE.equals(argument.getRequired())) continue;
			boolean given = false;
			if (transformerInstance.getAttributeValues() != null) {
				for (TransformerInstanceValue value : transformerInstance.getAttributeValues()) {
					given |= value.getArgumentNumber() == argument.getArgumentNumber() && !blank(value.getValue());
				}
			}
			if (!given) throw error(ErrorCode.TRANSFORMATIONS.ERROR_INVALID_DATA, "Argument " + argument.getName() + " needs a value");
		}
	}

	public void deleteInstanceById(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		if (instances().remove(id.asString()) == null) throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "No transformer instance " + id);
	}

	// import transformers of mime types

	/** The import transformers of a mime type by sequence number. */
	public List<ImportTransformerMimeTypeConfiguration> retrieveImportTransformerMimeTypeConfigurations(ImportTransMimeTypeConfigCriteria criteria,
			SecuritySession session) throws BaseTeamsException {
		List<ImportTransformerMimeTypeConfiguration> found = new ArrayList<ImportTransformerMimeTypeConfiguration>();
		for (ImportTransformerMimeTypeConfiguration configuration : importConfigs(criteria.getValue())) found.add(Store.copy(configuration));
		return found;
	}

	private static List<ImportTransformerMimeTypeConfiguration> importConfigs(String mimeType) {
		synchronized (importConfigs()) {
			List<ImportTransformerMimeTypeConfiguration> list = importConfigs().get(mimeType);
			if (list == null) importConfigs().put(mimeType, list = new ArrayList<ImportTransformerMimeTypeConfiguration>());
			list.sort(Comparator.comparingInt(ImportTransformerMimeTypeConfiguration::getSequenceNumber));
			return list;
		}
	}

	private static ImportTransformerMimeTypeConfiguration importConfig(ImportTransMimeTypeConfKey key) throws BaseTeamsException {
		for (ImportTransformerMimeTypeConfiguration configuration : importConfigs(key.getMimeTypeName())) {
			if (configuration.getImportTransformerMimeTypeConfigurationKey().equals(key)) return configuration;
		}
		throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "Transformer " + key.getTransformerId() + " is no import transformer of " + key.getMimeTypeName());
	}

	/** Adds import transformers at the end of their mime type's list. */
	public void addImportTransformerMimeTypeConfigurations(List<ImportTransformerMimeTypeConfiguration> configurations, SecuritySession session)
			throws BaseTeamsException {
		synchronized (importConfigs()) {
			for (ImportTransformerMimeTypeConfiguration configuration : configurations) {
				ImportTransMimeTypeConfKey key = configuration.getImportTransformerMimeTypeConfigurationKey();
				if (!Store.map("mimeTypes").containsKey(key.getMimeTypeName())) {
					throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "No mime type " + key.getMimeTypeName());
				}
				if (!stored(key.getTransformerId()).isImportTransformer()) {
					throw error(ErrorCode.TRANSFORMATIONS.ERROR_INVALID_DATA, "Transformer " + key.getTransformerId() + " is no import transformer");
				}
				List<ImportTransformerMimeTypeConfiguration> list = importConfigs(key.getMimeTypeName());
				for (ImportTransformerMimeTypeConfiguration other : list) {
					if (other.getImportTransformerMimeTypeConfigurationKey().equals(key)) {
						throw error(ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_ENTRY, "Transformer " + key.getTransformerId() + " is already an import transformer of " + key.getMimeTypeName());
					}
				}
				ImportTransformerMimeTypeConfiguration added = Store.copy(configuration);
				added.setSequenceNumber(list.isEmpty() ? 1 : list.get(list.size() - 1).getSequenceNumber() + 1);
				list.add(added);
			}
		}
	}

	/** Sets the pre-processor class and sequence number of import transformers. */
	public void updateImportTransformerMimeTypeConfigurations(List<ImportTransformerMimeTypeConfiguration> configurations, SecuritySession session)
			throws BaseTeamsException {
		synchronized (importConfigs()) {
			for (ImportTransformerMimeTypeConfiguration configuration : configurations) {
				ImportTransformerMimeTypeConfiguration stored = importConfig(configuration.getImportTransformerMimeTypeConfigurationKey());
				stored.setContentPreProcessorClassName(configuration.getContentPreProcessorClassName());
				stored.setSequenceNumber(configuration.getSequenceNumber());
			}
		}
	}

	public void deleteImportTransforerMimeTypeConfigurations(List<ImportTransMimeTypeConfKey> keys, SecuritySession session) throws BaseTeamsException {
		synchronized (importConfigs()) {
			for (ImportTransMimeTypeConfKey key : keys) importConfigs(key.getMimeTypeName()).remove(importConfig(key));
		}
	}

	/** Moves the source import transformer before or after the target and numbers the list again from 1. */
	public Boolean updateImportTransMimeTypeConfigSequence(ImportTransMimeTypeConfKey source, ImportTransMimeTypeConfKey target,
			SequencePosition position, SecuritySession session) throws BaseTeamsException {
		synchronized (importConfigs()) {
			List<ImportTransformerMimeTypeConfiguration> list = importConfigs(source.getMimeTypeName());
			if (!move(list, importConfig(source), importConfig(target), position)) return false;
			for (int i = 0; i < list.size(); i++) list.get(i).setSequenceNumber(i + 1);
			return true;
		}
	}

	// export transformers of asset content types

	/** The export transformers mapped to a content type, in sequence. */
	public List<TransformerInfo> retrieveAllExportTransformersMappingsByContentType(String contentTypeCode, SecuritySession session)
			throws BaseTeamsException {
		List<TransformerInfo> found = new ArrayList<TransformerInfo>();
		for (String id : exportMappings(contentTypeCode)) found.add(Store.copy(stored(new TeamsIdentifier(id))));
		return found;
	}

	private static List<String> exportMappings(String contentTypeCode) {
		synchronized (exportMappings()) {
			List<String> list = exportMappings().get(contentTypeCode);
			if (list == null) exportMappings().put(contentTypeCode, list = Collections.synchronizedList(new ArrayList<String>()));
			return list;
		}
	}

	/** Maps export transformers to content types, after the ones mapped before, in the order of their sequence. */
	public void createExportTransfomerMapping(List<ContentTypeTransformerDetails> mappings, SecuritySession session) throws BaseTeamsException {
		List<ContentTypeTransformerDetails> sorted = new ArrayList<ContentTypeTransformerDetails>(mappings);
		sorted.sort(Comparator.comparingInt(ContentTypeTransformerDetails::getSequence));
		synchronized (exportMappings()) {
			for (ContentTypeTransformerDetails mapping : sorted) {
				if (!Store.map("assetContentTypes").containsKey(mapping.getContentTypeCode())) {
					throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "No content type " + mapping.getContentTypeCode());
				}
				if (!stored(new TeamsIdentifier(mapping.getTransformerId())).isExportTransformer()) {
					throw error(ErrorCode.TRANSFORMATIONS.ERROR_INVALID_DATA, "Transformer " + mapping.getTransformerId() + " is no export transformer");
				}
				List<String> list = exportMappings(mapping.getContentTypeCode());
				if (list.contains(mapping.getTransformerId())) {
					throw error(ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_ENTRY, "Transformer " + mapping.getTransformerId() + " is mapped already");
				}
				list.add(mapping.getTransformerId());
			}
		}
	}

	public void deleteExportTransfomerMapping(List<ContentTypeTransformerDetails> mappings, SecuritySession session) throws BaseTeamsException {
		for (ContentTypeTransformerDetails mapping : mappings) {
			if (!exportMappings(mapping.getContentTypeCode()).remove(mapping.getTransformerId())) {
				throw error(ErrorCode.TRANSFORMATIONS.ERROR_NOT_FOUND, "Transformer " + mapping.getTransformerId() + " is not mapped");
			}
		}
	}

	/** Moves the source mapping before or after the target; false when either is not mapped. */
	public Boolean updateExportTransformerMappingSequence(ContentTypeTransformerDetails source, ContentTypeTransformerDetails target,
			SequencePosition position, SecuritySession session) throws BaseTeamsException {
		List<String> list = exportMappings(source.getContentTypeCode());
		synchronized (list) {
			return move(list, source.getTransformerId(), target.getTransformerId(), position);
		}
	}
}

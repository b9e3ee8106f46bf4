package com.eldanex.system.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefData;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.util.LinkedHashMap;
import java.util.Map;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.system.SystemConfigurationData;
import com.eldanex.system.SystemSettingComponent;
import com.eldanex.system.SystemSettingConfigurationGroup;
import com.eldanex.system.SystemSettingsSearchResponse;
import com.eldanex.system.SystemSettingsSearchResult;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the backend server: the system settings, read from the stand-in's settings, and the
 * lock of the server while a configuration is applied. It also keeps the configuration groups, their
 * components and the components' settings of the settings pages; an enabled setting of an enabled
 * component of an enabled group is what Preferences.getPreference(group name, component key,
 * setting name) answers.
 */
public class SystemServices {

	private static final SystemServices instance = new SystemServices();

	public static SystemServices getInstance() {
		return instance;
	}

	/** Every setting, by its id. */
	public Map<PrefDataId, PrefData> retrievePublicSystemConfiguration() throws BaseTeamsException {
		Map<PrefDataId, PrefData> settings = new LinkedHashMap<PrefDataId, PrefData>();
		for (Map.Entry<String, String> setting : Preferences.all().entrySet()) {
			String[] name = setting.getKey().split("/", 3);
			if (name.length < 3) continue;
			PrefDataId id = new PrefDataId(name[0], name[1], name[2]);
			settings.put(id, new PrefData(id, setting.getValue()));
		}
		return settings;
	}

	private final Map<String, Long> locks = Store.map("system.lock");

	/** Locks the server for the session; fails while another session holds the lock. */
	public void lockOTMMServer(SecuritySession session) throws BaseTeamsException {
		synchronized (locks) {
			Long holder = locks.get("server");
			if (holder != null && holder != session.getId()) {
				throw new BaseTeamsException("SYSTEM_LOCKED", "The server is locked by another administration operation.");
			}
			locks.put("server", session.getId());
		}
	}

	public void unLockOTMMServer(SecuritySession session) throws BaseTeamsException {
		synchronized (locks) {
			Long holder = locks.get("server");
			if (holder != null && holder == session.getId()) locks.remove("server");
		}
	}

	public boolean isServerLocked() {
		return locks.containsKey("server");
	}

	/** Never null: the setting as Preferences answers it (settings pages first, then the settings file); a setting with no value answers a PrefData holding null. */
	public PrefData retrieveSystemSettingsByPrefDataId(PrefDataId id, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		return new PrefData(id, Preferences.getPreference(id.getGroup(), id.getSection(), id.getKey()));
	}

	private final Map<Long, SystemSettingConfigurationGroup> groups = Store.map("systemSettingGroups");
	private final Map<Long, SystemSettingComponent> components = Store.map("systemSettingComponents");


	public List<SystemSettingConfigurationGroup> retrieveAllSystemSettingConfigurationGroups(SecuritySession session) throws BaseTeamsException {
		List<SystemSettingConfigurationGroup> list = new ArrayList<SystemSettingConfigurationGroup>();
		synchronized (groups) {
			for (SystemSettingConfigurationGroup group : groups.values()) list.add(SerializationUtils.clone(group));
		}
		return list;
	}

	public SystemSettingConfigurationGroup retrieveSystemSettingConfigurationGroupById(TeamsNumberIdentifier id, SecuritySession session)
			throws BaseTeamsException {
		SystemSettingConfigurationGroup group = groups.get(id.asLong());
		if (group == null) throw new BaseTeamsException("error.notfound", "Configuration group " + id + " does not exist");
		return SerializationUtils.clone(group);
	}

	public synchronized void addSystemSettingConfigurationGroup(SystemSettingConfigurationGroup group, SecuritySession session) throws BaseTeamsException {
		checkGroupName(group, null);
		group.setId(new TeamsNumberIdentifier(Store.nextId()));
		groups.put(group.getId().asLong(), SerializationUtils.clone(group));
	}

	public synchronized void updateSystemSettingConfigurationGroup(SystemSettingConfigurationGroup group, SecuritySession session) throws BaseTeamsException {
		SystemSettingConfigurationGroup stored = writableGroup(group.getId(), session);
		checkGroupName(group, group.getId().asLong());
		group.setReadOnly(stored.isReadOnly());
		groups.put(group.getId().asLong(), SerializationUtils.clone(group));
	}

	/** Refused while the group still has components. */
	public synchronized void deleteSystemSettingsComponentGroupById(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		writableGroup(id, session);
		if (!retrieveSystemSettingComponentsByGroupId(id, session).isEmpty()) {
			throw new BaseTeamsException("error.notempty", "Configuration group " + id + " still has components");
		}
		groups.remove(id.asLong());
	}

	public List<SystemSettingComponent> retrieveSystemSettingComponentsByGroupId(TeamsNumberIdentifier groupId, SecuritySession session)
			throws BaseTeamsException {
		List<SystemSettingComponent> list = new ArrayList<SystemSettingComponent>();
		synchronized (components) {
			for (SystemSettingComponent component : components.values()) {
				if (component.getGroupId().equals(groupId)) list.add(SerializationUtils.clone(component));
			}
		}
		return list;
	}

	public SystemSettingComponent retrieveSystemSettingsComponentById(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		SystemSettingComponent component = components.get(id.asLong());
		if (component == null) throw new BaseTeamsException("error.notfound", "Component " + id + " does not exist");
		return SerializationUtils.clone(component);
	}

	public synchronized void addSystemSettingComponent(SystemSettingComponent component, SecuritySession session) throws BaseTeamsException {
		writableGroup(component.getGroupId(), session);
		component.setId(new TeamsNumberIdentifier(Store.nextId()));
		store(component);
	}

	public synchronized void updateSystemSettingComponent(SystemSettingComponent component, SecuritySession session) throws BaseTeamsException {
		if (retrieveSystemSettingsComponentById(component.getId(), session).isReadOnly()) {
			throw new BaseTeamsException("error.readonly", "Component \"" + component.getComponent() + "\" is read-only");
		}
		writableGroup(component.getGroupId(), session);
		store(component);
	}

	/** Removes the settings of the component that have the ids of the given rows. */
	public synchronized void deleteSystemSetting(TeamsNumberIdentifier componentId, List<SystemConfigurationData> rows, SecuritySession session)
			throws BaseTeamsException {
		SystemSettingComponent component = retrieveSystemSettingsComponentById(componentId, session);
		for (SystemConfigurationData row : rows) {
			component.getSystemConfigurationDataList().removeIf(data -> data.getId().equals(row.getId()));
		}
		components.put(componentId.asLong(), component);
	}

	public synchronized void deleteSystemSettingsComponentById(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		SystemSettingComponent component = retrieveSystemSettingsComponentById(id, session);
		if (component.isReadOnly()) throw new BaseTeamsException("error.readonly", "Component \"" + component.getComponent() + "\" is read-only");
		components.remove(id.asLong());
	}

	/** The settings whose name or value, or whose component or group name, holds the text (any case). */
	public SystemSettingsSearchResult searchSystemSettings(String text, SecuritySession session) throws BaseTeamsException {
		List<SystemSettingsSearchResponse> found = new ArrayList<SystemSettingsSearchResponse>();
		synchronized (components) {
			for (SystemSettingComponent component : components.values()) {
				SystemSettingConfigurationGroup group = groups.get(component.getGroupId().asLong());
				for (SystemConfigurationData data : component.getSystemConfigurationDataList()) {
					if (StringUtils.containsIgnoreCase(data.getName(), text) || StringUtils.containsIgnoreCase(data.getValue(), text)
							|| StringUtils.containsIgnoreCase(component.getComponent(), text) || StringUtils.containsIgnoreCase(group.getGroupName(), text)) {
						found.add(new SystemSettingsSearchResponse(group, component, data));
					}
				}
			}
		}
		return new SystemSettingsSearchResult(found);
	}

	/** The value of the enabled setting GROUP/SECTION/KEY saved here, or null. */
	public String findSettingValue(String group, String section, String key) {
		synchronized (components) {
			for (SystemSettingComponent component : components.values()) {
				SystemSettingConfigurationGroup owner = groups.get(component.getGroupId().asLong());
				if (owner == null || !owner.isEnabled() || !component.isEnabled() || !owner.getGroupName().equals(group)
						|| !section.equals(component.getKey())) continue;
				for (SystemConfigurationData data : component.getSystemConfigurationDataList()) {
					if (data.isEnabled() && key.equals(data.getName())) return data.getValue();
				}
			}
		}
		return null;
	}

	private SystemSettingConfigurationGroup writableGroup(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		SystemSettingConfigurationGroup group = retrieveSystemSettingConfigurationGroupById(id, session);
		if (group.isReadOnly()) throw new BaseTeamsException("error.readonly", "Configuration group \"" + group.getGroupName() + "\" is read-only");
		return group;
	}

	private void checkGroupName(SystemSettingConfigurationGroup group, Long self) throws BaseTeamsException {
		if (StringUtils.isBlank(group.getGroupName())) throw new BaseTeamsException("error.name", "Group name must be provided");
		for (SystemSettingConfigurationGroup other : retrieveAllSystemSettingConfigurationGroups(null)) {
			if (!other.getId().asLong().equals(self) && other.getGroupName().equalsIgnoreCase(group.getGroupName().trim())) {
				throw new BaseTeamsException("error.duplicate", "Configuration group \"" + group.getGroupName() + "\" already exists");
			}
		}
	}

	/** Checks the component's name and its settings' names, numbers new settings and stores a copy. */
	private void store(SystemSettingComponent component) throws BaseTeamsException {
		if (StringUtils.isBlank(component.getComponent())) throw new BaseTeamsException("error.name", "Component name must be provided");
		List<String> names = new ArrayList<String>();
		for (SystemConfigurationData data : component.getSystemConfigurationDataList()) {
			if (names.contains(data.getName())) throw new BaseTeamsException("error.duplicate", "Setting \"" + data.getName() + "\" is given twice");
			names.add(data.getName());
			if (data.getId() == null) data.setId(new TeamsNumberIdentifier(Store.nextId()));
			data.setComponentId(component.getId());
		}
		components.put(component.getId().asLong(), SerializationUtils.clone(component));
	}
}

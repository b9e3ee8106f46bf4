package com.eldanex.analytics.services;

import com.eldanex.analytics.AnalyticsEvent;
import com.eldanex.analytics.AnalyticsMetadataField;
import com.eldanex.analytics.AnalyticsReportingConfiguration;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Stand-in for the backend server: the analytics configuration, kept in the store. The events
 * analytics can record are the server's (seed rows "analyticsevent": id, name, enabled, legacy).
 */
public class AnalyticsServices {

	private static final AnalyticsServices instance = new AnalyticsServices();

	static {
		for (Map<String, String> row : Store.seedRows("analyticsevent")) {
			AnalyticsEvent event = new AnalyticsEvent();
			event.setEventId(new TeamsIdentifier(row.get("id")));
			event.setEventName(row.get("name"));
			event.setEnabled("true".equals(row.get("enabled")));
			event.setLegacy("true".equals(row.get("legacy")));
			events().put(row.get("id"), event);
		}
		configuration().put("reporting", new AnalyticsReportingConfiguration());
	}

	public static AnalyticsServices getInstance() {
		return instance;
	}

	private static Map<String, AnalyticsReportingConfiguration> configuration() {
		return Store.map("analytics.configuration");
	}

	private static Map<String, AnalyticsEvent> events() {
		return Store.map("analytics.events");
	}

	/** The ids of the metadata fields analytics reports on. */
	private static Map<String, AnalyticsMetadataField> fields() {
		return Store.map("analytics.fields");
	}

	public AnalyticsReportingConfiguration retrieveAnalyticsReportingConfiguration(SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		return SerializationUtils.clone(configuration().get("reporting"));
	}

	public void updateAnalyticsReportingConfiguration(AnalyticsReportingConfiguration config, SecuritySession session)
			throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		if (config.getDataCollectorPort() < 0 || config.getDataCollectorPort() > 65535)
			throw new BaseTeamsException("message.error.analytics.port", "The data collector port must be between 0 and 65535.");
		configuration().put("reporting", SerializationUtils.clone(config));
	}

	public List<AnalyticsEvent> retrieveConfiguredEvents(boolean includeLegacy, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<AnalyticsEvent> list = new ArrayList<AnalyticsEvent>();
		synchronized (events()) {
			for (AnalyticsEvent event : events().values()) {
				if (includeLegacy || !event.isLegacy()) list.add(SerializationUtils.clone(event));
			}
		}
		return list;
	}

	/** Sets whether each named event is recorded; an unknown event fails the call before any change. */
	public void updateConfiguredEvents(List<AnalyticsEvent> list, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		synchronized (events()) {
			for (AnalyticsEvent event : list) {
				if (!events().containsKey(event.getEventId().asString()))
					throw new BaseTeamsException("message.error.analytics.event", "No analytics event " + event.getEventId());
			}
			for (AnalyticsEvent event : list) events().get(event.getEventId().asString()).setEnabled(event.isEnabled());
		}
	}

	public List<AnalyticsMetadataField> retrieveConfiguredMetadataFields(SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		synchronized (fields()) {
			return new ArrayList<AnalyticsMetadataField>(fields().values());
		}
	}

	/** Adds (analytics true) or removes (false) the fields; a field added must be a metadata field of the server. */
	public void updateConfiguredMetadataFields(List<MetadataField> list, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<String> known = new ArrayList<String>();
		for (MetadataField field : MetadataServices.getInstance().retrieveAllFields(session)) known.add(field.getId().asString());
		for (MetadataField field : list) {
			if (field.isAnalytics() && !known.contains(field.getId().asString()))
				throw new BaseTeamsException("message.error.analytics.field", "No metadata field " + field.getId());
		}
		synchronized (fields()) {
			for (MetadataField field : list) {
				if (field.isAnalytics()) fields().put(field.getId().asString(), new AnalyticsMetadataField(field.getId().asString()));
				else fields().remove(field.getId().asString());
			}
		}
	}
}

package com.eldanex.metadata.admin.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the lookup domains of the metadata fields and their values.
 * The domains belong to the metadata configuration, so they come from the seed rows
 * "domain id=...;name=..."; rows "domainvalueuse domain=...;code=..." mark values that assets use,
 * which can't be deleted. Values are added and deleted here, by code.
 */
public class LookupDomainServices {

	private static final LookupDomainServices instance = new LookupDomainServices();

	public static LookupDomainServices getInstance() {
		return instance;
	}

	/** The values of each domain id, by code. */
	private static Map<TeamsIdentifier, Map<String, DomainValue>> values() {
		Map<TeamsIdentifier, Map<String, DomainValue>> values = Store.map("domainValues");
		synchronized (values) {
			if (values.isEmpty()) {
				for (Map<String, String> row : Store.seedRows("domain")) {
					values.put(new TeamsIdentifier(row.get("id")), new LinkedHashMap<String, DomainValue>());
				}
			}
		}
		return values;
	}

	/** The domains, id to name. */
	public Map<String, String> retrieveLookupDomains(SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		Map<String, String> domains = new LinkedHashMap<String, String>();
		for (Map<String, String> row : Store.seedRows("domain")) domains.put(row.get("id"), row.get("name"));
		return domains;
	}

	public List<DomainValue> retrieveDomainValues(TeamsIdentifier domainId, SecuritySession session) throws BaseTeamsException {
		Map<String, DomainValue> domain = domain(domainId, session);
		synchronized (domain) {
			return new ArrayList<DomainValue>(domain.values());
		}
	}

	/** Adds a value; its code must be new in the domain and neither code nor display value empty. */
	public void addDomainValue(TeamsIdentifier domainId, DomainValue value, SecuritySession session) throws BaseTeamsException {
		Map<String, DomainValue> domain = domain(domainId, session);
		if (value.getCode() == null || value.getCode().trim().isEmpty() || value.getDisplayValue() == null
				|| value.getDisplayValue().trim().isEmpty()) {
			throw new BaseTeamsException("message.error.domain.value.empty", "A domain value needs a code and a display value.");
		}
		synchronized (domain) {
			if (domain.containsKey(value.getCode())) {
				throw new BaseTeamsException("message.error.domain.value.duplicate", "The code " + value.getCode() + " is already in the domain.");
			}
			domain.put(value.getCode(), value);
		}
	}

	/** Deletes the values (matched by code and display value); a value in use or not there fails them all. */
	public void deleteDomainValues(TeamsIdentifier domainId, DomainValue[] deleted, SecuritySession session) throws BaseTeamsException {
		Map<String, DomainValue> domain = domain(domainId, session);
		synchronized (domain) {
			for (DomainValue value : deleted) {
				for (Map<String, String> row : Store.seedRows("domainvalueuse")) {
					if (row.get("domain").equals(domainId.asString()) && row.get("code").equals(value.getCode())) {
						throw new BaseTeamsException("message.error.domain.delete.constraint", "The value " + value.getCode() + " is in use.");
					}
				}
				DomainValue held = domain.get(value.getCode());
				if (held == null || !held.getDisplayValue().equals(value.getDisplayValue())) {
					throw new BaseTeamsException("message.error.domain.value.notfound", "No value " + value.getCode() + " in the domain.");
				}
			}
			for (DomainValue value : deleted) domain.remove(value.getCode());
		}
	}

	private static Map<String, DomainValue> domain(TeamsIdentifier domainId, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		Map<String, DomainValue> domain = values().get(domainId);
		if (domain == null) throw new BaseTeamsException("message.error.domain.notfound", "No lookup domain " + domainId);
		return domain;
	}
}

package com.eldanex.metadata.admin.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the metadata administration service, over the applied (live)
 * metadata configuration. The rows of the lookup tables are the seed rows "mdrow table=NAME;COLUMN=value;...".
 */
public class MetadataAdminServices {

	private static final MetadataAdminServices instance = new MetadataAdminServices();

	public static MetadataAdminServices getInstance() {
		return instance;
	}

	/** The applied lookup domain, or null when none has the id. */
	public LookupDomain retrieveLookupDomainById(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		return MetadataConfigurationServices.liveDomain(id);
	}

	/** The values of an applied domain: its own, else the rows its query reads. */
	public List<DomainValue> retrieveAllDomainValuesForDomain(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		LookupDomain domain = MetadataConfigurationServices.liveDomain(id);
		if (domain == null) throw new BaseTeamsException("message.error.metadata.notfound", "No lookup domain with the id \"" + id + "\".");
		if (domain.getDomainValues() != null) return new ArrayList<DomainValue>(Arrays.asList(domain.getDomainValues()));
		if (domain.getQueryTableName() == null) return new ArrayList<DomainValue>();
		return loadDomainValues(domain.getQueryTableName(), domain.getQueryJoinColumnName(), domain.getQueryDisplayColumnName(), session);
	}

	/** The rows of a lookup table as values: the join column gives the field value, the display column the shown one. */
	public List<DomainValue> loadDomainValues(String table, String joinColumn, String displayColumn, SecuritySession session) throws BaseTeamsException {
		List<DomainValue> values = new ArrayList<DomainValue>();
		for (Map<String, String> row : Store.seedRows("mdrow")) {
			if (!table.equals(row.get("table"))) continue;
			DomainValue value = new DomainValue();
			value.setFieldValue(row.get(joinColumn));
			value.setDisplayValue(row.get(displayColumn));
			values.add(value);
		}
		return values;
	}
}

package com.privoza.servlet.admin.domaineditor;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.LookupTable;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import ttsg_teams.common.common.TeamsException;

/**
 * The domain editor's calls to the server: the lookup domains of the metadata editors, and the values
 * of one domain to list, add and delete. A value is a row of the domain's lookup table (its join column
 * the code, its display column the display value). The web admin session keeps one for the editor.
 */
public class DomainEditorHelper implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The domains that the editor shows, id to name: those whose values are rows of a lookup table. */
	public Hashtable<String, String> retrieveDisplayableDomains(SecuritySession session) throws TeamsException {
		try {
			Hashtable<String, String> domains = new Hashtable<String, String>();
			for (LookupDomain d : MetadataAdminServices.getInstance().retrieveEditableLookupDomains(true, session)) {
				if (d.getTableName() != null) domains.put(d.getDomainId().asString(), d.getName() == null ? d.getDomainId().asString() : d.getName());
			}
			return domains;
		} catch (BaseTeamsException e) {
			throw new TeamsException(e);
		}
	}

	public DomainValue[] retrieveDomainValuesForDomain(TeamsIdentifier domainId, SecuritySession session) throws TeamsException {
		try {
			List<DomainValue> values = MetadataAdminServices.getInstance().retrieveAllDomainValuesForDomain(domainId, session);
			return values.toArray(new DomainValue[values.size()]);
		} catch (BaseTeamsException e) {
			throw new TeamsException(e);
		}
	}

	public void addDomainValue(DomainValue value, TeamsIdentifier domainId, SecuritySession session) throws BaseTeamsException {
		LookupDomain domain = domain(domainId, session);
		LookupTable table = MetadataAdminServices.getInstance().retrieveLookupDomainTableByName(domain.getTableName(), false, session);
		String[] cells = new String[3];
		cells[column(table, domain.getJoinColumnName())] = value.getCode();
		cells[column(table, domain.getDisplayColumnName())] = value.getDisplayValue();
		LookupValue row = new LookupValue();
		row.setId(cells[0]);
		row.setValue(cells[1]);
		row.setDescription(cells[2]);
		List<LookupValue> rows = new ArrayList<LookupValue>(Arrays.asList(table.getLookupValues()));
		rows.add(row);
		table.setLookupValues(rows.toArray(new LookupValue[rows.size()]));
		MetadataAdminServices.getInstance().updateLookupTableValues(table, session);
	}

	/** Deletes the rows of the values (matched by code and display value); the server refuses values in use. */
	public void deleteDomainValue(DomainValue[] values, TeamsIdentifier domainId, SecuritySession session) throws BaseTeamsException {
		LookupDomain domain = domain(domainId, session);
		LookupTable table = MetadataAdminServices.getInstance().retrieveLookupDomainTableByName(domain.getTableName(), false, session);
		int join = column(table, domain.getJoinColumnName()), display = column(table, domain.getDisplayColumnName());
		List<LookupValue> rows = new ArrayList<LookupValue>(Arrays.asList(table.getLookupValues()));
		for (DomainValue value : values) {
			LookupValue found = null;
			for (LookupValue row : rows) {
				String[] cells = { row.getId(), row.getValue(), row.getDescription() };
				if (value.getCode().equals(cells[join]) && value.getDisplayValue().equals(cells[display])) found = row;
			}
			if (found == null) throw new BaseTeamsException("message.error.domain.value.notfound", "No value " + value.getCode() + " in the domain.");
			rows.remove(found);
		}
		table.setLookupValues(rows.toArray(new LookupValue[rows.size()]));
		MetadataAdminServices.getInstance().updateLookupTableValues(table, session);
	}

	private static LookupDomain domain(TeamsIdentifier domainId, SecuritySession session) throws BaseTeamsException {
		LookupDomain domain = MetadataAdminServices.getInstance().retrieveLookupDomainById(domainId, session);
		if (domain == null) throw new BaseTeamsException("message.error.domain.notfound", "No lookup domain " + domainId);
		if (domain.getTableName() == null) {
			throw new BaseTeamsException("message.error.domain.notable", "The values of lookup domain " + domainId + " come from a class, not a table.");
		}
		return domain;
	}

	/** The index of the named column among the lookup table's first three (id, value, description). */
	private static int column(LookupTable table, String name) throws BaseTeamsException {
		DatabaseColumn[] columns = table.getColumns();
		for (int i = 0; i < columns.length && i < 3; i++) if (columns[i].getColumnName().equalsIgnoreCase(name)) return i;
		throw new BaseTeamsException("COLUMN_NOT_FOUND", "Table " + table.getTableName() + " has no column " + name + ".");
	}
}

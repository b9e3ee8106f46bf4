/*
 * Handles a change of the selected table on the lookup domain form, after the METADATA:CONFIGURE
 * check. It finds the chosen table's columns in the availableLookupDomainTables session list and
 * sorts them case-insensitively. It maps each column name to its database datatype and uses that
 * map to preselect default id and value columns. Order column and query are then cleared, and the
 * datatype list and the allLookupDomainIds session list are copied onto the form.
 */
package com.eldanex.web.metadataconfigurations.lookupDomains.action;

import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.lookupDomains.form.LookupDomainForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChangeLookupDomainTableAction extends BaseAbstractAction {

	private static final Log log = LogFactory
			.getLog(ChangeLookupDomainTableAction.class);
	private LookupDomainForm lookupDomainForm = new LookupDomainForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>ChangeLookupDomainTableAction");

		String action = "success";
		if (Common.isTokenRestricted(securitySession,
				"METADATA:CONFIGURE")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}
		HttpSession hs = request.getSession();

		List<DatabaseTable> availableTables = (List<DatabaseTable>) hs
				.getAttribute("availableLookupDomainTables");

		List<String> allLookupDomainIds = (List<String>) hs
				.getAttribute("allLookupDomainIds");

		// Starts as an empty list rather than null, so the sort, the map loop and the isEmpty
		// check below work when no table matches or the session list is null.
		List<DatabaseColumn> tableColumns = new ArrayList<DatabaseColumn>();
		Map<String, String> columnDatabaseDatatypes = null;

		List<MetadataDatatype> availableDatatypes = null;

		MetadataDatatype[] allDatatypes = MetadataConfigurationServices.getInstance().retrieveMRDMetadataDataTypes(securitySession);
		if (allDatatypes != null)
			availableDatatypes = Arrays.asList(allDatatypes);

		if (availableTables != null) {
			for (int i = 0; i < availableTables.size(); i++) {
				if (availableTables.get(i).getTableName()
						.equals(lookupDomainForm.getTableName())) {
					tableColumns = Arrays
							.asList(availableTables.get(i).getColumns());
					break;
				}
			}
		}
		// Same case-insensitive ordering as the edit action; it decides which column is "first"
		// for the id default below.
		Collections.sort(tableColumns, new Comparator<DatabaseColumn>() {
			@Override
			public int compare(DatabaseColumn column1, DatabaseColumn column2) {
				if (column1 != null && column2 != null)
					return column1
							.getColumnName()
							.toLowerCase()
							.compareTo(column2.getColumnName().toLowerCase());
				else
					return 0;
			}

		});

		// Creates map of column names and their database datatypes
		columnDatabaseDatatypes = new HashMap<String, String>();
		for (int i = 0; i < tableColumns.size(); i++) {
			columnDatabaseDatatypes.put(tableColumns.get(i).getColumnName(),
					tableColumns.get(i).getDatabaseDatatype());
		}

		lookupDomainForm.setAvailableTables(availableTables);
		lookupDomainForm.setTableColumns(tableColumns);
		lookupDomainForm
				.setTableColumnDatabaseDatatypes(columnDatabaseDatatypes);

		// make id,value combo boxes active to first option when table is
		// changed
		if (columnDatabaseDatatypes.containsKey("ID")) {
			// Selection rule: an exact, case-sensitive "ID" column wins; otherwise the first
			// column after sorting, e.g. "code", "Name" gives "code"; with no columns both id and
			// its datatype become null.
			lookupDomainForm.setIdColumn("ID");
			lookupDomainForm.setIdColumnDatabaseDatatype(columnDatabaseDatatypes
					.get("ID"));
		} else if (!tableColumns.isEmpty()) {
			lookupDomainForm.setIdColumn(tableColumns.get(0).getColumnName());
			lookupDomainForm
					.setIdColumnDatabaseDatatype(columnDatabaseDatatypes
							.get(tableColumns.get(0).getColumnName()));
		} else {
			lookupDomainForm.setIdColumn(null);
			lookupDomainForm.setIdColumnDatabaseDatatype(null);
		}
		
		// The value column is preselected only for an exact "VALUE" match; there is no fallback to
		// another column.
		if (columnDatabaseDatatypes.containsKey("VALUE")) {
			lookupDomainForm.setValueColumn("VALUE");
		} else {
			lookupDomainForm.setValueColumn(null);
		}
		// Cleared so no order column or query from the previously selected table carries over.
		lookupDomainForm.setOrderColumn(null);

		lookupDomainForm.setQuery(null);

		lookupDomainForm.setAvailableDatatypes(availableDatatypes);
		lookupDomainForm.setAllLookupDomainIds(allLookupDomainIds);
		log.trace("<<ChangeLookupDomainTableAction");
		return action;
	}

	@Override
	public LookupDomainForm getModel() {
		return lookupDomainForm;
	}

	public LookupDomainForm getLookupDomainForm() {
		return lookupDomainForm;
	}
}

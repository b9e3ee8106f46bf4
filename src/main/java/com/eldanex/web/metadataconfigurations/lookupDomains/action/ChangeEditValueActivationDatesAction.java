/*
 * Rebuilds the lookup domain edit form when it switches to editing value activation dates, after
 * checking the METADATA:CONFIGURE token. It first fills the form's domain values from one of three
 * sources: the configured domain, the admin store, or the chosen table itself. It then rebuilds
 * the column list, the column-to-datatype map and the datatype list from the session attributes
 * availableLookupDomainTables and allLookupDomainIds. CreateLookupDomainAction stores those
 * attributes, and both lists are null if it has not run in this session.
 */
package com.eldanex.web.metadataconfigurations.lookupDomains.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.lookupDomains.form.LookupDomainForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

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

public class ChangeEditValueActivationDatesAction extends BaseAbstractAction {

	private static final Log log = LogFactory
			.getLog(ChangeEditValueActivationDatesAction.class);
	/**
	 * execute reads isNew, domainId, tableName, idColumn and valueColumn from this instance, so
	 * they must already hold the submitted values when execute runs; getModel hands out the same
	 * instance.
	 */
	private LookupDomainForm lookupDomainForm = new LookupDomainForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.trace(">>ChangeEditValueActivationDatesAction");

		String action = "success";
		// A restricted session gets errMsgs and "access_denied" before any session attribute or
		// service is touched.
		if (Common.isTokenRestricted(securitySession,
				"METADATA:CONFIGURE")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}

		HttpSession hs = request.getSession();
		String lookupDomainId = request.getParameter("lookupDomainId");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The cleaned request id is used only to fetch the domain itself; the domain values query
		// below is keyed by the form's domainId instead.
		lookupDomainId = cleaner.clean(lookupDomainId);

		LookupDomain lookupDomain = null;

		// For a new domain nothing is fetched, so lookupDomain stays null and the fallback branch
		// below always runs.
		if (!lookupDomainForm.getIsNew())
			lookupDomain = MetadataConfigurationServices.getInstance()
					.retrieveLookupDomainById(securitySession,
							new TeamsIdentifier(lookupDomainId), false);
		String id = lookupDomainForm.getDomainId();
		TeamsIdentifier domainId = new TeamsIdentifier(id);

		// Load domain values..
		if (lookupDomain != null && lookupDomain.getDomainValues() != null)
			lookupDomainForm.setDomainValues(lookupDomain.getDomainValues());
		else {
			// Fallback order: if the admin store knows the domain, its stored values are used;
			// otherwise the values are read directly from the form's table, id column and value
			// column.
			LookupDomain lookupDomainInDB = MetadataAdminServices.getInstance()
					.retrieveLookupDomainById(
							new TeamsIdentifier(lookupDomainId),
							securitySession);
			if (lookupDomainInDB != null) {
				List<DomainValue> values = MetadataAdminServices.getInstance()
						.retrieveAllDomainValuesForDomain(domainId,
								securitySession);
				DomainValue[] domainValues = new DomainValue[values.size()];
				// Copied into an array because setDomainValues takes an array.
				for (int count = 0; count < values.size(); count++)
					domainValues[count] = values.get(count);
				lookupDomainForm.setDomainValues(domainValues);
			} else {
				String tableName = lookupDomainForm.getTableName();
				String joinColumnName = lookupDomainForm.getIdColumn();
				String displayColumnName = lookupDomainForm.getValueColumn();
				// If any of table, id column or value column is unset, the form keeps whatever
				// domain values it already had.
				if (tableName != null && joinColumnName != null
						&& displayColumnName != null) {
					List<DomainValue> values = MetadataAdminServices
							.getInstance().loadDomainValues(tableName,
									joinColumnName, displayColumnName,
									securitySession);

					DomainValue[] domainValuesArray = new DomainValue[values
							.size()];
					lookupDomainForm.setDomainValues(values
							.toArray(domainValuesArray));
				}
			}
		}

		// Tables and lookup domain ids are taken from the session
		List<DatabaseTable> availableTables = (List<DatabaseTable>) hs
				.getAttribute("availableLookupDomainTables");

		List<String> allLookupDomainIds = (List<String>) hs
				.getAttribute("allLookupDomainIds");

		List<DatabaseColumn> tableColumns = null;
		Map<String, String> columnDatabaseDatatypes = null;
		// Retrieve available table columns for the given table for id and value
		// columns combo
		if (availableTables != null) {
			// The first table whose name equals the form's table name wins; with no match or no
			// session list, tableColumns stays null and the datatype map below ends up empty but
			// not null.
			for (int i = 0; i < availableTables.size(); i++) {
				if (availableTables.get(i).getTableName()
						.equals(lookupDomainForm.getTableName())) {
					tableColumns = Arrays
							.asList(availableTables.get(i).getColumns());
					break;
				}
			}
		}
		if (tableColumns != null) {
			// Case-insensitive sort, e.g. "Name", "ID", "code" becomes "code", "ID", "Name";
			// because Arrays.asList is backed by the array from getColumns, that array is
			// reordered in place. A null column compares as equal to anything.
			Collections.sort(tableColumns, new Comparator<DatabaseColumn>() {
				@Override
				public int compare(DatabaseColumn column1,
						DatabaseColumn column2) {
					if (column1 != null && column2 != null)
						return column1
								.getColumnName()
								.toLowerCase()
								.compareTo(
										column2.getColumnName().toLowerCase());
					else
						return 0;
				}

			});
		}

		// Creates map of column names and their database datatypes
		columnDatabaseDatatypes = new HashMap<String, String>();
		if (tableColumns != null) {
			for (int i = 0; i < tableColumns.size(); i++) {
				// If two columns share a name, the later one's datatype overwrites the earlier
				// one.
				columnDatabaseDatatypes.put(tableColumns.get(i)
						.getColumnName(), tableColumns.get(i)
						.getDatabaseDatatype());
			}
		}

		// Update the form
		lookupDomainForm.setAvailableTables(availableTables);
		lookupDomainForm.setAllLookupDomainIds(allLookupDomainIds);
		lookupDomainForm.setTableColumns(tableColumns);
		lookupDomainForm.setTableColumnDatabaseDatatypes(columnDatabaseDatatypes);
		// Marks the form so the page renders in value activation date editing mode.
		lookupDomainForm.setIsEditValueActivationDate(true);

		List<MetadataDatatype> availableDatatypes = null;

		MetadataDatatype[] allDatatypes = MetadataConfigurationServices.getInstance().retrieveMRDMetadataDataTypes(securitySession);
		// If no datatypes come back, the form gets null rather than an empty list.
		if (allDatatypes != null)
			availableDatatypes = Arrays.asList(allDatatypes);

		lookupDomainForm.setAvailableDatatypes(availableDatatypes);
		if (lookupDomainForm.getOrderColumn() != null) {
			lookupDomainForm.setOrderColumn(lookupDomainForm.getOrderColumn());
		} else {
			lookupDomainForm.setOrderColumn(null);
		}

		log.trace("<<ChangeEditValueActivationDatesAction");
		// Past the permission check the result is always "success".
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

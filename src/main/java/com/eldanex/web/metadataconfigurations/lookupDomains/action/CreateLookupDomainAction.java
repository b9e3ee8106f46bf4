/*
 * Prepares a blank lookup domain form for creating a new domain, after the METADATA:CONFIGURE
 * check. It loads the candidate tables, sorted case-insensitively by name, and every existing
 * lookup domain id. Both lists go into the HTTP session under the keys that
 * ChangeLookupDomainTableAction and ChangeEditValueActivationDatesAction read, and also onto the
 * form. The form is marked new and its table and column selections are reset.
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

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateLookupDomainAction extends BaseAbstractAction {

	private static final Log log = LogFactory
			.getLog(CreateLookupDomainAction.class);
	private LookupDomainForm lookupDomainForm = new LookupDomainForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>CreateLookupDomainAction");

		String action = "success";
		if (Common.isTokenRestricted(securitySession,
				"METADATA:CONFIGURE")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}

		List<DatabaseTable> availableTables = Arrays
				.asList(MetadataConfigurationServices.getInstance()
						.retrieveMRDLookupDomainTables(securitySession));

		List<DatabaseColumn> availableColumns = null;
		List<MetadataDatatype> availableDatatypes = null;

		MetadataDatatype[] allDatatypes = MetadataConfigurationServices
				.getInstance().retrieveMRDMetadataDataTypes(securitySession);
		if (allDatatypes != null)
			availableDatatypes = Arrays.asList(allDatatypes);

		if (availableTables != null) {
			// Sorting through Arrays.asList reorders the array returned by the service in place;
			// null tables compare as equal.
			Collections.sort(availableTables, new Comparator<DatabaseTable>() {
				@Override
				public int compare(DatabaseTable table1, DatabaseTable table2) {
					if (table1 != null && table2 != null)
						return table1
								.getTableName()
								.toLowerCase()
								.compareTo(table2.getTableName().toLowerCase());
					else
						return 0;
				}
			});
		}
		List<String> allLookupDomainIds = MetadataConfigurationServices
				.getInstance().retrieveAllLookupDomainIds(securitySession,
						false);
		HttpSession hs = request.getSession();
		// availableLookupDomainTables is later removed by LookupDomainCleanup, but
		// allLookupDomainIds stays in the session.
		hs.setAttribute("availableLookupDomainTables", availableTables);
		hs.setAttribute("allLookupDomainIds", allLookupDomainIds);

		// isNew true makes the edit action skip fetching an existing domain and go straight to its
		// fallback loading.
		lookupDomainForm.setIsNew(true);
		lookupDomainForm.setAvailableTables(availableTables);
		// availableColumns is always null here, so no columns are offered until a table is chosen.
		lookupDomainForm.setTableColumns(availableColumns);
		lookupDomainForm.setTableName(null);
		lookupDomainForm.setIdColumn(null);
		lookupDomainForm.setValueColumn(null);
		lookupDomainForm.setOrderColumn(null);
		lookupDomainForm.setAvailableDatatypes(availableDatatypes);
		lookupDomainForm.setAllLookupDomainIds(allLookupDomainIds);

		log.trace("<<CreateLookupDomainAction");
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

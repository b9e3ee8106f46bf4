/*
 * Removes one search field from the search configuration being edited, where the field lists are
 * held in the HTTP session. After the administrator check and default data setup, the candidate
 * fields first take their posted values. Then one of three things is removed by index: a candidate
 * field, a sub-field of a named tabular group, or a top-level fixed field. The remaining labels
 * are renumbered so they stay contiguous from zero.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.FixedSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.TabularFixedSearchField;
import com.eldanex.web.searchconfiguration.form.SearchConfigurationForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 
 * Defines action to be invoked by Struts controller to delete the specified
 * SearchFeild from SearchConfiguration form
 * 
 */
public class DeleteSearchFieldAction extends BaseAbstractAction {
	private static final long serialVersionUID = 5064885479162902427L;
	private static final Log log = LogFactory
			.getLog(DeleteSearchFieldAction.class);

	private SearchConfigurationForm searchConfigurationForm = new SearchConfigurationForm();

	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>DeleteSearchFieldAction");
		String action = "success";

		if(!securitySession.isSystemAdministrator()) {
			 request.setAttribute("errMsgs", 
	            	"You do not have permission to perform this action.");
	            return "access_denied";
		}		
		SearchConfigurationHelper.constructDefaultData(request,securitySession);

		// Both lists are session attributes, so removals here change what later requests see.
		// Values are populated before any removal, so the edits posted with this request are kept.
		List<SearchField> candidateSearchFields = (List<SearchField>) request
			.getSession().getAttribute("candidateSearchFields");
		if (candidateSearchFields != null) {
			for (SearchField searchField : candidateSearchFields) {
				searchField.populateValue(request);
			}
		}
		String candidateIndex = request
				.getParameter("candidateIndex");
		if (candidateIndex != null) {
			log.debug("Deleted candidate search field index -- "
					+ candidateIndex);
			// The index is a list position. For example, deleting index 1 from Search_0, Search_1,
			// Search_2 leaves two fields, which the loop relabels Search_0 and Search_1.
			candidateSearchFields.remove(Integer.parseInt(candidateIndex));
			int i = 0;
			if (candidateSearchFields != null) {
				for (SearchField searchField : candidateSearchFields) {
					if (candidateIndex != null) {
						searchField.setLabel("Search_" + i);
					}
					i++;
				}
			}
		}

		List<FixedSearchField> fixedSearchFields = (List<FixedSearchField>) request
			.getSession().getAttribute("fixedSearchFields");

		String fixedIndex = request.getParameter("fixedIndex");
		String groupName = request.getParameter("groupName");
		// When groupName is also given, the index refers to the sub-fields of the tabular field
		// whose display name equals groupName, not to the top-level list. Every fixed field still
		// takes its posted values.
		if (fixedIndex != null && groupName != null) {
			for (FixedSearchField searchField : fixedSearchFields) {
				searchField.populateValue(request);
				if (searchField instanceof TabularFixedSearchField) {
					TabularFixedSearchField tabularFixedSearchField = (TabularFixedSearchField) searchField;
					if (groupName.equals(tabularFixedSearchField
							.getDispalyName())) {
						List<FixedSearchField> tabSearchFields = tabularFixedSearchField
								.getTabularFieldFixedSearchFields();
						// Sub-fields are relabelled with the group name. For a group Dates,
						// removing index 0 of three gives Dates_Search_Field_0 and
						// Dates_Search_Field_1.
						tabSearchFields.remove(Integer.parseInt(fixedIndex));
						int i = 0;
						for (FixedSearchField tabSearchField : tabSearchFields) {
							tabSearchField
									.setLabel(tabularFixedSearchField
											.getDispalyName()
											+ "_Search_Field_" + i);
							i++;
						}
					}
				}
			}
		} else if (fixedIndex != null) {
			log.debug("Deleted fixed search field index -- " + fixedIndex);
			// After the top-level removal, each remaining fixed field populates its value and is
			// relabelled from Search_0 upward.
			fixedSearchFields.remove(Integer.parseInt(fixedIndex));
			int i = 0;
			if (fixedSearchFields != null) {
				for (SearchField fixedSearchField : fixedSearchFields) {
					fixedSearchField.populateValue(request);
					if (fixedIndex != null) {
						fixedSearchField.setLabel("Search_" + i);
					}
					i++;
				}
			}
		} else if (fixedSearchFields != null) {
			// a candidate-only delete keeps the edits posted for the fixed fields too
			for (FixedSearchField fixedSearchField : fixedSearchFields) {
				fixedSearchField.populateValue(request);
			}
		}
		log.trace("<<DeleteSearchFieldAction");
		return action;
	}

	/**
	 * Both getters return the same form instance, which is created with the action.
	 */
	public SearchConfigurationForm getModel() {
		return searchConfigurationForm;
	}

	public SearchConfigurationForm getSearchConfigurationForm() {
		return searchConfigurationForm;
	}
}

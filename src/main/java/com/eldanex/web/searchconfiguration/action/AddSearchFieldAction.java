/*
 * Handles a request to add one empty search field to the configuration being edited, which is kept
 * in the HTTP session. It first refreshes the default data. It then reads the submitted values
 * back into every candidate and fixed field already in the session, so values typed into existing
 * rows stay. Next it appends a field chosen by the form's addSearchField value: "Candidate" adds a
 * candidate field, and "Fixed" adds either a scalar field or a child under a matching tabular
 * group. The facet configuration list is loaded into the session only when it is absent. The
 * result is always "success".
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.CandidateSearchField;
import com.eldanex.web.searchconfiguration.FixedSearchField;
import com.eldanex.web.searchconfiguration.ScalarFixedSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.TabularFieldFixedSearchField;
import com.eldanex.web.searchconfiguration.TabularFixedSearchField;
import com.eldanex.web.searchconfiguration.form.SearchConfigurationForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddSearchFieldAction extends BaseAbstractAction {
	 
	private static final long serialVersionUID = 1358236971681740757L;

	private static final Log log = LogFactory
			.getLog(AddSearchFieldAction.class);
	/**
	 * Returned by getModel, so the request works on this same form instance.
	 */
	private SearchConfigurationForm searchConfigurationForm = new SearchConfigurationForm();

	@Override
	@SuppressWarnings("unchecked")
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>AddSearchFieldAction");
		String action="success";
		SearchConfigurationHelper.constructDefaultData(request, securitySession);
		SearchField searchField;
		// A list shared in the session across requests. It is changed in place, so fields added to
		// it persist without being stored again.
		List<SearchField> candidateSearchFields = (List<SearchField>)request.getSession().getAttribute("candidateSearchFields");
		if(candidateSearchFields != null){
			for (SearchField candidateSearchField : candidateSearchFields){
				// The values are refreshed before a field is added, so the new field does not
				// cause earlier input to be lost.
				candidateSearchField.populateValue(request);
			}
		}
		// getAddSearchField must not be null. Any value other than "Candidate" or "Fixed",
		// compared ignoring case, adds nothing.
		if(searchConfigurationForm.getAddSearchField().equalsIgnoreCase("Candidate")){
			if(candidateSearchFields == null){
				candidateSearchFields = new ArrayList<SearchField>();
				// The new list is stored in the session so that later requests find it.
				request.getSession().setAttribute("candidateSearchFields", candidateSearchFields);
			}
			// The label is taken from the size before the add: with two fields already present,
			// the new one is "Search_2".
			searchField = new CandidateSearchField("Search_" +candidateSearchFields.size());
			candidateSearchFields.add(searchField);
		}
		
		List<FixedSearchField> fixedSearchFields = (List<FixedSearchField>)request.getSession().getAttribute("fixedSearchFields");
		if(fixedSearchFields != null){
			for (FixedSearchField fixedSearchField : fixedSearchFields){
				fixedSearchField.populateValue(request);
			}
		}
		if(searchConfigurationForm.getAddSearchField().equalsIgnoreCase("Fixed")){
			if(fixedSearchFields == null){
				fixedSearchFields = new ArrayList<FixedSearchField>();
				request.getSession().setAttribute("fixedSearchFields", fixedSearchFields);
			}
			// A non-empty group name means the new field goes under a tabular group. Otherwise a
			// scalar field is added at the top level.
			if(searchConfigurationForm.getTabularGroupName() != null && !"".equals(searchConfigurationForm.getTabularGroupName())){
				FixedSearchField fixedSearchField;
				// Every tabular group whose display name matches gets a child. If no group
				// matches, nothing is added.
				for (FixedSearchField horizontalSearchField : fixedSearchFields){
					if(horizontalSearchField instanceof TabularFixedSearchField){
						TabularFixedSearchField tabularFixedSearchField = ( TabularFixedSearchField )horizontalSearchField;
						if(searchConfigurationForm.getTabularGroupName().equalsIgnoreCase(tabularFixedSearchField.getDispalyName())){
							List<FixedSearchField> tabularFixedSearchFields = tabularFixedSearchField.getTabularFieldFixedSearchFields();
							// For example, group "Rates" with three children gets the new child
							// "Rates_Search_Field_3".
							fixedSearchField = new TabularFieldFixedSearchField(tabularFixedSearchField.getDispalyName() +"_Search_Field_" +tabularFixedSearchFields.size());
							tabularFixedSearchFields.add(fixedSearchField);
						}
					}
				}
			}else{
				// The first scalar field in an empty list is labelled "Search_0".
				FixedSearchField fixedSearchField = new ScalarFixedSearchField("Search_" +fixedSearchFields.size());
				fixedSearchFields.add(fixedSearchField);
			}
		}
		
		// The facet list is fetched once and cached in the session. Later requests reuse it.
		if(request.getSession().getAttribute("facetConfigurations") == null){
			List<FacetConfiguration> facetConfigurations =  AssetSearchServices.getInstance().retrieveFacetConfigurationList(false, securitySession);
			request.getSession().setAttribute("facetConfigurations", facetConfigurations);
		}
		log.trace("<<AddSearchFieldAction");	
		
		return action;
	}

	@Override
	public SearchConfigurationForm getModel() {
		return searchConfigurationForm;
	}

	public SearchConfigurationForm getSearchConfigurationForm() {
		return searchConfigurationForm;
	}

}

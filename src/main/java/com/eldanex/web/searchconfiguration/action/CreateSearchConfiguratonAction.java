/*
 * Starts a new search configuration for a system administrator. Anyone else gets an error message
 * and "access_denied". Otherwise it loads the default page data and seeds the session with one
 * candidate search field named "Search_0" and an empty "fixedSearchFields" list, which
 * ChangeSearchFieldAction later reads and edits in place.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.CandidateSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.form.SearchConfigurationForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateSearchConfiguratonAction extends BaseAbstractAction {

	private static final long serialVersionUID = -6858462441727001127L;
	
	private static final Log log = LogFactory.getLog(CreateSearchConfiguratonAction.class);

	private SearchConfigurationForm searchConfigurationForm;

	
    public CreateSearchConfiguratonAction() {
        super();
        searchConfigurationForm = new SearchConfigurationForm();
    }

	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		log.trace(">>CreateSearchConfiguratonAction");
		
		String action = "success";
		// The check comes first, so nothing is put in the session for users without permission.
		if (!securitySession.isSystemAdministrator()) {
			   request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			   return "access_denied";			
		}
		SearchConfigurationHelper.constructDefaultData(request, securitySession);
		
		List<SearchField> candidateSearchFields = new ArrayList<SearchField>();
		SearchField candidateSearchField = new CandidateSearchField("Search_0");
		candidateSearchFields.add(candidateSearchField);
		// Stored in the session rather than the request so later actions find and extend the same
		// lists.
		request.getSession().setAttribute("candidateSearchFields", candidateSearchFields);
		// The fixed list starts empty, so ChangeSearchFieldAction finds a list rather than null.
		request.getSession().setAttribute("fixedSearchFields", new ArrayList<>());
		
		log.trace("<<CreateSearchConfiguratonAction");
		
		return action;
	}

    /**
     * Returns null rather than the form held in searchConfigurationForm.
     */
    public Object getModel() {
        return null;
    }
    
    public SearchConfigurationForm getSearchConfigurationForm() {
		return searchConfigurationForm;
	}
}

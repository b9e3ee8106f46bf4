/*
 * Search field whose only state is the chosen field id, read from its own request parameter and
 * cleaned through the shared XSS cleaner.
 */
package com.eldanex.web.searchconfiguration;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;

/**
 * A field the user may search by. Reads "<label>_Candidate" (the field id).
 */
public class CandidateSearchField extends SearchField {

	private static final long serialVersionUID = 1L;

	private String fieldId = null;

	public CandidateSearchField(String label) {
		super(label);
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	@Override
	public void populateValue(HttpServletRequest req) {
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		String fieldId = cleaner.clean(req.getParameter(getLabel() + "_Candidate"));
		// When the cleaned value is null the previous id is kept, so a request without this
		// parameter does not clear an earlier choice.
		if (fieldId != null) {
			setFieldId(fieldId);
		}
	}
}

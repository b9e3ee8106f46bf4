/*
 * Holds the list of confidence thresholds for a media analysis page as a plain property with a
 * getter and setter, adding nothing else to its BaseActionForm parent.
 */
package com.eldanex.web.mediaanalysis.form;

import com.eldanex.web.struts.BaseActionForm;
import com.weldero.mediaanalysis.MediaAnalysisConfidenceThreshold;

import java.util.List;

public class MediaAnalysisConfidenceForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;
	private List<MediaAnalysisConfidenceThreshold> confidenceTypes;
	public MediaAnalysisConfidenceForm() {
		 
		super();
	}
	public List<MediaAnalysisConfidenceThreshold> getConfidenceTypes() {
		return confidenceTypes;
	}
	public void setConfidenceTypes(
			List<MediaAnalysisConfidenceThreshold> confidenceTypes) {
		this.confidenceTypes = confidenceTypes;
	}
	
}

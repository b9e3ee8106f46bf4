/*
 * Lists all media analysis confidence thresholds for the view. After the permission check it reads
 * the mode parameter, treating a missing one as empty, then fetches the thresholds from the media
 * analysis service and stores them on the form. A request in edit mode also gets a mode attribute
 * set on the request.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.mediaanalysis.MAConfidenceTypeConfigurationConstant;
import com.eldanex.web.mediaanalysis.form.MediaAnalysisConfidenceForm;
import com.privoza.servlet.common.Common;
import com.weldero.mediaanalysis.MediaAnalysisConfidenceThreshold;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MAConfidenceTypesListAction extends BaseAbstractAction {

	private static final long serialVersionUID = -3428716325564901162L;
	private static final Log log = LogFactory.getLog(MAConfidenceTypesListAction.class);

	private MediaAnalysisConfidenceForm confidenceTypesForm = new MediaAnalysisConfidenceForm();
	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>MAConfidenceTypesListAction");
		String action = "success";
		if (Common.isTokenRestricted(securitySession,"MEDIAANALYSIS.VIEW")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		// A missing parameter becomes an empty string, which then fails the edit check.
		String mode = request.getParameter(MAConfidenceTypeConfigurationConstant.PAGE_MODE) != null ? request.getParameter(MAConfidenceTypeConfigurationConstant.PAGE_MODE) : "";
		try {
			List<MediaAnalysisConfidenceThreshold> confidenceTypes = MediaAnalysisServices.getInstance().retrieveAllConfidenceThresholds(securitySession);
			// Only an exact, case-sensitive match with EDIT_MODE sets the attribute; any other
			// value sets none.
			if(StringUtils.isNotBlank(mode) && StringUtils.equals(mode,MAConfidenceTypeConfigurationConstant.EDIT_MODE)) {
				request.setAttribute(MAConfidenceTypeConfigurationConstant.PAGE_MODE,MAConfidenceTypeConfigurationConstant.EDIT_MODE);
			}
			confidenceTypes = MediaAnalysisServices.getInstance().retrieveAllConfidenceThresholds(securitySession);
			confidenceTypesForm.setConfidenceTypes(confidenceTypes);
		} catch (BaseTeamsException e) {
			log.error("Unable to fetch the Confidence types.", e);
			request.setAttribute("errMsgs", "Unable to fetch the Confidence types.");
		}
		log.trace("<<MAConfidenceTypesListAction");
		return action;
	}
	
	/**
	 * Returns the form that holds the thresholds set by execute.
	 */
	@Override
	public MediaAnalysisConfidenceForm getModel() {
		return confidenceTypesForm;
	}
	
	   public MediaAnalysisConfidenceForm  getMediaAnalysisConfidenceForm() {
	    return confidenceTypesForm;
	    }
}

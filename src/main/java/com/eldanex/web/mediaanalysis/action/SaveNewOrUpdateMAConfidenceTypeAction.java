/*
 * Updates media analysis confidence thresholds from paired request parameters. execute reads the
 * propertyname and propertyvalue arrays and converts the values to Float. It pairs names and
 * values by index into the inBoundConfidenceThreshold map and passes the whole map to
 * updateAllConfidenceThresholds. Only a restricted session changes the outcome, to
 * "access_denied"; a BaseTeamsException adds error attributes and an edit mode flag but still
 * returns "success".
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveNewOrUpdateMAConfidenceTypeAction extends BaseAbstractAction{
	
	private static final long serialVersionUID = -3478272168244051305L;
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateMAConfidenceTypeAction.class);

	/**
	 * Collects the trimmed names and their values; entries are added with put, so a repeated name
	 * keeps its last value.
	 */
	Map<String, Float> inBoundConfidenceThreshold = new HashMap<String, Float>();  
	
	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>SaveNewOrUpdateMAConfidenceTypeAction");
		String action = "success";
		MediaAnalysisServices maServices = MediaAnalysisServices.getInstance();
		
		//Security check
		if(Common.isTokenRestricted(securitySession, "MEDIAANALYSIS.VIEW"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		try {
				String[] confidenceKey = request.getParameterValues("propertyname");
				String[] confidenceValue = request.getParameterValues("propertyvalue");
				// A value that is not a number makes Float.valueOf throw NumberFormatException,
				// which the catch below does not handle.
				Float confidenceValInt[] = convertStrArrayToIntArray(confidenceValue);
				
				// With no propertyvalue parameters, nothing is updated and no message is set, yet
				// the outcome stays success.
				if(!ArrayUtils.isEmpty(confidenceValInt)){
					
					createMapOfConfigKeysAndValues(confidenceKey, confidenceValInt, inBoundConfidenceThreshold);
					maServices.updateAllConfidenceThresholds(inBoundConfidenceThreshold, securitySession);
							
					request.setAttribute("infoMsgs","Media Analysis Confidence thresholds has been successfully updated."); 

				}
			} 
			catch(BaseTeamsException e){
					log.error(e);
					request.setAttribute("errMsgs", e.getMessage());
					request.setAttribute("mode", "edit");
					// This second errMsgs value replaces the exception message set two lines
					// above.
					request.setAttribute("errMsgs", "Unable to update the confidence type thresholds.");
			}
			
			log.trace("<<SaveNewOrUpdateMAConfidenceTypeAction");
			
			return action;
		}
	
	public Float[] convertStrArrayToIntArray(String[] confidenceValue) {
		
		// Returns null, not an empty array, for null or empty input.
		Float[] floatArr = null;
		if(!ArrayUtils.isEmpty(confidenceValue)){
			
			floatArr = new Float[confidenceValue.length];	
			for(int i=0; i<confidenceValue.length; i++)
					floatArr[i] = Float.valueOf(confidenceValue[i]);
		}
		return floatArr;
	}
	
	private void createMapOfConfigKeysAndValues(String[] confidenceKey, Float[] confidenceValue, Map<String, Float> inBoundConfidenceThreshold) {
		
		// Names and values are paired only when both arrays have the same length; otherwise the
		// map is left unchanged. Blank names are skipped, so names "a", " ", "b" with values 0.5,
		// 0.6, 0.7 put only a=0.5 and b=0.7.
		if(!ArrayUtils.isEmpty(confidenceKey) 
				&& !ArrayUtils.isEmpty(confidenceValue) && confidenceKey.length == confidenceValue.length){
			for(int i=0; i< confidenceKey.length; i++){
				if(StringUtils.isNotBlank(confidenceKey[i])){
					inBoundConfidenceThreshold.put(confidenceKey[i].trim(), confidenceValue[i]);
				}
			}
		}
	}
	@Override
	public Object getModel() {
		// There is no model object; execute reads its parameters straight from the request.
		return null;
	}
}

/*
 * Saves a transformer's configuration attributes, name/value pairs sent as the parallel request
 * arrays propertyname and propertyvalue, after a MANAGE_TRANSFORMERS permission check. execute
 * first loads the current attributes, rejects the submission without saving if a trimmed name
 * repeats (isElementRepeated), and otherwise builds a name-to-value map with
 * createMapOfConfigKeysAndValues. Names not yet stored are added and the rest updated, and the
 * attributes are then re-read, sorted by name, for the page. Service errors only set error
 * attributes, so execute returns "success" unless the permission check fails.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerConfigAttributeSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveNewOrUpdateConfigAttributeAction extends BaseAbstractAction {

	private static final long serialVersionUID = -7954458442981553160L;
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateConfigAttributeAction.class);
	
	@Override
	public String execute(SecuritySession securitySession,HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>SaveNewOrUpdateConfigAttributeAction");
		
		String action = "success";
		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		String transformerId = request.getParameter("transformer_id");
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		request.setAttribute("is_System_Transformer", isSystemTransformer.equals("true"));
		Map<String, String> currentConfigurationAttributes = null;
		Map<String, String> inBoundConfigurationAttributes = new HashMap<String, String> ();
		// The same ascending name sort is used for the first read and the re-read after saving.
		TransformerConfigAttributeSortOptions sort = new TransformerConfigAttributeSortOptions(
				TransformerConfigAttributeSortOptions.SORT_BY.NAME, TransformerConfigAttributeSortOptions.SORT_ORDER.ASC);
		List<TransformerConfigAttributeSortOptions> sortList = new ArrayList<TransformerConfigAttributeSortOptions>();
		sortList.add(sort);
		TransformerServices transformerServices = TransformerServices.getInstance();
		// Built once and used by both catch blocks and the common tail.
		String backLink = request.getContextPath() + "/do/TransformerList";
		
		// With a blank transformer_id nothing is read or saved, and the page gets a null
		// transformerDetail.
		if(StringUtils.isNotBlank(transformerId)){
			String[] configAttributesKey = (String[])request.getParameterValues("propertyname");
			String[] configAttributesValue = (String[])request.getParameterValues("propertyvalue");
			// Current attributes are read before validation so that the duplicate-name error can
			// still show them.
			currentConfigurationAttributes = 
			transformerServices.retrieveTransformerConfigurationAttributes(
					new TeamsIdentifier(transformerId), sortList, securitySession);
			//to check that another config attribute exists with same name or not
			if(isElementRepeated(configAttributesKey)){
				request.setAttribute("transformer_id", transformerId);
				request.setAttribute("mode", "new");
				request.setAttribute("transformerDetail", currentConfigurationAttributes);
				request.setAttribute("errMsgs","Another config attribute exists with the same property name.");
			}else{
	
			createMapOfConfigKeysAndValues(configAttributesKey, configAttributesValue, inBoundConfigurationAttributes);
			/*Code to find out new Added Configuration Attributes*/
			Set<String> currentConfigAttributeKeys = new HashSet<String>(currentConfigurationAttributes.keySet());
			Set<String> incomingConfigAttributeKeys = new HashSet<String>(inBoundConfigurationAttributes.keySet());
			incomingConfigAttributeKeys.removeAll(currentConfigAttributeKeys);
			if(incomingConfigAttributeKeys.size() > 0){
				Map<String, String> newAddedConfigAttributes = new HashMap<String, String> ();
				// Updated map with new attributes and new values
				for(String key : incomingConfigAttributeKeys){
					newAddedConfigAttributes.put(key, inBoundConfigurationAttributes.get(key));
					// Removing each new name leaves only already-stored names in the inbound map;
					// in the example above {c} is added and {b} is passed to the update.
					inBoundConfigurationAttributes.remove(key);
				}
			
				// The add runs before the update; if it throws, the update is skipped and mode
				// "new" is set for the page.
				try{
					// If any new Configuration attribute has been added
					transformerServices.addNewTransformerConfigurationAttributes(new TeamsIdentifier(transformerId), 
						newAddedConfigAttributes, securitySession);
					// Intersection of current and previous configuration attributes
					transformerServices.updateTransformerConfigurationAttributes(new TeamsIdentifier(transformerId), 
							inBoundConfigurationAttributes, securitySession);
				
				}catch(BaseTeamsException e){
					log.error(e);
					request.setAttribute("errMsgs", e.getMessage());
					request.setAttribute("transformer_id", transformerId);
					request.setAttribute("errMsgs","Unable to add new transformer configuration attribute(s).");
					request.setAttribute("backLink",backLink );
					request.setAttribute("backLinkTitle","Back to Transformers");
					request.setAttribute("mode", "new");
				}
			
			}else{
				//If no new configuration attribute has been added. So only existing attributes need to be updated
				try{
					// Every submitted name already exists here, so the whole inbound map goes to
					// the update; an empty map is still passed.
					transformerServices.updateTransformerConfigurationAttributes(new TeamsIdentifier(transformerId), 
								inBoundConfigurationAttributes, securitySession);
				}catch(BaseTeamsException e){
					log.error(e);
					request.setAttribute("backLink",backLink );
					request.setAttribute("backLinkTitle","Back to Transformers");
					request.setAttribute("errMsgs", e.getMessage());
					request.setAttribute("transformer_id", transformerId);
					request.setAttribute("mode", "edit");
					request.setAttribute("errMsgs","Unable to update the transformer configuration attributes.");
				}
		
			}
			
			// The re-read runs after a caught failure too, so the page shows what was stored
			// rather than what was submitted.
			currentConfigurationAttributes = 
				transformerServices.retrieveTransformerConfigurationAttributes(new TeamsIdentifier(transformerId), 
					sortList, securitySession);
		}
		
	}
		// Common tail for all outcomes; transformerDetail holds the re-read map, the first read on
		// a duplicate error, or null with a blank ID.
		request.setAttribute("transformer_id", transformerId);
		request.setAttribute("page", "configattr");
		request.setAttribute("transformerDetail", currentConfigurationAttributes);
		request.setAttribute("backLink",backLink );
		request.setAttribute("backLinkTitle","Back to Transformers");
		log.trace("<<SaveNewOrUpdateConfigAttributeAction");
		return action;
	}
	
	/**
	 * Fills the caller's map rather than returning one; if either array is null or their lengths
	 * differ, the map is left empty and no error is raised.
	 */
	private void createMapOfConfigKeysAndValues(
			String[] configAttributesKey, String[] configAttributesValue,
			Map<String, String> mapOfTransformerConfigurationAttribute) {
		//To check any config attribute key is null or not
		if(configAttributesKey != null && configAttributesValue != null  
				&& configAttributesKey.length == configAttributesValue.length){
			// Rows with a blank name are dropped; names are trimmed but values are stored as sent,
			// and because isElementRepeated ran first with the same trimming, no key overwrites
			// another.
			for(int i=0; i <configAttributesKey.length; i++){
				if(StringUtils.isNotBlank(configAttributesKey[i]))
					mapOfTransformerConfigurationAttribute.put(configAttributesKey[i].trim(), configAttributesValue[i]);
			}
			
			
		}
		
	}

	/**
	 * Each trimmed name is compared case-sensitively with every later trimmed name; the labeled break
	 * stops at the first match. A null or empty array returns false.
	 */
	private boolean isElementRepeated(String[] configAttributesKey) {
		/*
		 * to check if new config attribute exists with the same
		 * name
		 */
		boolean isRepeated = false;
		if (configAttributesKey != null && configAttributesKey.length > 0) {
			// The outer loop stops one short of the end because the last name has no later name to
			// compare with; a one-element array returns false.
			outerLoop: for (int i = 0; i < configAttributesKey.length - 1; i++) {
				String element = configAttributesKey[i].trim();
				for (int j = i + 1; j < configAttributesKey.length; j++) {
					// Two blank names both trim to an empty string and count as a repeat.
					if (element.equals(configAttributesKey[j].trim())) {
						isRepeated = true;
						break outerLoop;
					}
				}
			}
		}
		return isRepeated;
	}

	@Override
	public Object getModel() {
		// There is no form object; execute reads every value straight from the request.
		return null;
	}

}

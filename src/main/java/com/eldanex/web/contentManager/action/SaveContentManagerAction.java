/*
 * Saves a content manager definition from a form, creating it or updating it depending on the
 * form's edit flag. Only system administrators get past the first check; anyone else gets an error
 * message and the access_denied result. The action trims the form's fields and turns the parallel
 * attribute name and value arrays into an ordered map. It then builds one ContentManagerInfo and
 * passes it to ContentServices in a one-element list. Whatever the outcome, the finally block
 * writes the built list, the attribute map and an isEdit flag back so the page can show what was
 * entered.
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.ContentStorageProvider;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.form.ContentManagerDetailsForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveContentManagerAction extends BaseAbstractAction {
	private static final long serialVersionUID = 4123906680254219497L;
	private static final Log log = LogFactory.getLog(SaveContentManagerAction.class);

	/**
	 * One form per action instance: execute reads the submitted values from it and writes its
	 * results back into it, and getModel returns this same object.
	 */
	private ContentManagerDetailsForm contentManagerDetailsForm = new ContentManagerDetailsForm();
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request,HttpServletResponse response) throws Exception {
		log.trace("<<SaveContentManagerAction");
		
		String action = "success";
		if (securitySession.isSystemAdministrator() == false)
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		// The provider list comes from the HTTP session, not the request, and is put back on the
		// form so the page can redisplay its choices; if nothing is stored under that key, the
		// form gets null.
		@SuppressWarnings("unchecked")
		List<ContentStorageProvider> storageProviderList = (List<ContentStorageProvider>)request.getSession().getAttribute("storageProviderList");
		contentManagerDetailsForm.setStorageProviderList(storageProviderList);
		
		// These trims run before the try block, so a missing storage provider id or content
		// manager id throws out of execute instead of producing the error result.
		TeamsIdentifier storageProviderId = new TeamsIdentifier(contentManagerDetailsForm.getStorageProviderId().trim());
		
        List<ContentManagerInfo> contentManagerInfoList = new ArrayList<ContentManagerInfo>();
        TeamsIdentifier id;
        
        id = new TeamsIdentifier(contentManagerDetailsForm.getContentManagerId().trim());
        Map<String, String> attributeMap = new LinkedHashMap<String, String>();
        boolean edit = false;
        boolean invalidAttributePresent = false;
        try {
        	ContentStorageProvider contentStorageProvider = new ContentStorageProvider();
            contentStorageProvider.setEntityId(storageProviderId);
            
            String[] attributeName = contentManagerDetailsForm.getAttributeName();
            String[] attributeValue = contentManagerDetailsForm.getAttributeValue();
            // Attributes are read only when both arrays exist and have the same length; otherwise
            // the map stays empty and the save goes ahead with no attributes. A pair with a blank
            // name or value is skipped and marks the whole request invalid: names [a, ' '] with
            // values [1, 2] give {a=1} and the error result.
            if (attributeName != null && attributeValue != null && attributeName.length == attributeValue.length){
            	for (int i = 0; i < attributeName.length; i++) {
            		if (attributeName[i].trim().isEmpty() || attributeValue[i].trim().isEmpty()) {
            			invalidAttributePresent = true;
                	}else{
                		attributeMap.put(attributeName[i].trim(), attributeValue[i].trim());
                	}
	            } 
            }
            
            if (invalidAttributePresent) {
            	request.setAttribute("errMsgs", "Invalid attribute name or value provided.");
            } 

            ContentManagerInfo contentManagerInfo = new ContentManagerInfo(id, contentManagerDetailsForm.getContentManagerClassName().trim(), contentManagerDetailsForm.getContentManagerName().trim(), 
			contentManagerDetailsForm.getStorageRoot().trim(), contentManagerDetailsForm.isSystemContentManager(), contentStorageProvider, null, attributeMap);
            
            contentManagerInfoList.add(contentManagerInfo);
            
            // parseBoolean gives true only for the text true in any letter case, so null or any
            // other value means create.
            edit = Boolean.parseBoolean(contentManagerDetailsForm.getEdit());
            if (!invalidAttributePresent) {
            	if (edit) {
            		ContentServices.getInstance().updateContentManager(contentManagerInfoList, securitySession);
    				request.setAttribute("infoMsgs", "Your changes are updated successfully.");
    			}else {
    				ContentServices.getInstance().createContentManager(contentManagerInfoList, securitySession);
    				request.setAttribute("infoMsgs", "The content manager was created successfully.");
    			}	
            }
            
        }catch(Exception e){
			log.error("Error while saving the content manager" + e.getMessage());
			// If the failure comes before the edit flag is parsed, edit is still false and the
			// saving message is shown even for an update.
			if (edit) {
				request.setAttribute("errMsgs", "An error has occurred while updating content manager. Please contact system administrator.");
			} else {
				request.setAttribute("errMsgs", "An error has occurred while saving content manager. Please contact system administrator.");
			}
			action = "error";
		}finally {
			contentManagerDetailsForm.setContentManagerInfo(contentManagerInfoList);
			contentManagerDetailsForm.setAttributeMap(attributeMap);
			request.setAttribute("isEdit", edit ? "true" : "false" );
			// Invalid attributes force the error result here even though no exception was thrown
			// and no service was called.
			if (invalidAttributePresent) {
				action = "error";
			}
		}	
        log.trace(">>SaveContentManagerAction");
		return action;
	}

	@Override
	public ContentManagerDetailsForm getModel() {
		return contentManagerDetailsForm;
	}
	
	public ContentManagerDetailsForm getContentManagerDetailsForm() {
		return contentManagerDetailsForm;
	}

}

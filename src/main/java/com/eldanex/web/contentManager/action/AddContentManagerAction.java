/*
 * Serves the new-content-manager page in three modes chosen by request parameters, all limited to
 * system administrators. Every run first loads all storage providers onto the form and into the
 * HTTP session. With validate=true it builds a ContentManagerInfo from the values already on the
 * form, tests its connection and returns with the result as a message. With isDuplicate=true and a
 * contentManagerId it copies an existing manager's details onto the form; otherwise the form
 * carries only the provider list. Any BaseTeamsException yields the save error message and the
 * "error" result.
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.ContentStorageProvider;
import com.eldanex.content.ContentStorageType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.MessageCatalog;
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

/**
 * This class is responsible for adding the content manager.
 * 
 */
public class AddContentManagerAction extends BaseAbstractAction {

	private static final long serialVersionUID = -6552769137308942363L;
	
	private static final Log log = LogFactory.getLog(AddContentManagerAction.class);
	
	/**
	 * execute reads the ids, names and attribute arrays from this form without setting them
	 * itself, so they must already be populated on the model returned by getModel before execute
	 * runs.
	 */
	private ContentManagerDetailsForm contentManagerDetailsForm = new ContentManagerDetailsForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.trace(">>AddContentManagerAction");
        String action = "success";
        
        if (!securitySession.isSystemAdministrator())
        {
        	  request.setAttribute("errMsgs", "You do not have permission to perform this action.");
              return "access_denied";
        }
        
        List<ContentStorageProvider> storageProviderList = new ArrayList<ContentStorageProvider>();
        List<ContentManagerInfo> contentManagerInfoList = new ArrayList<ContentManagerInfo>();
        
        try { 
			storageProviderList = ContentServices.getInstance().retrieveAllContentStorageProviders( securitySession );
			log.trace("Retrieved All Content Storage Providers");
			contentManagerDetailsForm.setStorageProviderList(storageProviderList);
			// The list is stored in the session as well as on the form, so it stays reachable on
			// later requests of the same session.
			request.getSession().setAttribute("storageProviderList",storageProviderList);
			
			 String validate = request.getParameter("validate");
	            // Only the exact string "true" turns validation on; a missing or different value
	            // falls through to the duplicate check.
	            boolean validateFlag = validate != null ? validate
						.equals("true") : false;
			if(validateFlag){
				//get storage provider id
				TeamsIdentifier storageProviderId = new TeamsIdentifier(contentManagerDetailsForm.getStorageProviderId()); 
				TeamsIdentifier storageTypeId = new TeamsIdentifier(contentManagerDetailsForm.getStorageTypeId()); 
				TeamsIdentifier id = new TeamsIdentifier(contentManagerDetailsForm.getContentManagerId());
				
				 // Build entity to test the connection with
				ContentStorageProvider  storageProvider = new ContentStorageProvider();
				storageProvider.setEntityId(storageProviderId);
				
				ContentStorageType storageType = new ContentStorageType();
				storageType.setEntityId(storageTypeId);
				String [] attributeName = contentManagerDetailsForm.getAttributeName();
				String [] attributeValue = contentManagerDetailsForm.getAttributeValue();
				Map<String, String> attributeMap = new LinkedHashMap<String, String>();
				 
				// Names and values pair up by index, and arrays of unequal length, or either one
				// null, give an empty map. Pairs with an empty name or value are dropped, and a
				// repeated name keeps its last value in the position of its first: names [host,
				// port, host] with values [a, "", b] give {host=b}.
				if (attributeName != null && attributeValue != null && attributeName.length == attributeValue.length)
				{
					for (int i = 0; i < attributeName.length; i++)
					{
						if (! (attributeName[i].isEmpty()) && ! (attributeValue[i].isEmpty()) )
						{
							attributeMap.put(attributeName[i], attributeValue[i]);
						}
					}
				}
				
				ContentManagerInfo contentManagerInfo = new ContentManagerInfo(id,
						contentManagerDetailsForm.getContentManagerClassName(),contentManagerDetailsForm.getContentManagerName(),
						contentManagerDetailsForm.getStorageRoot(), contentManagerDetailsForm.isSystemContentManager(),
						storageProvider,storageType, attributeMap);
				
				boolean connectionStatus = ContentServices.getInstance().validateContentManagerConnection(contentManagerInfo, securitySession);
				log.trace("Connection Status for Conent Manager : " + connectionStatus);
				// The result is "success" whether the connection test passes or fails; only the
				// message attribute differs.
				String actionParam = "success";
				if (connectionStatus)
				{
					request.setAttribute("infoMsgs",
							MessageCatalog.INFO_TEST_CONNECTION);
				}
				else
				{
					request.setAttribute("errMsgs",
							MessageCatalog.ERROR_TEST_CONNECTION);
				}
				
				// The tested info and its attribute map go back onto the form so the page can show
				// the entered values again.
				contentManagerInfoList.add(contentManagerInfo);
				contentManagerDetailsForm.setContentManagerInfo(contentManagerInfoList);
				contentManagerDetailsForm.setAttributeMap(attributeMap);
				return actionParam;
			}

	            String isDuplicate = request.getParameter("isDuplicate");
	            String contentManagerId = request.getParameter("contentManagerId");
	            
	          // Duplicating needs both parameters; the existing manager's details and attributes
	          // then prefill the form for the new entry.
	          if ("true".equals(isDuplicate) && contentManagerId!=null)
			  {
	        	ContentManagerInfo contentManagerDetails = ContentServices.getInstance().retrieveContentManagerInfoById( new TeamsIdentifier(contentManagerId), securitySession );
	        	contentManagerInfoList.add(contentManagerDetails);
				contentManagerDetailsForm.setContentManagerInfo(contentManagerInfoList);
				contentManagerDetailsForm.setAttributeMap(contentManagerDetails.getAttributeMap());
			  }
        } 
		catch (BaseTeamsException e)
        {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG_SAVE_CONTENT_MANAGER);
			action = "error";
        }
        
        log.trace("<<AddContentManagerAction");
		return action;
	}

	@Override
	public ContentManagerDetailsForm getModel()
	{
		return contentManagerDetailsForm;
	}
	
	public ContentManagerDetailsForm getContentManagerDetailsForm() {
		return contentManagerDetailsForm;
	}

}

/*
 * Supports the content manager edit page in two modes. After the administrator check, execute
 * always loads all storage providers into the form and into the HTTP session. With validate=true,
 * it builds a ContentManagerInfo from the submitted form fields, asks ContentServices to test its
 * connection and reports the result as an info or error message. Otherwise it loads the stored
 * content manager whose id the form carries and copies that manager's attribute map onto the form.
 * Both paths return "success" unless a BaseTeamsException turns the result into "error".
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.ContentStorageProvider;
import com.eldanex.content.ContentStorageType;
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

/**
 * This class is used to display the existing details for editing the content manager
 * 
 */
public class EditContentManagerAction extends BaseAbstractAction 
{    
    private static final long serialVersionUID = -2872970764715470491L;
    private static final Log log = LogFactory.getLog(EditContentManagerAction.class);
    /**
     * execute reads the content manager id and all submitted fields from this object without
     * setting them, so they must already be on it when execute runs.
     */
    private ContentManagerDetailsForm contentManagerDetailsForm = new ContentManagerDetailsForm();

    /**
     * The method retrieves detailed information of the content manager record which is being edited
     * @param securitySession the security session of the user
     * @param request  the request object retrieved from the client side
     * @param response the response object retrieved from the server side
     * @return success or error depending on the result
     */
    @Override
    public String execute( SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response ) throws Exception 
    {
        log.trace(">>EditContentManagerAction");

        String action = "success";
        if(!securitySession.isSystemAdministrator()) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        // The id is read before either mode is chosen; a null id on the loading path leaves the
        // list empty and the attribute map unchanged.
        String contentManagerId = contentManagerDetailsForm.getContentManagerId();       
        List<ContentManagerInfo> contentManagerInfoList = new ArrayList<ContentManagerInfo>();
        List<ContentStorageProvider> contentStorageProviderList = new ArrayList<ContentStorageProvider>();
        ContentManagerInfo contentManagerDetails = null;        

        try 
        {
            contentStorageProviderList = ContentServices.getInstance().retrieveAllContentStorageProviders(securitySession);

            log.trace("Retrieved All Content Storage Providers");
            contentManagerDetailsForm.setStorageProviderList(contentStorageProviderList);
            // The provider list is also stored in the HTTP session under "storageProviderList", so
            // it remains available after this request.
            request.getSession().setAttribute("storageProviderList", contentStorageProviderList);

            String validate = request.getParameter("validate");
            // Only the exact lowercase string "true" selects validation mode; an absent parameter
            // or any other value falls through to loading by id.
            boolean validateFlag = validate != null ? validate.equals("true") : false;
            if (validateFlag) 
            {
                // Only entity ids are set on the provider and type objects below; no other
                // provider or type data is loaded for the connection check.
                TeamsIdentifier storageProviderId = new TeamsIdentifier(contentManagerDetailsForm.getStorageProviderId());
                TeamsIdentifier storageTypeId = new TeamsIdentifier(contentManagerDetailsForm.getStorageTypeId());
                TeamsIdentifier id =  new TeamsIdentifier(contentManagerDetailsForm.getContentManagerId());

                ContentStorageProvider storageProvider = new ContentStorageProvider();
                storageProvider.setEntityId(storageProviderId);

                ContentStorageType storageType = new ContentStorageType();
                storageType.setEntityId(storageTypeId);

                String[] attributeName = contentManagerDetailsForm.getAttributeName();
                String[] attributeValue = contentManagerDetailsForm.getAttributeValue();
                Map<String,String> attributeMap = new LinkedHashMap<String,String>();

                // Names and values are paired by index, so a null array or arrays of different
                // lengths produce an empty map.
                if(attributeName != null && attributeValue != null && attributeName.length == attributeValue.length) 
                {
                    for(int i = 0; i < attributeName.length; i++) 
                    {
                        // Pairs with an empty name or value are dropped. A repeated name keeps its
                        // last value, and LinkedHashMap keeps the position where that name first
                        // appeared.
                        if(!attributeName[i].isEmpty() && !attributeValue[i].isEmpty())
                            attributeMap.put(attributeName[i], attributeValue[i]); 
                    }
                }
                ContentManagerInfo contentManagerInfo = new ContentManagerInfo(
                                                              id,
                                                              contentManagerDetailsForm.getContentManagerClassName(), 
                                                              contentManagerDetailsForm.getContentManagerName(), 
                                                              contentManagerDetailsForm.getStorageRoot(), 
                                                              contentManagerDetailsForm.isSystemContentManager(), 
                                                              storageProvider, 
                                                              storageType,
                                                              attributeMap);    

                // The boolean only chooses which message is shown; either way this path ends with
                // "success".
                boolean connectionStatus = ContentServices.getInstance().validateContentManagerConnection(contentManagerInfo, securitySession);
                log.trace("Connection Status for Conent Manager : " + connectionStatus );
                String actionParam = "success";

                if (connectionStatus ) 
                {
                    request.setAttribute("infoMsgs", "Connection Successful.");
                }
                else
                {
                    request.setAttribute("errMsgs", "Connection Failed.");  
                }

                // The info built from the form goes into the list so the page shows what was
                // submitted, and the early return skips the lookup by id below.
                contentManagerInfoList.add(contentManagerInfo);

                contentManagerDetailsForm.setContentManagerInfo(contentManagerInfoList);
                contentManagerDetailsForm.setAttributeMap(attributeMap);
                return actionParam;
            }

            if (contentManagerId != null ) 
            {
                // Loads the stored record; it becomes the only list entry.
                contentManagerDetails = ContentServices.getInstance().retrieveContentManagerInfoById(new TeamsIdentifier(contentManagerId), securitySession);
                log.trace("Retrieved All Content Manager Info by Id");
                contentManagerInfoList.add(contentManagerDetails);
            }

            contentManagerDetailsForm.setContentManagerInfo(contentManagerInfoList);

            // The list has at most one entry here, so that entry's attribute map is copied onto
            // the form for editing.
            if (!contentManagerInfoList.isEmpty())
                contentManagerDetailsForm.setAttributeMap(contentManagerDetailsForm.getContentManagerInfo().get(0).getAttributeMap());
        } 
        catch ( BaseTeamsException e ) 
        {
            log.error("An error occurred" + e.getMessage());
            request.setAttribute("errMsgs","An error has occurred while updating content manager. Please contact system administrator.");
            // Only BaseTeamsException is mapped to "error"; other exceptions propagate out of
            // execute.
            action = "error";
        }

        log.trace("<<EditContentManagerAction");
        return action;
    }

    @Override
    public ContentManagerDetailsForm getModel() 
    {
        return contentManagerDetailsForm;
    }

    public ContentManagerDetailsForm getContentManagerDetailsForm() 
    {
        return contentManagerDetailsForm;
    }
}

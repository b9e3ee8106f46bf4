/*
 * Deletes the metadata profiles (property templates) whose ids come in the metadataProfileId
 * request parameters. After a permission check, execute retrieves the assets, drops ids that could
 * not be retrieved, and refuses the whole request if any retrieved template is tied to a folder.
 * Only then does it look up a JNDI UserTransaction and lock, delete and purge every retrieved id
 * inside it, committing only when the purge reports success. The returned string names the
 * outcome, and the user message goes into the errMsgs or infoMsgs request attribute.
 */
package com.eldanex.web.metadata.action;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.common.ejb.JNDIConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.Container;
import com.eldanex.container.services.ContainerServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.UserTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteMetadataProfilesAction extends BaseAbstractAction
{
	private static final long serialVersionUID = 8219070568520504953L;
	private static final Log log =  LogFactory.getLog(DeleteMetadataProfilesAction.class);
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DeleteMetadataProfilesAction");
		
		String action = "success";
		// Do not allow non-admins from deleting a metadata profile using the URL.
		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:EDIT"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		String[] profilesToDelete = request.getParameterValues("metadataProfileId");
		// Null means the parameter was absent, so nothing was selected.
		if (profilesToDelete == null)
		{
			request.setAttribute("errMsgs", "Please select a Metadata Profile to delete.");
			return "error";
		}
		
		AssetIdentifier[] profileTemplateIds = new AssetIdentifier[profilesToDelete.length];
		for(int i=0; i< profilesToDelete.length; ++i)
		{
			profileTemplateIds[i] = new AssetIdentifier(profilesToDelete[i]);
		}
		
		// Confirm that the requested objects are still accessible
		AssetDataLoadRequest assetDataLoadRequest = new AssetDataLoadRequest();
		RetrieveAssetsCriteria retrieveAssetsCriteria = new RetrieveAssetsCriteria();
		retrieveAssetsCriteria.setCriteriaMode( 0 );
		retrieveAssetsCriteria.setAssetIds(profileTemplateIds);
		
		Asset profileTemplates[] = null;
		try
		{
			// A retrieval exception aborts before any check or change, and the error text is
			// chosen from the requested count.
			profileTemplates = AssetServices.getInstance().retrieveAssets(retrieveAssetsCriteria, assetDataLoadRequest, securitySession);
		} 
		catch (BaseTeamsException e)
		{
			// Unable to retrieve the assets for the requested Ids
			log.error("Exception occurred attempting to retrieve the objects for the requested Property Template ids");
			action = "error";
			setErrorMessageUnableToDelete(profileTemplateIds, request);
			return action;
		}

		// Holds only ids that were actually retrieved; these, not the raw request ids, are what
		// get locked, deleted and purged.
		List<AssetIdentifier> retrievedTemplateIdList = new ArrayList<AssetIdentifier>();
		
		// The same index reads profileTemplates and profileTemplateIds, treating the result as
		// aligned with the requested ids.
		for (int idx=0; idx < profileTemplates.length; idx++)
		{
			Asset profileTemplate = profileTemplates[idx];
			
			if (profileTemplate == null)
			{
				log.warn("Unable to retrieve Property Template with id " + profileTemplateIds[idx]);
				// A missing template is skipped with a warning rather than failing the request.
				continue;
			}

			retrievedTemplateIdList.add(profileTemplate.getAssetId());
			
			//Need to check if the template is being used by any Directory.  If so, then do not allow the delete
			Map<AssetIdentifier, Container> conflictMap = new HashMap<AssetIdentifier, Container>();
			List<Container> containerList;
			
			containerList = ContainerServices.getInstance().retrieveContainersByDefaultPropertyTemplateId(
					profileTemplate.getAssetId(), assetDataLoadRequest, securitySession);
			if (containerList != null)
			{
				for (Container container : containerList)
					conflictMap.put(container.getAssetId(), container);
			}
			
			containerList = ContainerServices.getInstance().retrieveContainersByPropertyTemplateExceptId(
					profileTemplate.getAssetId(), assetDataLoadRequest, securitySession); 
			if (containerList != null)
			{
				for (Container container : containerList)
					conflictMap.put(container.getAssetId(), container);
			}
			
			// The first template with any folder stops the whole request before the transaction
			// starts, so no selected template is deleted, including ones that already passed this
			// check.
			if (conflictMap.size() > 0)
			{
				action = "error";
				StringBuffer list = new StringBuffer(50);
				Set<Map.Entry<AssetIdentifier, Container>> conflictSet = conflictMap.entrySet();
				Iterator<Map.Entry<AssetIdentifier, Container>> iterator = conflictSet.iterator();
				
				int i;
				// At most ten folders are listed; with 13 conflicts the loop ends at i = 10, and
				// the next line adds "... 3 additional folders ...".
				for (i = 0; iterator.hasNext() && i<10; i++)
				{
					Map.Entry<AssetIdentifier, Container> conflictEntry = iterator.next();
					Container container = conflictEntry.getValue();
					list.append("\n " + container.getName() + " : " + container.getAssetId().asString());
				}
				if (i < conflictMap.size())
				{
					list.append("\n... " + (conflictMap.size() - i) + " additional folders ...");
				}
				String errMsg = MessageFormat.format("The property template \"{0}\" is associated with one or more folders and cannot be deleted:{1}", 
				profileTemplate.getName(), list.toString());
				request.setAttribute("errMsgs", errMsg);
				return action;
			}
		}
		
		// Reached when every requested id came back null; with nothing to delete, it reports
		// failure.
		if (retrievedTemplateIdList.size() == 0)
		{
			// Unable to retrieve any of the assets for the requested Ids
			log.error("Unable to retrieve any of the requested Property Template objects");
			action = "error";
			setErrorMessageUnableToDelete(profileTemplateIds, request);
			return action;
		}
		
		UserTransaction userTransaction = null;
		
		try
		{
			Context ctx = new InitialContext();
			// The UserTransaction is found through JNDI under the local prefix; a lookup failure
			// ends the request as an error before any asset is touched.
			String lookup = JNDIConstants.USERTRANSACTION_JNDI_LOCAL_PREFIX + "/UserTransaction";

			userTransaction = (UserTransaction) ctx.lookup(lookup);
		} 
		catch (NamingException e) 
		{
			log.error("Error while getting transaction", e);
			action = "error";
			setErrorMessageUnableToDelete(profileTemplateIds, request);
			return action;
		}
		
		// Start the lock/delete transaction.  We lock all objects at first to make sure we can acquire the lock for all requested objects before
		// attempting any modifications.
		try
		{
			userTransaction.begin();

			// lockAssets takes an array while deleteAssets and purgeAssets take the list, so the
			// same ids are copied once here.
			AssetIdentifier[] retrievedTemplateIdArray = new AssetIdentifier[retrievedTemplateIdList.size()];
			retrievedTemplateIdArray = retrievedTemplateIdList.toArray(retrievedTemplateIdArray);
			AssetServices.getInstance().lockAssets(retrievedTemplateIdArray, securitySession);
			
			AssetServices.getInstance().deleteAssets(retrievedTemplateIdList, securitySession);
			
			// The purge result alone decides between rollback and commit.
			BulkAssetResult purgeResult = AssetServices.getInstance().purgeAssets(retrievedTemplateIdList, securitySession);
			
			if (!purgeResult.isSuccessful())
			{
				log.error("Unable to delete and purge all the requested Profile Templates");
				// Need to roll back the transaction
				try 
				{
					// A rollback failure is only logged; the request still ends as an error.
					userTransaction.rollback();
					log.error(">>>> Transaction Rollback");
				} 
				catch (Exception e1) 
				{
					log.error("Error while rolling back transaction", e1);
				}
				action = "error";
				setErrorMessageUnableToDelete(profileTemplateIds, request);
				
			}
			else
			{
				userTransaction.commit();
				// The wording follows the number of requested ids, not retrieved ones: 3 selected
				// with 1 retrievable still reads "profiles were deleted".
				if (profileTemplateIds.length > 1)
					request.setAttribute("infoMsgs", "The selected metadata profiles were deleted.");
				else
					request.setAttribute("infoMsgs", "The selected metadata profile was deleted.");
			}
		}
		catch (Throwable e)
		{
			// Error while locking, deleting or purging the assets
			log.error("Error while running transaction", e);
			// Any Throwable from begin, locking, deleting, purging or commit lands here and
			// triggers a rollback attempt.
			try 
			{
				userTransaction.rollback();
				log.error(">>>> Transaction Rollback");
			} 
			catch (Exception e1) 
			{
				log.error("Error while rolling back transaction", e1);
			}
			action = "error";
			setErrorMessageUnableToDelete(profileTemplateIds, request);
		}
		
		log.trace("<<DeleteMetadataProfilesAction");
		return action; 
	}

	/**
	 * Sets errMsgs to the singular or plural failure text, judged by how many ids were requested,
	 * replacing any earlier errMsgs value.
	 */
	private void setErrorMessageUnableToDelete(AssetIdentifier[] profileTemplateIds, HttpServletRequest request)
	{
		if (profileTemplateIds.length > 1)
			request.setAttribute("errMsgs", "Eldanex was unable to delete the selected metadata profiles.  Please contact your System Administrator for help.");
		else
			request.setAttribute("errMsgs", "Eldanex was unable to delete the selected metadata profile.  Please contact your System Administrator for help.");
	}
	
	/**
	 * No form model backs this action.
	 */
	@Override
	public Object getModel() {
		return null;
	} 

}

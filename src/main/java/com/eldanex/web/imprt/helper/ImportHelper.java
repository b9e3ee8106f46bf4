/*
 * Runs a generated import XML file through the legacy asset import and, for metadata profile
 * templates, adds the user groups saved in the HTTP session to the new asset.
 * createMetadataProfileAsset writes the XML file first and then calls createAssets. createAssets
 * builds an ImportJob from the job info and returns an identifier taken from the import result.
 * That identifier decides whether groups are added, and the remote web client caches are cleared
 * afterwards either way.
 */
package com.eldanex.web.imprt.helper;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.imprt.AssetImportResult;
import com.eldanex.asset.imprt.ImportJob;
import com.eldanex.asset.imprt.services.AssetImportServices;
import com.eldanex.asset.imprt.util.ImportJobInfo;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.cache.WebClientLegacyCacheHelper;
import com.privoza.servlet.imprt.ImportXMLJob;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.admin.security.TSecCtx;

/**
 * This is helper class to provide common functionality to perform
 * the Import_Profile_Template operations.
 *
 */
public class ImportHelper 
{



    	/**
      	* Kick off a single import job for the generated xml file
      	*/
    	public static AssetIdentifier createAssets(ImportJobInfo importJobInfo, SecuritySession securitySession) throws BaseTeamsException
    	{

    		// The server XML path goes through the traversal check before use; the File is only
    		// used to get an absolute path for the job.
    		File xmlFile = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(importJobInfo.getServerXmlFile()));

            ImportJob importJob = new ImportJob();
            // The job id must be a decimal string; otherwise Long.parseLong throws
            // NumberFormatException, which is not a BaseTeamsException.
            importJob.setImportJobId(new TeamsNumberIdentifier(Long.parseLong(importJobInfo.getJobId())));
            importJob.setImportXmlFilePath(xmlFile.getAbsolutePath());
            importJob.setStripXmlProcessingInstructions(false);
            AssetImportResult assetImportResult = AssetImportServices.getInstance().performLegacyImportJob(importJob, securitySession);


            // With no successful assets the loop never runs and null is returned.
            AssetIdentifier assetIdentifier   = null;
            Collection<AssetIdentifier> assetIdentifierList =  assetImportResult.getSuccessfulAssetIdMap().values();
            // Only the last value the iteration yields is kept, so with several successes which
            // one is returned depends on the map's ordering.
            for (Iterator it = assetIdentifierList.iterator(); it.hasNext();)
            {
            	assetIdentifier = (AssetIdentifier) it.next();
            }

            return assetIdentifier;
    	}


	/**
	* Helper method to create the Import Template as an Eldanex Legacy Asset
     	* @param importXMLJob
     	* @param importJobInfo
     	* @param tSecCtx
	* @param request
	* @throws BaseTeamsException 
     	*/
    	public static void createMetadataProfileAsset(ImportXMLJob importXMLJob, ImportJobInfo importJobInfo, TSecCtx tSecCtx, HttpServletRequest request) throws BaseTeamsException
    	{
        	// Generate the xml file to the user's temporary directory
    		importXMLJob.serializeMetadataOnlyRecord();
           	// The serialize call above must run first so the XML file exists when the import reads
           	// it.
           	AssetIdentifier assetIdentifier = createAssets(importJobInfo, new SecuritySession(tSecCtx));
	    	
	    	// The selected groups are the map's keys; its values are ignored.
	    	Map<String, String> userGroupsMap = (Map<String, String>) request.getSession().getAttribute("importTemplateSelectedUserGroups");
	    	
	    	String[] userGroups = null;
			if (userGroupsMap != null){
				userGroups = userGroupsMap.keySet().toArray(new String[userGroupsMap.size()]);
			}
			 
			// Groups are added only if an asset with an id came back and at least one group was
			// selected; otherwise this is skipped silently and the caches are still cleared.
			if(assetIdentifier != null && assetIdentifier.getId() != null && userGroups != null && userGroups.length > 0){
				AssetImportServices.getInstance().addUserGroupToImportTemplate(assetIdentifier, userGroups, new SecuritySession(tSecCtx));
			}

	        // clear the remote web client caches
	        WebClientLegacyCacheHelper.clearRemoteWebClientLegacyCaches();
    	}

}

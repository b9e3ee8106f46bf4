/*
 * Creates an importer job from a submitted form and an uploaded file. execute checks permission
 * and parses the form options with defaults. It then persists a NEW job so that it gets an id,
 * copies the file into the managed directory found by that id, and starts processing. If the copy
 * fails, or processing cannot start with a BaseTeamsException, the just-created job is deleted and
 * the exception is rethrown. This keeps a job from remaining without its source file.
 */
package com.weldero.web.bulk.asset.load.action;

import com.eldanex.asset.bulk.services.AssetImporterJobsServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.io.FileUtils;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.manageddirectory.ManagedDirectory;
import com.eldanex.manageddirectory.services.ManagedDirectoryServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.filters.security.NonceInputTag;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.asset.AssetImporterJob;
import com.weldero.web.bulk.asset.load.AssetImportConstants;
import com.weldero.web.struts.BaseAbstractAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveAssetImporterJobAction extends BaseAbstractAction {
	
	private static final Log log = LogFactory.getLog(SaveAssetImporterJobAction.class);
	
	/**
	 * Set through the setters before execute: fileName is the file whose bytes are copied, and
	 * fileNameFileName supplies the name stored on the job and on disk.
	 */
	private File fileName;
	private String fileNameContentType;
	private String fileNameFileName;
	
	public File getFileName() {
		return fileName;
	}

	public void setFileName(File fileName) {
		this.fileName = fileName;
	}

	public String getFileNameContentType() {
		return fileNameContentType;
	}

	public void setFileNameContentType(String fileNameContentType) {
		this.fileNameContentType = fileNameContentType;
	}

	public String getFileNameFileName() {
		return fileNameFileName;
	}

	public void setFileNameFileName(String fileNameFileName) {
		this.fileNameFileName = fileNameFileName;
	}

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>CreateAssetImporterJobAction");
		String action = "success";

		if (!securitySession.isSystemAdministrator()) {
			if (Common.isTokenRestricted(securitySession, "UTILITIES(ASSET_IMPORTER):MANAGE")) {
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				return "access_denied";
			}
		}
		
		// Default used when the parameter is missing or not an integer.
		int batchSize =50;
		
		String bSize = request.getParameter("batchSize");
		try{
			// Integer.valueOf(null) also throws NumberFormatException, so an absent parameter
			// falls back to 50 as well. A parsed value such as "0" or "-5" is kept unchanged.
			batchSize = Integer.valueOf(bSize);
		}catch(NumberFormatException e){
			log.error(e.getMessage());
			log.warn("Invalid batch size specified, using a default batch size of 50");;
		}
		
		String jobName = request.getParameter("name");
		String relativeFilePath = request.getParameter("relativeFilePath");
				
		// A blank or missing delimiter becomes "|"; any other value, for example "\t" or ",", is
		// used as given.
		String tabDelimiter = StringUtils.isNotBlank(request.getParameter("tabularDelimiter")) ? request.getParameter("tabularDelimiter"): "|";
		// Only the case-insensitive value "validate" gives true. A checkbox value such as "on" or
		// "true" gives false.
		boolean validateReqFields = StringUtils.isNotBlank(request.getParameter("validateRequiredFields"))  && request.getParameter("validateRequiredFields").equalsIgnoreCase("validate") ? true: false;
		// Likewise only "trim", ignoring case, gives true.
		boolean trimWhiteSpaces = StringUtils.isNotBlank(request.getParameter("trimWhiteSpaces"))  && request.getParameter("trimWhiteSpaces").equalsIgnoreCase("trim") ? true: false;
	
		String sourceFileName=null;	
		
		String jobType = request.getParameter(AssetImportConstants.ASSET_IMPORTER_REQUEST_PARAM_JOB_TYPE);
		
		request.getParameter(NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME);
		
		File file = null;
		// getName keeps only the part after the last / or \ separator, so "C:\\data\\assets.xlsx"
		// becomes "assets.xlsx". This is the name used both on the job and for the output file.
		sourceFileName=FilenameUtils.getName(fileNameFileName);
		

		log.debug("Loading FormFile: "+sourceFileName);
		
		AssetImporterJob job = new AssetImporterJob();
		job.setName(jobName);
		job.setInputFile(sourceFileName);
		job.setRelativeFilePath(relativeFilePath);
		job.setCreatedBy(securitySession.getLoginName());
		job.setBatchSize(batchSize);
		// A new job starts processing from index 0, and its status is always NEW regardless of the
		// request.
		job.setLastProcessedIndex(0);
		job.setValid(true);
		job.setStatus(AssetImporterJob.Status.NEW.name());
		// Any jobType other than VALIDATE, ignoring case, including a blank one, yields an IMPORT
		// job.
		job.setType(StringUtils.isNotBlank(jobType) && jobType.equalsIgnoreCase(AssetImporterJob.Type.VALIDATE.name()) ? AssetImporterJob.Type.VALIDATE.name(): AssetImporterJob.Type.IMPORT.name());
		job.setValidateRequiredFields(validateReqFields);
		job.setTrimWhiteSpaces(trimWhiteSpaces);
		job.setTabularDelimiter(tabDelimiter);
		
		// Persisting first gives the job the id that getWorkingDirectory needs to locate its
		// folder.
		job = AssetImporterJobsServices.getInstance().createAssetImporterJob(job, securitySession);
		
		// Set only on the returned in-memory object after creation; startJobProcessing receives it
		// through this object.
		job.setCreatedUserId(securitySession.getUserId());
		
		
		InputStream is=null;
		OutputStream os = null;
		
		try{
			is = new FileInputStream(fileName);	
			// The job id is used as the managed directory id, so the file lands in that job's
			// directory under its stripped source name.
			File outFile = new File(getWorkingDirectory(job.getId(),securitySession),sourceFileName);
			os = new FileOutputStream(outFile);
			
			// Copy buffer size comes from the HTTP_CHUNK_SIZE preference, defaulting to 1048576
			// bytes (1 MiB).
			int bufferSize = Preferences.getIntPreference("TRANSFER_SCHEME", "DEFAULT_SCHEME","HTTP_CHUNK_SIZE", 1048576);
			FileUtils.copy(is, os, bufferSize);
			
		}catch(Exception e){
			log.error("Unable to save file:"+e);
			log.error("Deleting the job as source file can't be saved for job with name:"+job.getName());
			// Deletion happens before rethrow, so a failed upload leaves no job record behind.
			AssetImporterJobsServices.getInstance().deleteAssetImporterJob(job.getId(), securitySession);
			throw e;
		}finally{
			// closeQuietly ignores null streams, which covers a failure before either stream was
			// opened.
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);
		}
				
		try{
			// Runs only after the file copy has succeeded. Only BaseTeamsException triggers the
			// cleanup below; other exceptions propagate without deleting the job.
			AssetImporterJobsServices.getInstance().startJobProcessing(job, securitySession);
		}catch(BaseTeamsException bte){
			log.error("Unable to process file:"+bte);
			log.error("Deleting the job as source file can't be read for job with name:"+job.getName());
			AssetImporterJobsServices.getInstance().deleteAssetImporterJob(job.getId(), securitySession);
			throw bte;
		}
		
		log.trace("<<CreateAssetImporterJobAction");
		return action;
	}
	
	/**
	 * Resolves the managed directory with the given id to its filesystem path and creates the
	 * folder if it does not exist yet. mkdir creates only the last path level.
	 */
	public static File getWorkingDirectory(String managedDirectoryId, SecuritySession session) throws BaseTeamsException {
		log.trace(">>>getWorkingDirctory");
		ManagedDirectory mDirectory = ManagedDirectoryServices.getInstance().retrieveManagedDirectory(new TeamsIdentifier(managedDirectoryId), session);
		File folder = new File(mDirectory.getFullyQualifiedPath());
		if(!folder.exists()){
			folder.mkdir();
		}
		log.debug("<<<getWorkingDirctory");
		
		return folder; 
	}
	
	@Override
	public Object getModel() {
		return null;
	}
	
	
}

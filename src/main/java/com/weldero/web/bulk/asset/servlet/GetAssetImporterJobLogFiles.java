/*
 * Streams a file to the browser as an attachment. The file is either a fixed sample template from
 * the application's data directory or a validation file or log in a job's managed directory, named
 * from request parameters. doGet checks the web admin session and the security session. It then
 * uses jobType to choose the file name, the directory and the page to forward to on failure, and
 * passes them to downloadContent. downloadContent keeps the path inside the directory, sets the
 * response headers and copies the bytes. Each failure sets the "errMsgs" request attribute and
 * forwards to the chosen error path instead of sending an error status.
 */
package com.weldero.web.bulk.asset.servlet;

import com.eldanex.common.TeamsConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.manageddirectory.ManagedDirectory;
import com.eldanex.manageddirectory.services.ManagedDirectoryServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class GetAssetImporterJobLogFiles extends HttpServlet 
{
	private static final Log log = LogFactory.getLog(GetAssetImporterJobLogFiles.class);
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException  
	{
		log.info(">>GetAssetsImporterJobLogFiles");
		
		SecuritySession session = null;
		// Default page to forward to on failure; the import-log branch and the session checks
		// replace it.
		String errorRedirectPath = "/do/DisplayAssetImporterJobs";
		// Ensures a forwarded error page renders as HTML; a successful download overrides this
		// with the file's own MIME type.
		response.setContentType("text/html");
		
		// Without this attribute the request forwards to /do/InvalidSession, and no parameters are
		// read.
		WebAdminSession webAdminSession = (WebAdminSession) request.getSession().getAttribute("web_admin_session");
		if (webAdminSession != null)
		{
			TSecCtx secCtx = webAdminSession.getSecurityCtx();
			
			// jobType selects the branch. jobId names the managed directory. fileName is the job's
			// original file name, and batchId is used only for import logs.
			String jobType = request.getParameter("jobType");
			String jobId = request.getParameter("assetImporterJobId");
			String fileName = request.getParameter("assetImporterJobFileName");
			String batchId = request.getParameter("assetImporterJobBatchId");
			String jobDirectoryPath = null;
			
			try 
			{
				// The context's session id is turned into a long through its string form to look
				// up the security session.
				session = AuthenticationServices.getInstance().retrieveSecuritySessionInternal(Long.parseLong(String.valueOf(secCtx.getSessionId())));
				if (session != null)
				{
					// The template branch ignores jobId, fileName and batchId. It passes a null
					// jobId, so downloadContent logs template messages instead of job messages.
					if (jobType.equals("asset_importer_sample_template"))
					{
						fileName = "Assets_Importer_Template.xlsx";
						errorRedirectPath = "/do/DisplayAssetImporterJobs";
						jobDirectoryPath = TeamsConstants.TEAMS_HOME_DIR  + "/data/assetsimporter";
						downloadContent(jobDirectoryPath, fileName, null, errorRedirectPath, request, response);
					}
					else
					{
						// The directory is looked up before the file name is built; a null result
						// is handled below, after the name is derived.
						ManagedDirectory managedDirectory = ManagedDirectoryServices.getInstance().retrieveManagedDirectory(new TeamsIdentifier(jobId), session);
						
						// The extension is dropped. For example, "batch.xlsx" becomes "batch",
						// then "batch_ValidationFile.xlsx" for asset_importer_job, or
						// "batch_ValidationLog_7.txt" for asset_importer_job_import with batchId
						// 7. Any other jobType keeps just "batch" and the default error page.
						fileName = fileName.substring(0, fileName.lastIndexOf("."));
						
						if (jobType.equals("asset_importer_job"))
						{
							fileName = fileName + "_ValidationFile.xlsx";
							errorRedirectPath = "/do/DisplayAssetImporterJobs";
						}
						else
						if (jobType.equals("asset_importer_job_import"))
						{
							fileName = fileName + "_ValidationLog_" + batchId + ".txt";
							// A failed import-log download returns to that job's view page rather
							// than the job list.
							errorRedirectPath = "/do/ViewAssetImporterJob?assetImporterJobId=" + jobId;
						}
						
						if (managedDirectory != null)
						{
							jobDirectoryPath = managedDirectory.getFullyQualifiedPath();
							downloadContent(jobDirectoryPath, fileName, jobId, errorRedirectPath, request, response);
						}
						else
						{
							log.error("Managed directory for Job Id : " + jobId + " does not exists.");
							request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
							RequestDispatcher rd = request.getRequestDispatcher(errorRedirectPath);
							rd.forward(request, response);
						}
					}
				}
				else
				{
					errorRedirectPath = "/do/InvalidSession";
					log.error("Session with id : " + secCtx.getSessionId() + " does not exists.");
					request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
					RequestDispatcher rd = request.getRequestDispatcher(errorRedirectPath);
					rd.forward(request, response);
				}
			}
			catch (FileNotFoundException e) {
				log.error("Exception while downloading the file : " + e);
				request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
				RequestDispatcher rd = request.getRequestDispatcher(errorRedirectPath);
				rd.forward(request, response);
			} catch (IOException e) {
				log.error("Exception while downloading the file : " + e);
				request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
				RequestDispatcher rd = request.getRequestDispatcher(errorRedirectPath);
				rd.forward(request, response);
			} catch (BaseTeamsException e) {
				log.error("Exception while downloading the file : " + e);
				request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
				RequestDispatcher rd = request.getRequestDispatcher(errorRedirectPath);
				rd.forward(request, response);
			}		
		}
		else
		{
			errorRedirectPath = "/do/InvalidSession";
			log.error("WebAdminSession does not exists.");
			request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
			RequestDispatcher rd = request.getRequestDispatcher(errorRedirectPath);
			rd.forward(request, response);
		}
		log.info("<<GetAssetsImporterJobLogFiles");
	}
	
	/**
	 * jobId is used only in log text, where null means the sample template. Failures forward to
	 * errorRedirectPath; thrown exceptions propagate to doGet's handlers.
	 */
	private void downloadContent(String jobDirectoryPath, String fileName, String jobId, String errorRedirectPath, HttpServletRequest request,
			HttpServletResponse response) throws FileNotFoundException, IOException, ServletException 
	{
		File jobDirectory = new File(jobDirectoryPath);
		
		// A missing or non-directory path forwards to the error page at the bottom.
		if (jobDirectory.isDirectory())
		{
			if (jobId != null)
				log.trace("Working directory for Job Id : " + jobId + " exists.");
			else
				log.trace("Sample assets importer template directory exists.");
			
			// The name is joined as given. The canonical-path test below decides whether it may be
			// served.
			String filePath = jobDirectoryPath + File.separator + fileName;
			File downloadFile = new File(filePath);
			
			// only serve files that lie inside the job directory
			String directoryPrefix = jobDirectory.getCanonicalPath() + File.separator;
			// The trailing separator in the prefix matters. With directory /data/a, the name
			// "../ab/f" resolves to /data/ab/f. Without the separator that path would pass a
			// startsWith test against "/data/a"; with it, the test against "/data/a/" fails.
			boolean insideDirectory = downloadFile.getCanonicalPath().startsWith(directoryPrefix);
			
			if (insideDirectory && downloadFile.exists())
			{
				if (jobId != null)
					log.trace("Log file" + downloadFile.getName() + " for Job Id : " + jobId + " exists.");
				else
					log.trace("Sample assets importer template file exists.");
				
				// The stream is opened before the try so that the finally block closes only a
				// stream that was actually opened.
				FileInputStream inputStream = new FileInputStream(downloadFile);
				try
				{
		        // get MIME type of the file
		        String mimeType = request.getServletContext().getMimeType(filePath);
		       
		        // The servlet context maps the name's extension to a type; when it has no mapping
		        // the file is sent as generic binary.
		        if (mimeType == null)
		            mimeType = "application/octet-stream";
		        
		        // set content attributes for the response
		        response.setContentType(mimeType);
		        response.setContentLength((int) downloadFile.length());		        
		         
		        // forces download
		        String headerKey = "Content-Disposition";
		        // getName yields only the last path segment, so the directory path never appears
		        // in the header.
		        String headerValue = String.format("attachment; filename=\"%s\"", downloadFile.getName());
		        response.setHeader(headerKey, headerValue);
		         
		        // get output stream of the response
		        OutputStream outStream = response.getOutputStream();
		         
		        // The file is copied in 4 KB chunks until read returns -1 at end of file.
		        byte[] buffer = new byte[4096];
		        int bytesRead = -1;
		         
		        // write bytes read from the input stream into the output stream
		        while ((bytesRead = inputStream.read(buffer)) != -1) 
		        {
		            outStream.write(buffer, 0, bytesRead);
		        }
		         
		        // Closing the output stream completes the response, so no forward can follow a
		        // download that has started.
		        outStream.close(); 				
				}
				finally
				{
					inputStream.close();
				}
			}
			else
			{
				// A name that resolves outside the directory gets the same "does not exists" log
				// and error page as a missing file.
				if (jobId != null)
					log.error("Log file:" + downloadFile.getName() + " for Job Id : " + jobId + " does not exists.");	
				else
					log.error("Sample assets importer template file does not exists.");
				
				request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
				RequestDispatcher rd = request.getRequestDispatcher(errorRedirectPath);
				rd.forward(request, response);
			}
		}
		else
		{
			log.error("Working directory for Job Id : " + jobId + " does not exists.");
			request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
			RequestDispatcher rd = request.getRequestDispatcher(errorRedirectPath);
			rd.forward(request, response);
		}
	}
}

/*
 * Shows the metadata configuration import page and handles uploads posted from it. A request
 * without the import parameter just shows importJSP. With it, the upload must pass four steps in
 * order before its raw text is saved as metadata work in progress: a nonce check, a version match
 * against the server configuration, JAXB deserialization, and validation with no ERROR messages.
 * Any failure in that chain ends up in errorMessage, and the page is then shown again with an
 * error or a success message.
 */
package com.privoza.servlet.admin.meta;

import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.metadata.validation.MetadataValidationMessage;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.filters.security.NonceInputTag;
import com.eldanex.web.filters.security.NonceManager;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * import/upload the configuration file.
 */
public class ImportMetadataConfigurationAction extends DispatcherAction {

	/**
	 * the log
	 */
	private static final Log log = LogFactory.getLog(ImportMetadataConfigurationAction.class);

	/**
	 * Size above which an uploaded config file is spooled to disk.
	 */
	private static final int MAX_IMPORT_CONFIG_FILE_SIZE = 5120000;

	/**
	 * Tag name of the element whose text is compared with the server configuration version.
	 */
	private static final String VERSION_NODE = "version";


	/**
	 * Executes any logic required by the action and forwards to the proper
	 * JSP.
	 *
	 * @param req
	 * @param resp
	 * @param action
	 * @throws ServletException
	 * @throws IOException
	 */
	protected void executeAction(HttpServletRequest req, HttpServletResponse resp, String action)
				 throws ServletException, IOException {
		log.trace(">>executeAction()");
		
		WebAdminSession was = super.getWebAdminSession(req);
        if (was == null)
		{
			log.error("No session found");
			setErrorMessage(req, "No session found.");
			forwardAction("Logout", req, resp);
			return;
		}

		was.getSecurityCtx();
		
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(), "METADATA:CONFIGURE")) {
			log.error("Invalid request for metadata import from user without permission");
			setErrorMessage(req, "You do not have Metadata administration access. See your Eldanex Administrator.");
			forwardAction("Logout", req, resp);
			return;
		}

		SecuritySession secSession = new SecuritySession(was.getSecurityCtx());


		if (req.getParameter("import") != null) {

			StringBuffer errMsg = new StringBuffer();
			StringBuilder errorMessage = new StringBuilder();
			FileItem configFile = null;
			String configData = null;

			try {

				// retrieveFileItem always returns exactly one entry, so this loop just picks out
				// its nonce and file. The nonce key is null when no nonce field was posted.
				Map<String, FileItem> nonceToFileMap = retrieveFileItem(req);
				String nonceValue = null;

				for(String nonce : nonceToFileMap.keySet()){
					nonceValue = nonce;
					configFile = nonceToFileMap.get(nonce);
				}

				// When the nonce check fails, the request goes to the nonce error page and nothing
				// is imported.
				boolean csrfAttack = NonceManager.getInstance().isCSRFAttack(req, resp, nonceValue);
				if(csrfAttack){
					req.setAttribute("errMsgs", "System detected it as forgery request, hence blocking" +
							" it for security reasons...");
					NonceManager.forwardToErrorPage(req, resp);
					return;
				}

				// The bytes are kept as UTF-8 text for JAXB deserialization and the final save.
				// The DOM parse below reads the same upload again through its input stream.
				configData = new String(configFile.get(), "UTF-8");

				boolean correctVersionOfImportFile = true;
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				// External general and parameter entities are turned off and secure processing is
				// turned on before the parser is created.
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
				docBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				DocumentBuilder parser = docBuilderFactory.newDocumentBuilder();

				Document importFile = parser.parse(configFile.getInputStream());

				NodeList versionNodes = importFile.getElementsByTagName(VERSION_NODE);
                if (versionNodes != null) {
					// Get version value from file and compare with server
					Node versionNode = versionNodes.item(0);
					if (versionNode != null) {

						String version = versionNode.getTextContent();
						MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(secSession, true);
						String serverVersion = config.getVersion();
						log.debug("Server Metadata config version:"+serverVersion);
						if (!serverVersion.equals(version)) {
							correctVersionOfImportFile = false;
						}

						log.info("Import File version is: "+versionNode.getTextContent());


					} else {
						log.warn("Import file version is null or not specified");
						correctVersionOfImportFile = false;
					}
				}

				if (!correctVersionOfImportFile) {
					// The catch below adds this message to errorMessage.
					throw new Exception("Schema version in import file does not exist or does not match server schema version");
				}

                MetadataConfiguration metadataConfiguration  = (MetadataConfiguration)JaxbSerializationUtil.deserializeObjectFromString(configData,MetadataConfiguration.class);
				// Validate the config file
				List<MetadataValidationMessage> validationMessages = MetadataAdminServices.getInstance().validateMetadataConfiguration(metadataConfiguration, secSession);

				boolean validationErrors = false;

				if (!validationMessages.isEmpty()) {
					for (MetadataValidationMessage message : validationMessages) {
						// Only ERROR severity counts; messages of other severities neither block
						// the save nor reach errorMessage.
						if (message.getSeverity() == MetadataValidationMessage.Severity.ERROR) {
							errorMessage.append(message.toString() + "\n");
							validationErrors = true;
						}

					}
				}

					if (!validationErrors) {
						MetadataAdminServices.getInstance().saveMetadataWorkInProgress(configData, secSession);
					}
			} catch (Exception e) {
				// Exceptions from parsing, the version test, deserialization, validation or the
				// save all land here, so a bad upload becomes one error entry on the import page.
				log.error("Error importing configuration file: " + e);
				errorMessage.append(e.getMessage());
			}

			// Any text in errorMessage, whether validation lines or an exception message, selects
			// the error branch, and the detail goes to the log.
			if (errorMessage.length() != 0) {
				setErrorMessage(req, "There are validation errors in the import file.Refer logs for more info\n" + errMsg);
					log.error(errorMessage.toString());
			} else {
					String msg = "Metadata Configuration File " +
						configFile.getName() + " imported successfully.";
					setInfoMessage(req, msg);
			}

			forwardToJsp("importJSP", req, resp);
		} else {
				forwardToJsp("importJSP", req, resp);
		}

		log.trace("<<executeAction()");
		
	}

	/**
	 * Parses the multipart request and pairs the last file part with the last form field whose
	 * name ends in the nonce hidden field name. Other form fields are ignored. If no file part or
	 * no nonce field exists, that side of the pair is null.
	 */
	private Map<String, FileItem> retrieveFileItem(HttpServletRequest req) throws FileUploadException {

		Map<String, FileItem> nonceToFileMap = new HashMap<String, FileItem>();
		String nonceValue=null;
		FileItem importFile = null;

		// With a threshold of 5120000 bytes, a 6000000-byte upload goes to a temporary file while
		// a 100000-byte upload stays in memory.
		DiskFileItemFactory factory = new DiskFileItemFactory();

		// set our max threshold - anything over this and beyond will
		// be spooled to disk
		factory.setSizeThreshold(MAX_IMPORT_CONFIG_FILE_SIZE);

		// Create a new file upload handler
		ServletFileUpload upload = new ServletFileUpload(factory);

		List<FileItem> items =  upload.parseRequest(req);

		for (FileItem item : items) {

			// upload form - this is the file
			if (!item.isFormField()){
				importFile = item;

			}else if (item.isFormField() && (item.getFieldName().endsWith(NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME))) {
				nonceValue = item.getString();

			}
		}

		// A null nonce is still stored, because HashMap accepts a null key.
		nonceToFileMap.put(nonceValue, importFile);

		return nonceToFileMap;
	}
}

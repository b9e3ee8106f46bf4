/*
 * Locks the server, records a started event, then imports on a daemon thread. It first adds the
 * configurations from the XML entries of the zips staged under the import folder plus the job id,
 * then imports each one by kind: locales are replaced, or only new codes are added; metadata is
 * applied unless it is kept. In a finally block it deletes the staging folder, records a completed
 * or failed event with one status attribute per zip or configuration name, and unlocks.
 */
package com.eldanex.admin.configurations;

import com.eldanex.admin.AdminImportUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.event.Event;
import com.eldanex.event.EventConstants;
import com.eldanex.event.services.EventServices;
import com.eldanex.metadata.MetadataLocale;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.MetadataLocaleList;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.metadata.validation.MetadataValidationMessage;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the backend server: runs an admin configuration import in the background. The
 * server stays locked while it runs; status events of object type "AdminConfigurations" (object id:
 * the job id) tell when it started and how each configuration ended. The XML files of the zip
 * files staged for the job (in the import folder + the job id) are imported with the given ones.
 */
public class AdminConfigurationsAsyncSubmitter {

	public static final String OBJECT_TYPE = "AdminConfigurations";
	public static final String STARTED = "Import Admin Configurations is started", COMPLETED = "Import Admin Configurations is completed",
			FAILED = "Import Admin Configurations is failed";

	private static final Log log = LogFactory.getLog(AdminConfigurationsAsyncSubmitter.class);

	private final AdminConfigurations configurations;
	private final AdminConfigurationsOptions options;
	private final SecuritySession session;

	public AdminConfigurationsAsyncSubmitter(AdminConfigurations configurations, AdminConfigurationsOptions options, SecuritySession session) {
		this.configurations = configurations;
		this.options = options;
		this.session = session;
	}

	public void initiate() throws BaseTeamsException {
		SystemServices.getInstance().lockOTMMServer(session);
		record(STARTED, null);
		Thread thread = new Thread(this::run, "admin-configurations-import-" + configurations.getJobID());
		thread.setDaemon(true);
		thread.start();
	}

	private void run() {
		Map<String, String> status = new LinkedHashMap<String, String>();
		File staging = new File(AdminImportUtils.getAdminConfImportDir() + configurations.getJobID());
		try {
			File[] zips = staging.listFiles();
			for (File zip : zips == null ? new File[0] : zips) {
				try {
					for (String xml : xmlFiles(zip)) {
						AdminConfigurationsHelper.fillupAdminConfigurations(configurations,
								(AdminConfigurations) JaxbSerializationUtil.deserializeObjectFromString(xml, AdminConfigurations.class));
					}
				} catch (IOException | BaseTeamsException e) {
					log.error("Zip file " + zip.getName() + " can't be read", e);
					status.put(zip.getName(), AdminImportUtils.jobStatus.failed.toString());
				}
			}
			for (AdminConfigurations.Configuration configuration : configurations.getConfigurations()) {
				try {
					importConfiguration(configuration);
					status.put(configuration.name, AdminImportUtils.jobStatus.succeeded.toString());
				} catch (BaseTeamsException | RuntimeException e) {
					log.error("Configuration " + configuration.name + " can't be imported", e);
					status.put(configuration.name, AdminImportUtils.jobStatus.failed.toString());
				}
			}
		} finally {
			FileUtils.deleteQuietly(staging);
			StringBuilder xml = new StringBuilder("<attributes>");
			for (Map.Entry<String, String> entry : status.entrySet()) {
				xml.append("<attribute name=\"").append(StringEscapeUtils.escapeXml10(entry.getKey())).append("\" value=\"")
						.append(entry.getValue()).append("\"/>");
			}
			record(status.containsValue(AdminImportUtils.jobStatus.failed.toString()) ? FAILED : COMPLETED, xml.append("</attributes>").toString());
			try {
				SystemServices.getInstance().unLockOTMMServer(session);
			} catch (BaseTeamsException e) {
				log.error("The server can't be unlocked", e);
			}
		}
	}

	private static List<String> xmlFiles(File zip) throws IOException {
		List<String> files = new ArrayList<String>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				if (entry.isDirectory() || !entry.getName().endsWith(".xml")) continue;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				com.eldanex.common.io.FileUtils.copy(in, out, 8192);
				files.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
			}
		}
		return files;
	}

	/** Overwrite: the imported configuration replaces the server's; skip: what the server has is kept. */
	private void importConfiguration(AdminConfigurations.Configuration configuration) throws BaseTeamsException {
		Object imported = JaxbSerializationUtil.deserializeObjectFromString(configuration.xml, AdminConfigurationsHelper.type(configuration.name));
		MetadataAdminServices services = MetadataAdminServices.getInstance();
		if (imported instanceof MetadataLocaleList) {
			List<MetadataLocale> locales = ((MetadataLocaleList) imported).getLocale();
			if (!options.isOverwriteOrSkip()) {
				List<MetadataLocale> kept = services.retrieveMetadataLocales(session);
				List<String> codes = new ArrayList<String>();
				for (MetadataLocale locale : kept) codes.add(locale.getId());
				for (MetadataLocale locale : locales) {
					if (!codes.contains(locale.getId())) {
						locale.setDefaultLocale(false);
						kept.add(locale);
					}
				}
				locales = kept;
			}
			services.updateMetadataLocales(locales, session);
		} else {
			MetadataConfiguration live = services.retrieveMetadataConfiguration(session, true);
			boolean empty = length(live.getModels()) + length(live.getAllScalarMetadataFields()) + length(live.getCategories()) == 0;
			if (!options.isOverwriteOrSkip() && !empty) return;
			for (MetadataValidationMessage message : services.applyMetadataConfiguration((MetadataConfiguration) imported, session)) {
				if (message.getSeverity() == MetadataValidationMessage.Severity.ERROR)
					throw new BaseTeamsException("message.error.import.metadata", "The metadata configuration is not valid.");
			}
		}
	}

	private static int length(Object[] array) {
		return array == null ? 0 : array.length;
	}

	private void record(String message, String xml) {
		Event event = new Event(EventConstants.EventContextType.JOB, 1, 0);
		event.setObjectData(Integer.toString(configurations.getJobID()), "Admin configurations import", OBJECT_TYPE);
		event.setMessage(message);
		event.setUserId(session.getUserId());
		event.setXmlContent(xml);
		EventServices.recordStatusEvent(event);
	}
}

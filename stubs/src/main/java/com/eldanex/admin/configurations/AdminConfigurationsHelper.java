package com.eldanex.admin.configurations;

import com.eldanex.admin.configurations.AdminConfigurationsRequest.CONFIGURATIONS;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.MetadataLocaleList;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the backend server: exports admin configurations as a zip holding one
 * AdminConfigurations XML file, and merges imported ones. This server holds the metadata
 * configuration (METADATA_EDITOR) and the metadata locales (METADATA_LOCALES).
 */
public class AdminConfigurationsHelper {

	/** The name of the XML file in an export zip. */
	public static final String ENTRY = "AdminConfigurations.xml";

	private static final Random random = new Random();

	public static File processExportAdminConfigurations(AdminConfigurationsRequest request, SecuritySession session,
			HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws BaseTeamsException {
		List<CONFIGURATIONS> requested = request.getRequested();
		if (requested.isEmpty()) throw new BaseTeamsException("message.error.export.none", "Select at least one configuration to export.");
		AdminConfigurations export = new AdminConfigurations();
		for (CONFIGURATIONS kind : requested) {
			export.add(kind.name(), JaxbSerializationUtil.serializeObjectToString(read(kind, session)));
		}
		File dir = new File(SystemProperty.getTeamsHome(), "data/adminconfigurations/export");
		File zip = new File(dir, "AdminConfigurations_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".zip");
		try {
			dir.mkdirs();
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
				out.putNextEntry(new ZipEntry(ENTRY));
				out.write(JaxbSerializationUtil.serializeObjectToString(export).getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		} catch (IOException e) {
			throw new BaseTeamsException("message.error.export.write", "The export file can't be written: " + e.getMessage(), e);
		}
		return zip;
	}

	/** The server's configuration of the kind. */
	static Object read(CONFIGURATIONS kind, SecuritySession session) throws BaseTeamsException {
		switch (kind) {
		case METADATA_EDITOR:
			return MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, true);
		case METADATA_LOCALES:
			MetadataLocaleList locales = new MetadataLocaleList();
			locales.setLocale(MetadataAdminServices.getInstance().retrieveMetadataLocales(session));
			return locales;
		default:
			throw new BaseTeamsException("message.error.export.kind", "This server holds no " + kind.name() + " configuration.");
		}
	}

	/** The class a kind's XML reads back as. */
	static Class<?> type(String kind) throws BaseTeamsException {
		if (CONFIGURATIONS.METADATA_EDITOR.name().equals(kind)) return MetadataConfiguration.class;
		if (CONFIGURATIONS.METADATA_LOCALES.name().equals(kind)) return MetadataLocaleList.class;
		throw new BaseTeamsException("message.error.import.kind", "This server holds no " + kind + " configuration.");
	}

	/** Adds the configurations of the part to the total. */
	public static void fillupAdminConfigurations(AdminConfigurations total, AdminConfigurations part) {
		total.getConfigurations().addAll(part.getConfigurations());
	}

	/** A random number from low to high, both included. */
	public static int generateRandomNumber(int low, int high) {
		return low + random.nextInt(high - low + 1);
	}
}

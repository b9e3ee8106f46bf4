package com.eldanex.asset.imprt.services;

import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.manageddirectory.ManagedDirectory;
import com.eldanex.manageddirectory.services.ManagedDirectoryServices;
import com.eldanex.security.SecuritySession;
import com.weldero.job.Job;
import com.weldero.job.JobCriteria;
import com.weldero.job.Status;
import com.weldero.job.services.JobServices;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend server: the import of the files that a transfer scheme brought for a
 * job. Each file becomes an asset whose master file is in the job's managed folder; then the
 * folder is marked staged and the job completed.
 */
public class AssetImportServices {

	private static final AssetImportServices instance = new AssetImportServices();

	public static AssetImportServices getInstance() {
		return instance;
	}

	/**
	 * files lists the transferred files as "[::id::name:::::id::name]" (MFT); null means the files
	 * are those in the job's managed folder (QDS). Answers the names imported.
	 */
	public List<String> processFileTransfer(TeamsNumberIdentifier jobId, String scheme, String files, SecuritySession session)
			throws BaseTeamsException {
		Job job = JobServices.getInstance().retrieveJob(jobId.getTeamsNumberId(), new JobCriteria(), session);
		ManagedDirectory directory = ManagedDirectoryServices.getInstance().retrieveManagedDirectoryByJobId(job.getId(), session);
		List<String> names = new ArrayList<String>();
		if (files == null) {
			String[] inFolder = new File(directory.getFullyQualifiedPath()).list();
			if (inFolder != null) for (String name : inFolder) names.add(name);
		} else {
			for (String entry : files.replaceAll("^\\[|\\]$", "").split(":::")) {
				String[] parts = entry.split("::");
				if (parts.length == 3 && !parts[2].isEmpty()) names.add(parts[2]);
			}
		}
		for (String name : names) {
			String path = new File(directory.getFullyQualifiedPath(), name).getPath();
			AssetServices.getInstance().createAsset(name, path, URLConnection.guessContentTypeFromName(name), session);
		}
		directory.setContentStaged(true);
		job.setStatus(Status.COMPLETED);
		return names;
	}

	/** Imports the records of the job's XML file, each <asset name="..."/> a new asset with no content. */
	public com.eldanex.asset.imprt.AssetImportResult performLegacyImportJob(com.eldanex.asset.imprt.ImportJob job, SecuritySession session)
			throws BaseTeamsException {
		com.eldanex.asset.imprt.AssetImportResult result = new com.eldanex.asset.imprt.AssetImportResult();
		try {
			org.w3c.dom.NodeList records = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(job.getImportXmlFilePath())).getElementsByTagName("asset");
			for (int i = 0; i < records.getLength(); i++) {
				String name = ((org.w3c.dom.Element) records.item(i)).getAttribute("name");
				result.getSuccessfulAssetIdMap().put(name, AssetServices.getInstance().createAsset(name, null, null, session).getAssetId());
			}
		} catch (java.io.IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
			throw new BaseTeamsException("message.error.import.xml", "Can't read the import file " + job.getImportXmlFilePath(), e);
		}
		return result;
	}

	/** Lets the user groups use the import template asset. */
	public void addUserGroupToImportTemplate(com.eldanex.asset.AssetIdentifier templateId, String[] userGroupIds, SecuritySession session)
			throws BaseTeamsException {
		com.eldanex.security.session.services.AuthenticationServices.getInstance().authenticateUserSession(session);
		com.eldanex.standin.Store.<String, List<String>>map("importTemplateUserGroups").put(templateId.asString(), java.util.Arrays.asList(userGroupIds));
	}
}

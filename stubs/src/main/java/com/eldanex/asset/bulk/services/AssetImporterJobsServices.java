package com.eldanex.asset.bulk.services;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.TeamsConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.manageddirectory.ManagedDirectory;
import com.eldanex.manageddirectory.services.ManagedDirectoryServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Spreadsheets;
import com.eldanex.standin.Store;
import com.weldero.job.Status;
import com.weldero.mediamanager.asset.AssetImporterImportJob;
import com.weldero.mediamanager.asset.AssetImporterJob;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the asset importer jobs. A job's uploaded file (a spreadsheet,
 * .xlsx, or delimited text; the first row names the columns NAME, FILE ...) lies in the job's
 * managed folder. Processing checks each row (NAME required when asked, FILE must exist under the
 * repository folder + the job's relative path) into [file]_ValidationFile.xlsx; an import then
 * creates one asset per good row, batch by batch, each batch writing [file]_ValidationLog_[batch].txt.
 */
public class AssetImporterJobsServices {

	private static final AssetImporterJobsServices instance = new AssetImporterJobsServices();

	public static AssetImporterJobsServices getInstance() {
		return instance;
	}

	private static Map<String, AssetImporterJob> jobs() {
		return Store.map("assetImporterJobs");
	}

	public List<AssetImporterJob> retrieveAssetImporterJobs(SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		synchronized (jobs()) {
			return new ArrayList<AssetImporterJob>(jobs().values());
		}
	}

	/** The job with this id, or null. */
	public AssetImporterJob retrieveAssetImporterJobById(String jobId, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		return jobId == null ? null : jobs().get(jobId);
	}

	public AssetImporterJob createAssetImporterJob(AssetImporterJob job, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		if (job.getName() == null || job.getName().trim().isEmpty()) {
			throw new BaseTeamsException("message.error.assetimporter.name", "An asset importer job needs a name");
		}
		if (job.getInputFile() == null || job.getInputFile().isEmpty()) {
			throw new BaseTeamsException("message.error.assetimporter.file", "An asset importer job needs a file");
		}
		job.setId(Long.toString(Store.nextId()));
		ManagedDirectoryServices.getInstance().createManagedDirectory(new TeamsIdentifier(job.getId()));
		jobs().put(job.getId(), job);
		return job;
	}

	public void updateAssetImporterJob(AssetImporterJob job, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		if (!jobs().containsKey(job.getId())) throw new BaseTeamsException("message.error.assetimporter.notfound", "No job " + job.getId());
		jobs().put(job.getId(), job);
	}

	public boolean deleteAssetImporterJob(String jobId, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		if (jobs().remove(jobId) == null) return false;
		ManagedDirectoryServices.getInstance().deleteManagedDirectory(new TeamsIdentifier(jobId));
		return true;
	}

	/** Runs the job now: checks its rows, and imports them when it is an import job. */
	public void startJobProcessing(AssetImporterJob job, SecuritySession session) throws BaseTeamsException {
		ManagedDirectory directory = ManagedDirectoryServices.getInstance().retrieveManagedDirectory(new TeamsIdentifier(job.getId()), session);
		if (directory == null) throw new BaseTeamsException("message.error.assetimporter.notfound", "No job " + job.getId());
		File input = new File(directory.getFullyQualifiedPath(), job.getInputFile());
		String base = job.getInputFile().replaceFirst("\\.[^.]*$", "");
		job.setStatus(AssetImporterJob.Status.INPROGRESS.name());
		job.setStartTime(new Date());
		List<String[]> rows;
		try {
			rows = input.getName().toLowerCase().endsWith(".xlsx") ? Spreadsheets.read(input) : Spreadsheets.readDelimited(input, job.getTabularDelimiter());
		} catch (IOException | RuntimeException e) {
			job.setStatus(AssetImporterJob.Status.FAILED.name());
			throw new BaseTeamsException("message.error.assetimporter.unreadable", "The file " + job.getInputFile() + " can't be read: " + e, e);
		}
		if (rows.isEmpty()) {
			job.setStatus(AssetImporterJob.Status.FAILED.name());
			throw new BaseTeamsException("message.error.assetimporter.empty", "The file " + job.getInputFile() + " has no header row");
		}
		List<String> header = Arrays.asList(rows.get(0));
		List<String[]> checked = new ArrayList<String[]>();
		List<String> errors = new ArrayList<String>();
		String[] resultHeader = Arrays.copyOf(rows.get(0), rows.get(0).length + 1);
		resultHeader[resultHeader.length - 1] = "RESULT";
		checked.add(resultHeader);
		boolean valid = true;
		for (String[] row : rows.subList(1, rows.size())) {
			String error = check(job, header, row);
			errors.add(error);
			valid &= error == null;
			String[] result = Arrays.copyOf(row, header.size() + 1);
			result[header.size()] = error == null ? "OK" : error;
			checked.add(result);
		}
		try {
			Spreadsheets.write(new File(directory.getFullyQualifiedPath(), base + "_ValidationFile.xlsx"), checked);
			if (AssetImporterJob.Type.IMPORT.name().equals(job.getType())) importRows(job, header, rows, errors, directory, base, session);
		} catch (IOException e) {
			job.setStatus(AssetImporterJob.Status.FAILED.name());
			throw new BaseTeamsException("message.error.assetimporter.write", "Can't write the results of job " + job.getId(), e);
		}
		job.setValid(valid);
		job.setLastProcessedIndex(rows.size() - 1);
		job.setStatus(AssetImporterJob.Status.COMPLETED.name());
		job.setEndTime(new Date());
		jobs().put(job.getId(), job);
	}

	private static void importRows(AssetImporterJob job, List<String> header, List<String[]> rows, List<String> errors,
			ManagedDirectory directory, String base, SecuritySession session) throws IOException, BaseTeamsException {
		List<AssetImporterImportJob> batches = new ArrayList<AssetImporterImportJob>();
		int size = Math.max(1, job.getBatchSize());
		for (int first = 1; first < rows.size(); first += size) {
			AssetImporterImportJob batch = new AssetImporterImportJob();
			batch.setId(Integer.toString(batches.size() + 1));
			batch.setFirstRow(first);
			batch.setLastRow(Math.min(first + size, rows.size()) - 1);
			try (PrintWriter log = new PrintWriter(new File(directory.getFullyQualifiedPath(), base + "_ValidationLog_" + batch.getId() + ".txt"), "UTF-8")) {
				for (int i = batch.getFirstRow(); i <= batch.getLastRow(); i++) {
					if (errors.get(i - 1) != null) {
						log.println("Row " + i + ": not imported: " + errors.get(i - 1));
						batch.setErrorCount(batch.getErrorCount() + 1);
						continue;
					}
					String name = value(job, header, rows.get(i), "NAME"), file = value(job, header, rows.get(i), "FILE");
					File content = file == null || file.isEmpty() ? null : contentFile(job, file);
					Asset asset = AssetServices.getInstance().createAsset(name == null || name.isEmpty() ? file : name,
							content == null ? null : content.getAbsolutePath(), content == null ? null : mimeType(content), session);
					log.println("Row " + i + ": imported as asset " + asset.getAssetId() + " (" + asset.getName() + ")");
					batch.setImportedCount(batch.getImportedCount() + 1);
				}
			}
			batch.setStatus(batch.getErrorCount() == 0 ? Status.COMPLETED.name() : Status.COMPLETED_WITH_ERRORS.name());
			batches.add(batch);
		}
		job.setImportJobs(batches);
	}

	private static String check(AssetImporterJob job, List<String> header, String[] row) {
		String name = value(job, header, row, "NAME"), file = value(job, header, row, "FILE");
		if (job.isValidateRequiredFields() && (name == null || name.isEmpty())) return "NAME is required";
		if (file != null && !file.isEmpty() && !contentFile(job, file).isFile()) return "FILE not found: " + file;
		return null;
	}

	private static String value(AssetImporterJob job, List<String> header, String[] row, String column) {
		int index = header.indexOf(column);
		String value = index < 0 || index >= row.length ? null : row[index];
		return value != null && job.isTrimWhiteSpaces() ? value.trim() : value;
	}

	private static File contentFile(AssetImporterJob job, String file) {
		String relative = job.getRelativeFilePath() == null ? "" : job.getRelativeFilePath();
		return new File(new File(TeamsConstants.getTeamsRepositoryHomeString(), relative), file);
	}

	private static String mimeType(File file) {
		String type = URLConnection.guessContentTypeFromName(file.getName());
		return type == null ? "application/octet-stream" : type;
	}
}

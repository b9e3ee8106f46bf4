/*
 * Supplies the file locations and helpers used by the server management servlet and the admin
 * action: filtered listing of the node's log files and parallel status polling of cluster nodes.
 * The logs and bin directories are resolved in the static initializer under the base directory
 * from Common.getInstance().getTeamsBase(). ServerManagerServlet later reads them when zipping
 * logs and running restart scripts. Node status is gathered by running one ServiceStatus task per
 * node at the same time and collecting their ServerData results in input order.
 */
package com.weldero.mediamanager.servlet.operationaltasks;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.operationaltasks.ServerInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ServerDataUtil {
	private static final Log log = LogFactory.getLog(ServerDataUtil.class);

	private static final String LOGS_DIR = "logs";
	private static final String BIN_DIR = "bin";
	private static final String LOG_FILE_FILTER = ".log";
	private static File TEAMS_HOME;
	public static File SERVER_LOGS_DIR;
	public static File SERVER_BIN_DIR;
	
	static {
		String teamsHome = Common.getInstance().getTeamsBase();
		TEAMS_HOME = new File(teamsHome);
		SERVER_LOGS_DIR = new File(TEAMS_HOME, LOGS_DIR);
		SERVER_BIN_DIR = new File(TEAMS_HOME, BIN_DIR);
	}

	public static List<File> getAllServerLogs(
			final List<String> inclusionFileNames,
			final List<String> exclusionFileNamesFilter) {
		List<File> logs = new ArrayList<File>();
		// A file is kept only if it passes three tests. Its lowercased name must contain .log, and
		// it must match none of the non-blank exclusion regexes, which are searched anywhere in
		// the name without regard to case. Finally, the inclusion list must be empty or hold its
		// exact name. For example, server.log.lck is dropped by the default .lck exclusion.
		File[] logFiles = SERVER_LOGS_DIR.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isFile()) {

					if (!pathname.getName().toLowerCase().contains(LOG_FILE_FILTER)) {
						log.debug("Ignoring the non log file with name : "
								+ pathname.getName());
						return false;
					}
					
					if (exclusionFileNamesFilter != null && !exclusionFileNamesFilter.isEmpty()) {
						Pattern p = null;
						for (String exclude : exclusionFileNamesFilter) {
							if (StringUtils.isNotBlank(exclude)) {
								p = Pattern.compile(exclude, Pattern.CASE_INSENSITIVE);
								if (p.matcher(pathname.getName()).find()) {
									log.debug("Ignoring the file as it is in excluded pattern list:" + pathname.getName());
									return false;
								}
							}
						}
					}

					if (inclusionFileNames.isEmpty()) {
						return true;
					}

					if (inclusionFileNames.contains(pathname.getName())) {
						return true;
					}

				}
				return false;
			}
		});

		// listFiles gives null when the directory is missing or unreadable, which leaves the empty
		// list. Otherwise the files are sorted newest first by last-modified time.
		if (logFiles != null && logFiles.length > 0) {
			logs = Arrays.asList(logFiles);
			Collections.sort(logs, new Comparator<File>() {

				@Override
				public int compare(File o1, File o2) {
					if (o1.lastModified() > o2.lastModified()) {
						return -1;
					} else if (o1.lastModified() < o2.lastModified()) {
						return 1;
					}
					return 0;
				}
			});
		}
		return logs;
	}

	public static List<ServerData> getServerDataFromServerInfo(
			List<ServerInfo> serverInfoList, SecuritySession session) {
		List<ServerData> serverList = new ArrayList<ServerData>();
		
		// The pool has one daemon thread per node, so the list must be non-empty, because
		// Executors rejects a zero-sized pool. Being daemons, the pool threads never keep the JVM
		// running.
		ExecutorService executor = Executors.newFixedThreadPool(
				serverInfoList.size(), new ThreadFactory() {

					@Override
					public Thread newThread(Runnable r) {
						Thread t = Executors.defaultThreadFactory().newThread(
								r);
						t.setDaemon(true);
						return t;
					}
				});

		try {
			List<ServiceStatus> serviceStatus = new ArrayList<ServiceStatus>();
			for (ServerInfo serverInfo : serverInfoList) {
				serviceStatus.add(new ServiceStatus(serverInfo, session));
			}

			// invokeAll blocks until every task finishes and returns the futures in the order of
			// serverInfoList, so the results line up with the input nodes.
			List<Future<ServerData>> futureTasks = executor
					.invokeAll(serviceStatus);
			for (Future<ServerData> future : futureTasks) {
				// If any future.get throws, collection stops at that point and the returned list
				// holds only the earlier nodes' data.
				serverList.add(future.get());
			}
		} catch (Exception e) {
			log.debug("Unable to fetch the OTMM service status", e);
		} finally {
			executor.shutdown();
		}

		return serverList;
	}

}

package com.eldanex.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Date;

/**
 * Stand-in for the backend server's installation: its home folder with logs/ (the server's log and
 * its lock file), bin/ (the service restart script), data/assetsimporter/ (the importer template),
 * data/product/ (exports) and data/repository/ (content files). Made once on first use.
 */
public final class TeamsHome {

	private static volatile String prepared;

	private TeamsHome() {
	}

	public static synchronized void prepare(String home) {
		if (home.equals(prepared)) return;
		prepared = home;
		try {
			for (String dir : new String[] { "logs", "bin", "data/assetsimporter", "data/product", "data/repository" }) {
				new File(home, dir).mkdirs();
			}
			Files.write(new File(home, "logs/server.log").toPath(), ("Server started " + new Date() + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			new File(home, "logs/server.log.lck").createNewFile();
			File script = new File(home, "bin/schedule-service-restart.sh");
			try (InputStream in = TeamsHome.class.getResourceAsStream("/standin-home/schedule-service-restart.sh")) {
				Files.copy(in, script.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			script.setExecutable(true);
			File template = new File(home, "data/assetsimporter/Assets_Importer_Template.xlsx");
			if (!template.exists()) Spreadsheets.write(template, Arrays.asList(new String[][] { { "NAME", "FILE", "DESCRIPTION" } }));
		} catch (IOException e) {
			throw new IllegalStateException("The stand-in home " + home + " can't be made", e);
		}
	}
}

package com.eldanex.common.lang;

import com.eldanex.common.SystemProperty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the backend server: runs a command of this machine. Through a shell the parts are
 * joined into one command line (so pipes work); otherwise a program found in the working folder
 * runs from there.
 */
public class ProcessUtils {

	public static ProcessResult execCommand(String[] command, File dir, boolean shell, boolean captureOutput, int timeoutMs,
			int maxOutput) throws IOException, InterruptedException {
		String[] cmd = command.clone();
		if (shell) {
			String line = String.join(" ", command);
			cmd = SystemProperty.isUnixEnv() ? new String[] { "sh", "-c", line } : new String[] { "cmd", "/c", line };
		} else if (dir != null && new File(dir, cmd[0]).isFile()) {
			cmd[0] = new File(dir, cmd[0]).getPath();
		}
		ProcessBuilder builder = new ProcessBuilder(cmd);
		if (dir != null) builder.directory(dir);
		File out = File.createTempFile("cmd", ".out"), err = File.createTempFile("cmd", ".err");
		builder.redirectOutput(out).redirectError(err);
		Process process = builder.start();
		if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) {
			process.destroyForcibly();
			return new ProcessResult(-1, read(out, maxOutput), "Timed out after " + timeoutMs + " ms");
		}
		return new ProcessResult(process.exitValue(), captureOutput ? read(out, maxOutput) : "", read(err, maxOutput));
	}

	private static String read(File file, int max) throws IOException {
		try (InputStream in = new java.io.FileInputStream(file)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1 && bytes.size() < max) bytes.write(buffer, 0, Math.min(n, max - bytes.size()));
			return bytes.toString("UTF-8");
		} finally {
			file.delete();
		}
	}
}

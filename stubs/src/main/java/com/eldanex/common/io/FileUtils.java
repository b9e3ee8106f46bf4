package com.eldanex.common.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stand-in for the backend server: file helpers. */
public class FileUtils {

	public static void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
		byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 8192];
		int read;
		while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
		out.flush();
	}

	/** Writes the stream to the file (over what it held when overwrite is set). */
	public static void storeFileFromStream(InputStream in, File file, boolean overwrite) throws IOException {
		if (file.exists() && !overwrite) throw new IOException(file + " exists");
		try (OutputStream out = new java.io.FileOutputStream(file)) {
			copy(in, out, 0);
		}
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** Makes the folders of the path (of its parent when the path names a file). */
	public static void createPath(String path, boolean isFile) throws IOException {
		File dir = isFile ? new File(path).getParentFile() : new File(path);
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("Can't make folder " + dir);
	}

	public static void copyFile(File from, File to, boolean overwrite) throws IOException {
		if (overwrite) Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		else Files.copy(from.toPath(), to.toPath());
	}

	public static String readTextFileContents(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}
}

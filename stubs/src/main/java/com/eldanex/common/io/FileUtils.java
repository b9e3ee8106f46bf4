package com.eldanex.common.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the backend server: file helpers. */
public class FileUtils {

	public static void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
		byte[] buffer = new byte[bufferSize];
		int read;
		while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
		out.flush();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}

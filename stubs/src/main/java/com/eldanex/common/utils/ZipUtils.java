package com.eldanex.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Stand-in for the backend server: zips files of a folder under their names relative to it. */
public class ZipUtils {

	public static final int STORAGE_METHOD__COMPRESS = ZipOutputStream.DEFLATED;
	public static final int COMPRESSION_LEVEL__DEFAULT = -1;

	public static void zipRelativeDirectory(File dir, List<String> names, File zip, int method, int level) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.setMethod(method);
			out.setLevel(level);
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				Files.copy(new File(dir, name).toPath(), out);
				out.closeEntry();
			}
		}
	}
}

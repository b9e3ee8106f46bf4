package com.privoza.servlet.common.video;

import com.eldanex.common.exception.RecoverableException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * A play list file (metafile) of video clips, in the format of a subclass. Built with a physical
 * path it is written there at once, as <uniqueId>.<format in lower case>, for a player that reads
 * the embed MIME type.
 */
public abstract class Metafile {

	protected MetafileContent[] contents;
	protected String embedMime, uniqueId, physicalPath, format;

	public Metafile(MetafileContent[] contents) {
		this.contents = contents;
	}

	public Metafile(MetafileContent[] contents, String embedMime, String uniqueId, String physicalPath, String format)
			throws RecoverableException {
		this(contents);
		this.embedMime = embedMime;
		this.uniqueId = uniqueId;
		this.physicalPath = physicalPath;
		this.format = format;
		File file = getFile();
		file.getParentFile().mkdirs();
		try (PrintWriter printer = new PrintWriter(file, "UTF-8")) {
			writeFile(printer);
		} catch (IOException e) {
			throw new RecoverableException("Can't write the " + format + " file " + file + ": " + e.getMessage());
		}
	}

	public File getFile() {
		return new File(physicalPath, uniqueId + "." + format.toLowerCase());
	}

	public String getEmbedMime() {
		return embedMime;
	}

	/** Writes the metafile's text. */
	public abstract void writeFile(PrintWriter contentPrinter);
}

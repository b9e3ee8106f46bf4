package com.privoza.servlet.imprt;

import com.eldanex.common.exception.BaseTeamsException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The import XML file of a legacy import job. A metadata-only record is an asset with no content,
 * such as an import template: serializeMetadataOnlyRecord writes it as the file's one record.
 */
public class ImportXMLJob {

	private final String xmlFile, assetName;

	public ImportXMLJob(String xmlFile, String assetName) {
		this.xmlFile = xmlFile;
		this.assetName = assetName;
	}

	public void serializeMetadataOnlyRecord() throws BaseTeamsException {
		try (PrintWriter out = new PrintWriter(new File(xmlFile), "UTF-8")) {
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<import><asset name=\"" + XMLSafety.encodeBadXmlCharacters(assetName) + "\"/></import>");
		} catch (IOException e) {
			throw new BaseTeamsException("message.error.import.xml", "Can't write the import file " + xmlFile, e);
		}
	}
}

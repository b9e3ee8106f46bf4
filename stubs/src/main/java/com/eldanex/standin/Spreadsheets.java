package com.eldanex.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Stand-in for the backend server: reads and writes the rows of the importer's spreadsheets (Apache POI) and text files. */
public final class Spreadsheets {

	private Spreadsheets() {
	}

	/** The rows of the first sheet of an .xlsx file, as text. */
	public static List<String[]> read(File file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		DataFormatter formatter = new DataFormatter();
		try (Workbook workbook = new XSSFWorkbook(file)) {
			for (Row row : workbook.getSheetAt(0)) {
				String[] values = new String[Math.max(0, row.getLastCellNum())];
				for (int i = 0; i < values.length; i++) {
					Cell cell = row.getCell(i);
					values[i] = cell == null ? "" : formatter.formatCellValue(cell);
				}
				rows.add(values);
			}
		} catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
			throw new IOException(e);
		}
		return rows;
	}

	/** The non-empty lines of a text file, split at the delimiter ("|" when none). */
	public static List<String[]> readDelimited(File file, String delimiter) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		String split = Pattern.quote(delimiter == null || delimiter.isEmpty() ? "|" : delimiter);
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty()) rows.add(line.split(split, -1));
		}
		return rows;
	}

	public static void write(File file, List<String[]> rows) throws IOException {
		try (Workbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			Sheet sheet = workbook.createSheet("Assets");
			for (int r = 0; r < rows.size(); r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < rows.get(r).length; c++) row.createCell(c).setCellValue(rows.get(r)[c] == null ? "" : rows.get(r)[c]);
			}
			workbook.write(out);
		}
	}
}

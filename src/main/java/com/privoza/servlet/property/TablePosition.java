package com.privoza.servlet.property;

import java.io.Serializable;

/** A value entered in a tabular (meta table) field: its prompt (field) id, row, column and text. */
public class TablePosition implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int promptId, rowId, columnId;
	private final String value;

	public TablePosition(int promptId, int rowId, int columnId, String value) {
		this.promptId = promptId;
		this.rowId = rowId;
		this.columnId = columnId;
		this.value = value;
	}

	public int getPromptId() {
		return promptId;
	}

	public int getRowId() {
		return rowId;
	}

	public int getColumnId() {
		return columnId;
	}

	public String getValue() {
		return value;
	}
}

package com.privoza.servlet.common.table;

/** A table model over a grid of HTML table cells; the first row may hold titles. */
public class DefaultHtmlTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final HtmlTableCell[][] cells;

	public DefaultHtmlTableModel(Column[] columns, HtmlTableCell[][] cells) {
		this.columns = columns;
		this.cells = cells;
	}

	public HtmlTableCell getCell(int row, int col) {
		return cells[row][col];
	}

	public Object getValue(int row, int col) {
		return cells[row][col] == null ? null : cells[row][col].getValue();
	}

	public void setValue(int row, int col, Object obj) {
		cells[row][col] = (HtmlTableCell) obj;
	}

	/** The cell's value, through the column's renderer when it has one. */
	public String render(int row, int col) {
		Renderer renderer = columns[col].getRenderer();
		return renderer != null ? renderer.render(getValue(row, col)) : String.valueOf(getValue(row, col));
	}

	public int getNumOfRows() {
		return cells.length;
	}

	public void swap(int pos, int markpos) {
		HtmlTableCell[] row = cells[pos];
		cells[pos] = cells[markpos];
		cells[markpos] = row;
	}

	public Object getKey(int row) {
		return cells[row].length == 0 || cells[row][0] == null ? null : cells[row][0].getName();
	}
}

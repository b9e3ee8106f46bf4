package com.privoza.servlet.common.table;

/** A table of rows and columns that can be rendered and sorted in place. */
public interface TableModeller {

	Column[] getColumns();

	int getNumOfRows();

	Object getValue(int row, int col);

	String render(int row, int col);

	void swap(int pos, int markpos);
}

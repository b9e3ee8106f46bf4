package com.privoza.servlet.common.table;

/**
 * Sorts the rows of a table model in place by one column, through the model's swap, from the row
 * firstRow on (row 0 being left where it is when firstRow is 1). Values compare with the column's
 * Comparer, else as Comparables, else as their text; nulls come first.
 */
public class QuickSort {

	private final TableModeller model;
	private final int col, firstRow;
	private final boolean sortUp;

	public QuickSort(TableModeller model, int col, int firstRow, boolean sortUp) {
		this.model = model;
		this.col = col;
		this.firstRow = firstRow;
		this.sortUp = sortUp;
	}

	public void sort() {
		sort(firstRow, model.getNumOfRows() - 1);
	}

	private void sort(int low, int high) {
		if (low >= high) return;
		int mark = low;
		for (int i = low + 1; i <= high; i++) {
			if (compare(i, low) < 0) model.swap(++mark, i);
		}
		model.swap(low, mark);
		sort(low, mark - 1);
		sort(mark + 1, high);
	}

	private int compare(int row, int pivot) {
		Object a = model.getValue(row, col), b = model.getValue(pivot, col);
		Comparer comparer = model.getColumns()[col].getComparer();
		int order;
		if (a == null || b == null) order = a == null ? (b == null ? 0 : -1) : 1;
		else if (comparer != null) order = comparer.compare(a, b);
		else if (a instanceof Comparable && a.getClass() == b.getClass()) order = ((Comparable<Object>) a).compareTo(b);
		else order = a.toString().compareToIgnoreCase(b.toString());
		return sortUp ? order : -order;
	}
}

package com.privoza.servlet.common.table;

import java.io.Serializable;

/**
 * This class is a base implementation of the TableModeller interface.
 *
 */
public abstract class AbstractTableModel implements TableModeller, Serializable {

    /**
     * This is public and stays null under the no-arg constructor. Subclasses must set it before
     * any column method is called, since those methods dereference it.
     */
    public Column[] columns = null;

    public AbstractTableModel() {
    }

    /**
     * Every slot is null until addColumn fills it.
     */
    public AbstractTableModel(int noCols) {
        columns = new Column[noCols];
    }

    public void addColumn(int pos, Column clm) {
        // Positions at or past the array size are silently ignored. A negative position throws
        // ArrayIndexOutOfBoundsException.
        if (pos < columns.length)
            columns[pos] = clm;
    }

    public int getNumOfColumns() {
        return (columns.length);
    }

    public Column[] getColumns() {
        return (columns);
    }

    /**
     * @param row  The row for which the value is fetched.
     * @param col  The column for which the value is fetched.
     *
     * @return The value of the element in the (row,col) of the data-model.
     */
    public abstract Object getValue(int row, int col);

    /**
     * Sets the value of the element in data at (row,col).  Note this does not
     * access the underlying data entity.  For instance, if you are interfacing
     * to a map, you can't go to the map to change the contents through a
     * TableModel.
     *
     * @param row    The row for which the value is set.
     * @param col    The column for which the value is set.
     * @param obj    The value to be set.
     */
    public abstract void setValue(int row, int col, Object obj);

    /**
     * @param row
     * @param col
     *
     * @return a rendered representation of the key at (row,col).
     */
    public abstract String render(int row, int col);

    /**
     * @return the maximum number of rows in the table-model.
     */
    public abstract int getNumOfRows();

    /**
     * Swaps positions of two elements in the model.
     *
     * @param pos    The starting position for the swap.
     * @param markpos    The ending position for the swap.
     *
     */
    public abstract void swap(int pos, int markpos);

    /**
     * @param row    The row for which the key is to be obtained.
     *
     * The key for a row is an object which can be compared to other keys.
     * Most often, it's the a value on the row, or could be the row number itself.
     *
     * @return The key for the row.
     */
    public abstract Object getKey(int row);

    /**
     * @param col
     *
     * @return an attribute which describes sortability for the specified column.
     */
    public boolean isSortable(int col) {
        // Only the upper bound is checked. col must be non-negative, and the slot must hold a
        // Column.
        if (col < getNumOfColumns())
            return (columns[col].isSortable());
        else
            return (false);
    }

    public String getColumnName(int col) {
        if (col < getNumOfColumns())
            return (columns[col].getColumnName());
        else
            return ("");
    }

    public boolean isColumnValueRequired(int col) {
        if (col < getNumOfColumns())
            return (columns[col].getIsRequired());
        else
            return (false);
    }

    public boolean isColumnValueNotNullable(int col) {
        // This is the inverse of the column's nullable flag. For columns built without that flag
        // it reports true.
        if (col < getNumOfColumns())
            return (!columns[col].isColumnNullable());
        else
            return (false);
    }

    /**
     *
     * @param col    The column which to sort upon.
     *
     */
    public void sort(int col) {
        // Same as sort(col, true).
        sort(col,true);
    }

    public void sort(int col, boolean sortUp) {
        // The sort runs through this model's abstract accessors, so it reorders only what those
        // methods expose.
        QuickSort sorter = new QuickSort(this,col,1,sortUp);
        sorter.sort();
    }

}

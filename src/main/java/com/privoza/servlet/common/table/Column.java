/*
 * Holds the display and behaviour settings for one table column, which AbstractTableModel reads
 * through its columns array to answer sortability, name, required and nullability questions. The
 * constructors form a chain of growing argument lists; each one that is not given a setting leaves
 * the field's default (false, null or 0). Comparer and renderer have no setters, so they can be
 * set only when the column is built.
 */
package com.privoza.servlet.common.table;

import java.io.Serializable;

public class Column implements Serializable {

    private String columnName = null;
    private boolean sortable = false;
    /**
     * Null unless one of the constructors taking a Comparer supplied it.
     */
    private Comparer comparer = null;
    private Renderer renderer = null;
    private String type = null;
    private String subtype = null;
    private boolean m_noWrap = false;
    /**
     * Zero unless a width-taking constructor or setWidth sets it.
     */
    private int width = 0;
    private boolean centerTitle = false;
    private boolean m_isRequired = false;
    /**
     * Defaults to false. AbstractTableModel.isColumnValueNotNullable negates this flag, so a
     * column built without it reports as not nullable.
     */
    private boolean is_column_nullable = false;

    /**
     * Leaves the column unsortable, with no renderer or comparer.
     */
    public Column(String columnName, String type, String subtype) {
        this.columnName = columnName;
        sortable = false;
        this.type = type;
        this.subtype = subtype;
    }

    public Column(String columnName, boolean sort, String type, String subtype) {
        this.columnName = columnName;
        sortable = sort;
        this.type = type;
        this.subtype = subtype;
    }

    public Column(String columnName, boolean sort, Renderer rdr, String type, String subtype) {
        this.columnName = columnName;
        sortable = sort;
        renderer = rdr;
        this.type = type;
        this.subtype = subtype;
    }

    public Column(String columnName, boolean sort, Renderer rdr, Comparer cpr, String type, String subtype) {
        this.columnName = columnName;
        sortable = sort;
        comparer = cpr;
        renderer = rdr;
        this.type = type;
        this.subtype = subtype;
    }

    public Column(String columnName, boolean sort, Renderer rdr, Comparer cpr, String type, String subtype, int width) {
        this.columnName = columnName;
        sortable = sort;
        comparer = cpr;
        renderer = rdr;
        this.type = type;
        this.subtype = subtype;
        this.width = width;
    }

    public Column(String columnName, boolean sort, Renderer rdr, Comparer cpr, String type, String subtype, int width, boolean isRequired) {
        this.columnName = columnName;
        sortable = sort;
        comparer = cpr;
        renderer = rdr;
        this.type = type;
        this.subtype = subtype;
        this.width = width;
        m_isRequired = isRequired;
    }

    /**
     * Only this constructor delegates to another. It reuses the eight-argument form and then adds
     * the nullability flag.
     */
    public Column(String columnName, boolean sort, Renderer rdr, Comparer cpr, String type, String subtype, int width, boolean isRequired, boolean isColumnNullable ) {
        this(columnName, sort, rdr, cpr, type, subtype, width, isRequired);
        is_column_nullable = isColumnNullable;
    }

    public boolean isColumnNullable() {
    return is_column_nullable;
    }

    public void setColumnNullable(boolean is_column_nullable) {
    this.is_column_nullable = is_column_nullable;
    }

    public void setCenterTitle(boolean isTitleCentered) {
        centerTitle = isTitleCentered;
    }

    public boolean isTitleCentered() {
        return centerTitle;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String name) {
        columnName = name;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sort) {
        sortable = sort;
    }

    public Comparer getComparer() {
        return comparer;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public String getType() {
        return type;
    }

    public void setType(String t) {
        type = t;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String t) {
        subtype = t;
    }

    public void setWidth(int width) {
    this.width = width;
    }

    public int getWidth() {
    return width;
    }

    /**
     * Despite its name this is the setter for the required flag. The value is read back by
     * getIsRequired, which AbstractTableModel.isColumnValueRequired returns for the column.
     */
    public void isRequired(boolean p_isRequired) {
    m_isRequired = p_isRequired;
    }

    public boolean getIsRequired() {
    return m_isRequired;
    }

    /**
     * False by default, so text in the column may wrap unless setNoWrap(true) is called.
     */
    public boolean isNoWrap() {
    return m_noWrap;
    }

    public void setNoWrap(boolean b) {
    m_noWrap = b;
    }
}

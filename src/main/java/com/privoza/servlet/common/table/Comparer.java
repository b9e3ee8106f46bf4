package com.privoza.servlet.common.table;

/** Orders the values of a column: negative, zero or positive as a is before, level with or after b. */
public interface Comparer {

	int compare(Object a, Object b);
}

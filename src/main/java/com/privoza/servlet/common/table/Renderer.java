package com.privoza.servlet.common.table;

/** Turns a column's value into the HTML of its cell. */
public interface Renderer {

	String render(Object value);
}

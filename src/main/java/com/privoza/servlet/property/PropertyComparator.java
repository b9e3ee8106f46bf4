/*
 * Gives sorting code a serializable Comparator over Field objects; it takes any Object and casts
 * it, so a non-Field fails with ClassCastException.
 */
package com.privoza.servlet.property;

import java.io.Serializable;
import java.util.Comparator;

import ttsg_teams.fielded.data.Field;

/** Orders fields by sequence number, then sub-sequence number; descending when built with false. */
public class PropertyComparator implements Comparator<Object>, Serializable {

	private static final long serialVersionUID = 1L;

	private final boolean ascending;

	public PropertyComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(Object a, Object b) {
		Field x = (Field) a, y = (Field) b;
		// Example: seq 2/sub 5 sorts before seq 3/sub 1, and seq 2/sub 1 before seq 2/sub 4.
		int order = x.getSeqNum() != y.getSeqNum() ? Integer.compare(x.getSeqNum(), y.getSeqNum()) : Integer.compare(x.getSubSeqNum(), y.getSubSeqNum());
		// Negation is safe here because Integer.compare never returns Integer.MIN_VALUE.
		return ascending ? order : -order;
	}
}

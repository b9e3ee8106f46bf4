package com.eldanex.common.prefs;

/** Stand-in for the backend server: the data type of a system setting's value. */
public enum PrefDataType {
	STRING, INTEGER, BOOLEAN, URL
}

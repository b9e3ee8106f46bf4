package com.eldanex.search.intervalprofile;

/** Stand-in for the backend server: interval profile constants. */
public class IntervalProfileConstants {

	public enum PROFILE_TYPES {
		NUMERIC, DATE, ALL
	}
}

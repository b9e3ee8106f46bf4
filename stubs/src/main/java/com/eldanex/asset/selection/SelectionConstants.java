package com.eldanex.asset.selection;

/** Stand-in for the backend server: constants of an asset selection. */
public class SelectionConstants {

	/** Which folders below a selected folder a selection takes in. */
	public enum Descendants {
		ALL, IMMEDIATE
	}
}

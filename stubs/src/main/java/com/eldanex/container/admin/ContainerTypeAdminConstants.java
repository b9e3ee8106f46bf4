package com.eldanex.container.admin;

/** Stand-in for the backend server: constants of folder (container) type administration. */
public class ContainerTypeAdminConstants {

	/** The images a folder type shows its folders with. */
	public enum ThumbnailSize {
		THUMBNAIL, PREVIEW
	}
}

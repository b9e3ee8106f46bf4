package com.eldanex.admin.configurations;

import java.io.Serializable;

/** Stand-in for the backend server: how an import treats configurations the server already has. */
public class AdminConfigurationsOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean overwriteOrSkip;

	/** True: imported configurations replace existing ones; false: existing ones are kept. */
	public boolean isOverwriteOrSkip() {
		return overwriteOrSkip;
	}

	public void setOverwriteOrSkip(boolean overwriteOrSkip) {
		this.overwriteOrSkip = overwriteOrSkip;
	}
}

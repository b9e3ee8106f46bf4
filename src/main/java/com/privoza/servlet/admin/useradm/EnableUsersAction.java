package com.privoza.servlet.admin.useradm;

/** Enables the selected users again. */
public class EnableUsersAction extends DisableUsersAction {

	@Override
	protected boolean disabled() {
		return false;
	}
}

/*
 * Form bean for a page that shows one user's access to one asset. The asset's id, name and index
 * are carried as strings next to the login name. The summary holds what the server works out for
 * that login and asset. SecurityPolicyHelper.retrieveSecurityPermissionsSummary takes that login
 * name and an asset identifier and returns the summary type stored here.
 */
package com.eldanex.web.security.form;

import com.eldanex.security.SecurityPermissionsSummary;
import com.eldanex.web.struts.BaseActionForm;

/** A user's access to an asset: the asset, the user's login name and what the asset's policies grant the user. */
public class SecurityPolicyUserAccessForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private String assetId;
	private String assetName;
	/**
	 * Kept as the string the page posts; nothing here checks or converts it.
	 */
	private String assetIndex;
	private String loginName;
	/**
	 * Null until set, so a page reading it must allow for that.
	 */
	private SecurityPermissionsSummary securityPermissionsSummary;

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetIndex() {
		return assetIndex;
	}

	public void setAssetIndex(String assetIndex) {
		this.assetIndex = assetIndex;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public SecurityPermissionsSummary getSecurityPermissionsSummary() {
		return securityPermissionsSummary;
	}

	public void setSecurityPermissionsSummary(SecurityPermissionsSummary securityPermissionsSummary) {
		this.securityPermissionsSummary = securityPermissionsSummary;
	}
}

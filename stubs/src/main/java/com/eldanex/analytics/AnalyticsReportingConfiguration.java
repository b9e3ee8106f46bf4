package com.eldanex.analytics;

import java.io.Serializable;

/** Stand-in for the backend server: where analytics data is collected and its dashboards shown. */
public class AnalyticsReportingConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assetDetailsReport = "", dataCollectorHostname = "", ihubUrl = "", systemAnalyticsDashboard = "", tenantId = "",
			usageAnalyticsDashboard = "";
	private int dataCollectorPort;
	private boolean customMetadataOnly, enabled;

	public String getAssetDetailsReport() {
		return assetDetailsReport;
	}

	public void setAssetDetailsReport(String assetDetailsReport) {
		this.assetDetailsReport = assetDetailsReport;
	}

	public String getDataCollectorHostname() {
		return dataCollectorHostname;
	}

	public void setDataCollectorHostname(String dataCollectorHostname) {
		this.dataCollectorHostname = dataCollectorHostname;
	}

	public String getIhubUrl() {
		return ihubUrl;
	}

	public void setIhubUrl(String ihubUrl) {
		this.ihubUrl = ihubUrl;
	}

	public String getSystemAnalyticsDashboard() {
		return systemAnalyticsDashboard;
	}

	public void setSystemAnalyticsDashboard(String systemAnalyticsDashboard) {
		this.systemAnalyticsDashboard = systemAnalyticsDashboard;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getUsageAnalyticsDashboard() {
		return usageAnalyticsDashboard;
	}

	public void setUsageAnalyticsDashboard(String usageAnalyticsDashboard) {
		this.usageAnalyticsDashboard = usageAnalyticsDashboard;
	}

	public int getDataCollectorPort() {
		return dataCollectorPort;
	}

	public void setDataCollectorPort(int dataCollectorPort) {
		this.dataCollectorPort = dataCollectorPort;
	}

	public boolean isCustomMetadataOnly() {
		return customMetadataOnly;
	}

	public void setCustomMetadataOnly(boolean customMetadataOnly) {
		this.customMetadataOnly = customMetadataOnly;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}

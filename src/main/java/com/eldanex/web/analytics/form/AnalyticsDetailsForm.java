/*
 * Carries the analytics settings page state between the request and the save action. It holds the
 * collector host, port and tenant, the enabled flags, the dashboard and report values, the event
 * rows as parallel arrays, and the metadata field ids to add or remove. Only accessors and
 * clearForm act on it. clearForm nulls the lists, arrays and selection values and resets
 * restoreEvent. It leaves the collector, tenant and flags, and the event id, name, default and
 * seed date arrays, as they are.
 */
package com.eldanex.web.analytics.form;

import com.eldanex.analytics.AnalyticsEvent;
import com.eldanex.analytics.AnalyticsMetadataField;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.MetadataField;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Date;
import java.util.List;

public class AnalyticsDetailsForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;
	private String assetDetailsreport;
	private boolean customMetadataOnly;
	private String collectorHostName;
	/**
	 * Stays 0 until set; the save action treats 0 as a missing port when analytics is enabled.
	 */
	private int collectornPort;
	/**
	 * The save action reads this flag, not enabled below, for validation, the stored setting and
	 * whether field updates are sent.
	 */
	private boolean analyticsEnabled;
	private String iHubUrl;
	private String systemAnalyticsdashBoard;
	private String usageAnalyticsDashboard;
	private String tenantID;
	private String[] analyticsObjectName;
	/**
	 * eventId, eventName and propertyEnabled form parallel rows: the save action pairs entry i of
	 * each into one event.
	 */
	private String [] eventId;
	private String [] eventName;
	/**
	 * clearForm nulls this while keeping eventId and eventName, and the save action needs all
	 * three arrays, so saving a cleared form leaves events unchanged.
	 */
	private boolean[] propertyEnabled;
	private boolean[] defaultEvent;
	private String[] eventSeedDate;
	private boolean enabled;
	private boolean isDefault;
	private Date seedDate;
	private boolean restoreEvent;
	private List<AnalyticsEvent> detailsList;
	private List<AnalyticsMetadataField> metaDataList;
	private MetadataCategory[] metadata;
	private MetadataField[] metadataFields;
	private String fieldGroup;
	private String[] fieldGroupName;
	/**
	 * Field ids to mark for analytics; the save action overwrites matched entries with null in
	 * this same array, so readers must expect null elements.
	 */
	private String[] analyticFields;
	/**
	 * Field ids to unmark, matched case-insensitively against analyticFields before those are
	 * saved.
	 */
	private String[] removeFields;

	public String getAssetDetailsreport() {
		return assetDetailsreport;
	}
	public void setAssetDetailsreport(String assetDetailsreport) {
		this.assetDetailsreport = assetDetailsreport;
	}
	public boolean isCustomMetadataOnly() {
		return customMetadataOnly;
	}
	public void setCustomMetadataOnly(boolean customMetadataOnly) {
		this.customMetadataOnly = customMetadataOnly;
	}
	public String getCollectorHostName() {
		return collectorHostName;
	}
	public void setCollectorHostName(String collectorHostName) {
		this.collectorHostName = collectorHostName;
	}
	public int getCollectornPort() {
		return collectornPort;
	}
	public void setCollectornPort(int collectornPort) {
		this.collectornPort = collectornPort;
	}
	public String getiHubUrl() {
		return iHubUrl;
	}
	public void setiHubUrl(String iHubUrl) {
		this.iHubUrl = iHubUrl;
	}
	public String getSystemAnalyticsdashBoard() {
		return systemAnalyticsdashBoard;
	}
	public void setSystemAnalyticsdashBoard(String systemAnalyticsdashBoard) {
		this.systemAnalyticsdashBoard = systemAnalyticsdashBoard;
	}

	public String getTenantID() {
		return tenantID;
	}
	public void setTenantID(String tenantID) {
		this.tenantID = tenantID;
	}
	public String[] getAnalyticsObjectName() {
		return analyticsObjectName;
	}
	public void setAnalyticsObjectName(String[] analyticsObjectName) {
		this.analyticsObjectName = analyticsObjectName;
	}
	public String[] getEventId() {
		return eventId;
	}
	public void setEventId(String[] eventId) {
		this.eventId = eventId;
	}
	public String[] getEventName() {
		return eventName;
	}
	public void setEventName(String[] eventName) {
		this.eventName = eventName;
	}
	public boolean[] getPropertyEnabled() {
		return propertyEnabled;
	}
	public void setPropertyEnabled(boolean[] propertyEnabled) {
		this.propertyEnabled = propertyEnabled;
	}
	public boolean[] getDefaultEvent() {
		return defaultEvent;
	}
	public void setDefaultEvent(boolean[] defaultEvent) {
		this.defaultEvent = defaultEvent;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public Date getSeedDate() {
		return seedDate;
	}
	public void setSeedDate(Date seedDate) {
		this.seedDate = seedDate;
	}
	public List<AnalyticsEvent> getDetailsList() {
		return detailsList;
	}
	public void setDetailsList(List<AnalyticsEvent> detailsList) {
		this.detailsList = detailsList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getUsageAnalyticsDashboard() {
		return usageAnalyticsDashboard;
	}
	public void setUsageAnalyticsDashboard(String usageAnalyticsDashboard) {
		this.usageAnalyticsDashboard = usageAnalyticsDashboard;
	}
	public String [] getEventSeedDate() {
		return eventSeedDate;
	}
	public void setEventSeedDate(String [] eventSeedDate) {
		this.eventSeedDate = eventSeedDate;
	}
	public boolean isAnalyticsEnabled() {
		return analyticsEnabled;
	}
	public void setAnalyticsEnabled(boolean analyticsEnabled) {
		this.analyticsEnabled = analyticsEnabled;
	}
	public boolean isRestoreEvent() {
		return restoreEvent;
	}
	public void setRestoreEvent(boolean restoreEvent) {
		this.restoreEvent = restoreEvent;
	}
	public List<AnalyticsMetadataField> getMetaDataList() {
		return metaDataList;
	}
	public void setMetaDataList(List<AnalyticsMetadataField> metaDataList) {
		this.metaDataList = metaDataList;
	}
	public MetadataCategory [] getMetadata() {
		return metadata;
	}
	public void setMetadata(MetadataCategory [] metadata) {
		this.metadata = metadata;
	}
	public MetadataField [] getMetadataFields() {
		return metadataFields;
	}
	public void setMetadataFields(MetadataField [] metadataFields) {
		this.metadataFields = metadataFields;
	}
	public String getFieldGroup() {
		return fieldGroup;
	}
	public void setFieldGroup(String fieldGroup) {
		this.fieldGroup = fieldGroup;
	}
	public String[] getFieldGroupName() {
		return fieldGroupName;
	}
	public void setFieldGroupName(String[] fieldGroupName) {
		this.fieldGroupName = fieldGroupName;
	}
	public String [] getAnalyticFields() {
		return analyticFields;
	}
	public void setAnalyticFields(String [] analyticFields) {
		this.analyticFields = analyticFields;
	}

	/**
	 * Nulls both the add and remove id arrays, so a save from a cleared form sends neither field
	 * update.
	 */
	public void clearForm() {
		setAnalyticFields(null);
		setDetailsList(null);
		setMetaDataList(null);
		setMetadata(null);
		setAssetDetailsreport(null);
		setMetadataFields(null);
		setFieldGroup(null);
		setPropertyEnabled(null);
		setRestoreEvent(false);
		setRemoveFields(null);
	}
	public String[] getRemoveFields() {
		return removeFields;
	}
	public void setRemoveFields(String[] removeFields) {
		this.removeFields = removeFields;
	}
}

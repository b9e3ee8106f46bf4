/*
 * Holds the fields of the content manager edit page as plain getters and setters, plus the lists
 * and results the save action writes back for redisplay. Most values are stored exactly as given
 * and trimmed later by the action. Attribute values are the exception: they are URL-decoded as
 * they are set. The name and value arrays are parallel and are matched by index when the action
 * builds its attribute map.
 */
package com.eldanex.web.contentManager.form;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.ContentStorageProvider;
import com.eldanex.content.ContentStorageType;
import com.eldanex.web.struts.BaseActionForm;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class ContentManagerDetailsForm extends BaseActionForm {

	private String contentManagerId;
	private String contentManagerName;
	private String contentManagerClassName;
	private String storageRoot;
	private String storageProviderId;
	private String storageTypeId;
	private boolean systemContentManager;
	/**
	 * Parallel to attributeValue: entry i is the name of the attribute whose value is entry i
	 * there.
	 */
	private String[] attributeName;
	private String[] attributeValue;
	private ContentStorageProvider storageProvider;
	private ContentStorageType storageType;
	/**
	 * Filled by the save action with the trimmed, non-blank attribute pairs in input order,
	 * whatever the outcome of the save.
	 */
	private Map<String,String> attributeMap;
	private List<ContentStorageProvider> storageProviderList;
	private List<ContentStorageType> storageTypeList;
	/**
	 * Set by the save action to the list it built; that list holds the one content manager it
	 * assembled, or is empty if the action failed before adding it.
	 */
	private List<ContentManagerInfo> contentManagerInfo;
	/**
	 * Kept as text; the save action treats it as an update only when it reads true in any letter
	 * case, and as a create otherwise.
	 */
	private String edit;
	
	public String[] getAttributeName() {
		return attributeName;
	}
	/**
	 * Names are stored as given, without the URL decoding that setAttributeValue applies to
	 * values.
	 */
	public void setAttributeName(String[] attributeName) {
		this.attributeName = attributeName;
	}
	public String[] getAttributeValue() {
		return attributeValue;
	}
	/**
	 * Copies into a new array, decoding each entry as UTF-8 URL-encoded text, so a%20b+c becomes a
	 * b c. A null array throws when its length is read. UTF-8 is always supported by the platform,
	 * so the BaseTeamsException path is not expected in practice. A malformed percent escape
	 * raises IllegalArgumentException, which this method does not catch.
	 */
	public void setAttributeValue(String[] attributeValue) throws BaseTeamsException{
		this.attributeValue = new String[attributeValue.length];
		for (int i = 0; i < attributeValue.length; i++) {
			try {
				this.attributeValue[i] = URLDecoder.decode(attributeValue[i], "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new BaseTeamsException("An error has occurred. Please contact system administrator.", "Error while decoding parameter : " + e.getMessage());
			}
		}
	}
	public List<ContentStorageProvider> getStorageProviderList() {
		return storageProviderList;
	}
	public void setStorageProviderList(
			List<ContentStorageProvider> storageProviderList) {
		this.storageProviderList = storageProviderList;
	}
	public List<ContentStorageType> getStorageTypeList() {
		return storageTypeList;
	}
	public void setStorageTypeList(List<ContentStorageType> storageTypeList) {
		this.storageTypeList = storageTypeList;
	}
	public ContentStorageProvider getStorageProvider() {
		return storageProvider;
	}
	public void setStorageProvider(ContentStorageProvider storageProvider) {
		this.storageProvider = storageProvider;
	}
	public ContentStorageType getStorageType() {
		return storageType;
	}
	public void setStorageType(ContentStorageType storageType) {
		this.storageType = storageType;
	}
	public Map<String, String> getAttributeMap() {
		return attributeMap;
	}
	public void setAttributeMap(Map<String, String> attributeMap) {
		this.attributeMap = attributeMap;
	}
	public String getContentManagerId() {
		return contentManagerId;
	}
	public void setContentManagerId(String contentManagerId) {
		this.contentManagerId = contentManagerId;
	}
	public String getContentManagerClassName() {
		return contentManagerClassName;
	}
	public void setContentManagerClassName(String contentManagerClassName) {
		this.contentManagerClassName = contentManagerClassName;
	}
	public String getStorageRoot() {
		return storageRoot;
	}
	public void setStorageRoot(String storageRoot) {
		this.storageRoot = storageRoot;
	}
	public List<ContentManagerInfo> getContentManagerInfo() {
		return contentManagerInfo;
	}
	public void setContentManagerInfo(List<ContentManagerInfo> contentManagerInfo) {
		this.contentManagerInfo = contentManagerInfo;
	}
	public String getContentManagerName() {
		return contentManagerName;
	}
	public void setContentManagerName(String contentManagerName) {
		this.contentManagerName = contentManagerName;
	}
	public String getStorageProviderId() {
		return storageProviderId;
	}
	public void setStorageProviderId(String storageProviderId) {
		this.storageProviderId = storageProviderId;
	}
	public String getStorageTypeId() {
		return storageTypeId;
	}
	public void setStorageTypeId(String storageTypeId) {
		this.storageTypeId = storageTypeId;
	}
	public boolean isSystemContentManager() {
		return systemContentManager;
	}
	public void setSystemContentManager(boolean systemContentManager) {
		this.systemContentManager = systemContentManager;
	}
	public String getEdit() {
		return edit;
	}
	public void setEdit(String edit) {
		this.edit = edit;
	}
	
}

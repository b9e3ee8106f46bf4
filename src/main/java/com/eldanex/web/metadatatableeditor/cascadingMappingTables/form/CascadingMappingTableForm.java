/*
 * Carries one cascading mapping table between the show and update actions and the page. The show
 * action fills the name, mode and tab flags, the table's rows and elements, and in edit mode the
 * per-element choice lists. The update action reads back the submitted rows and the deleted-values
 * string. Setters store the references they are given rather than copies.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables.form;

import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.CascadingElementsMap;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.CascadingLookupValuesMap;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;
import java.util.Map;

public class CascadingMappingTableForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;
	private String _name = null;
	private Long _lockingSession = null;
	/**
	 * Defaults to false; the show action prepares rows and elements only while this is false.
	 */
	private boolean _isNew = false;
	private String _viewMode = null;
	/**
	 * Set to "values-map" after a successful create and to null after a failed one.
	 */
	private String _openTab = null;
	 
	private List<LookupDomain> _availableLookupDomains;

	/**
	 * Keyed by element number; each inner map holds that element's choices in display-value order.
	 * Set only in edit mode and null until then.
	 */
	private Map<Integer,Map<Object, DomainValue>> _domainLookupMap;
	/**
	 * Starts as a non-null map so that bound values have a target before any setter runs.
	 */
	private Map<Object, CascadingDomainValue> _lookupValues = new CascadingLookupValuesMap();
	private Map<Integer, CascadingElement> _cascadingElements = new CascadingElementsMap();

	/**
	 * Keys of removed rows joined by '?'; the update action splits it and calls equals on it, so
	 * it must be non-null there.
	 */
	private String _deletedCascadingValues;

	
	
	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public Long getLockingSession() {
		return _lockingSession;
	}

	public void setLockingSession(Long lockingSession) {
	}

	public boolean getIsNew() {
		return _isNew;
	}

	public void setIsNew(boolean isNew) {
		this._isNew = isNew;
	}

	public String getViewMode() {
		return _viewMode;
	}

	public void setViewMode(String viewMode) {
		this._viewMode = viewMode;
	}
	
	public void setOpenTab(String openTab) {
		this._openTab = openTab;
	}

	public String getOpenTab() {
		return _openTab;
	}

	public void setAvailableLookupDomains(List<LookupDomain> availableLookupDomains){
		_availableLookupDomains = availableLookupDomains;
	}
	
	public List<LookupDomain> getAvailableLookupDomains() {
		return _availableLookupDomains;
	}

	public void setCascadingElements(Map<Integer, CascadingElement> cascadingElements) {
		_cascadingElements = cascadingElements;
	}

	public Map<Integer, CascadingElement> getCascadingElements() {
		return _cascadingElements;
	}

	public void setLookupValues(Map<Object, CascadingDomainValue> lookupValues) {
		_lookupValues = lookupValues;
	}

	public Map<Object, CascadingDomainValue> getLookupValues() {
		return _lookupValues;
	}

	public void setDomainLookupMap(Map<Integer, Map<Object, DomainValue>> domainLookupMap) {
		_domainLookupMap = domainLookupMap;	
	}

	public Map<Integer, Map<Object, DomainValue>> getDomainLookupMap() {
		return _domainLookupMap;
	}
	public void setDeletedCascadingValues(String deletedCascadingValues)
	{
		_deletedCascadingValues = deletedCascadingValues;
	}
	public String getDeletedCascadingValues()
	{
		return _deletedCascadingValues;
	}
	
}

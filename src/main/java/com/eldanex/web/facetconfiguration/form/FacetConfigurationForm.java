/*
 * Struts form bean that holds one facet configuration's editable settings between the edit page
 * and its actions. The numeric settings are boxed, so each can be null, which is distinct from 0.
 * Every field starts null, and the accessors only store and return values without checking them.
 */
package com.eldanex.web.facetconfiguration.form;

import com.eldanex.web.struts.BaseActionForm;

/**
 * Model of the facet configuration edit page: the configuration's own settings (its facet rows
 * are kept in the session list "facetFields"). An id of null or 0 is a new configuration.
 */
public class FacetConfigurationForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;
	/**
	 * The explicit null initializers match the Java defaults and change nothing.
	 */
	private Long _id = null;
	private String _name = null;
	private String _description = null;
	private Integer _defaultFacetsDisplayed = null;
	private Integer _defaultFacetValuesDisplayed = null;
	private Integer _facetValueLimit = null;
	/**
	 * Kept as free text; the form does not check it against any set of allowed orders.
	 */
	private String _facetValueOrder = null;
	private Integer _minAssetCount = null;
	/**
	 * The getter spelling getMinFacetvalues, with a lowercase v, makes the bean property
	 * minFacetvalues, and page field names must match that exact spelling.
	 */
	private Integer _minFacetvalues = null;
	/**
	 * A single String, so only one field can be pending to add at a time, separate from the row
	 * list.
	 */
	private String _addFacetField = null;

	public Long getId() {
		return _id;
	}
	public void setId(Long id) {
		this._id = id;
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		this._name = name;
	}
	public String getDescription() {
		return _description;
	}
	public void setDescription(String description) {
		this._description = description;
	}
	public Integer getDefaultFacetsDisplayed() {
		return _defaultFacetsDisplayed;
	}
	public void setDefaultFacetsDisplayed(Integer defaultFacetsDisplayed) {
		this._defaultFacetsDisplayed = defaultFacetsDisplayed;
	}
	public Integer getDefaultFacetValuesDisplayed() {
		return _defaultFacetValuesDisplayed;
	}
	public void setDefaultFacetValuesDisplayed(Integer defaultFacetValuesDisplayed) {
		this._defaultFacetValuesDisplayed = defaultFacetValuesDisplayed;
	}
	public Integer getFacetValueLimit() {
		return _facetValueLimit;
	}
	public void setFacetValueLimit(Integer facetValueLimit) {
		this._facetValueLimit = facetValueLimit;
	}
	public String getFacetValueOrder() {
		return _facetValueOrder;
	}
	public void setFacetValueOrder(String facetValueOrder) {
		this._facetValueOrder = facetValueOrder;
	}
	public Integer getMinAssetCount() {
		return _minAssetCount;
	}
	public void setMinAssetCount(Integer minAssetCount) {
		this._minAssetCount = minAssetCount;
	}
	public Integer getMinFacetvalues() {
		return _minFacetvalues;
	}
	public void setMinFacetvalues(Integer minFacetvalues) {
		this._minFacetvalues = minFacetvalues;
	}
	public String getAddFacetField() {
		return _addFacetField;
	}
	public void setAddFacetField(String addFacetField) {
		this._addFacetField = addFacetField;
	}
}

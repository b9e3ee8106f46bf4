package com.eldanex.search.facet;

import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the backend server: a facet configuration (its display settings and facet fields). */
public class FacetConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsNumberIdentifier id;
	private String name;
	private String description;
	private Integer defaultFacetsDisplayed;
	private Integer defaultFacetValuesDisplayed;
	private Integer facetValueLimit;
	private String facetValueOrder;
	private Integer minAssetCount;
	private Integer minFacetvalues;
	private List<FacetFieldRequest> facetFieldRequestList;

	public TeamsNumberIdentifier getId() {
		return id;
	}

	public void setId(TeamsNumberIdentifier id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getDefaultFacetsDisplayed() {
		return defaultFacetsDisplayed;
	}

	public void setDefaultFacetsDisplayed(Integer defaultFacetsDisplayed) {
		this.defaultFacetsDisplayed = defaultFacetsDisplayed;
	}

	public Integer getDefaultFacetValuesDisplayed() {
		return defaultFacetValuesDisplayed;
	}

	public void setDefaultFacetValuesDisplayed(Integer defaultFacetValuesDisplayed) {
		this.defaultFacetValuesDisplayed = defaultFacetValuesDisplayed;
	}

	public Integer getFacetValueLimit() {
		return facetValueLimit;
	}

	public void setFacetValueLimit(Integer facetValueLimit) {
		this.facetValueLimit = facetValueLimit;
	}

	public String getFacetValueOrder() {
		return facetValueOrder;
	}

	public void setFacetValueOrder(String facetValueOrder) {
		this.facetValueOrder = facetValueOrder;
	}

	public Integer getMinAssetCount() {
		return minAssetCount;
	}

	public void setMinAssetCount(Integer minAssetCount) {
		this.minAssetCount = minAssetCount;
	}

	public Integer getMinFacetvalues() {
		return minFacetvalues;
	}

	public void setMinFacetvalues(Integer minFacetvalues) {
		this.minFacetvalues = minFacetvalues;
	}

	public List<FacetFieldRequest> getFacetFieldRequestList() {
		return facetFieldRequestList;
	}

	public void setFacetFieldRequestList(List<FacetFieldRequest> facetFieldRequestList) {
		this.facetFieldRequestList = facetFieldRequestList;
	}
}

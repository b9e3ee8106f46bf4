/*
 * Carries a search configuration's own settings between the edit page and the show and save
 * actions, which read and set them through plain getters and setters.
 */
package com.eldanex.web.searchconfiguration.form;

import com.eldanex.web.struts.BaseActionForm;

/**
 * Model of the search configuration edit page: the configuration's own settings (its field rows
 * are kept in the session lists "candidateSearchFields" and "fixedSearchFields"). An id of null or
 * 0 is a new configuration.
 */
public class SearchConfigurationForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * The show action sets this from the stored configuration, so a later save updates that
	 * configuration instead of creating a new one.
	 */
	private Long id = null;
	private String name = null;
	private String description = null;
	/**
	 * Copied to and from the configuration's restriction context. constructDefaultData gives the
	 * page the choices 0, 1 and 2 through validContexts.
	 */
	private Integer restrictionContext = null;
	/**
	 * Kept as text. Save turns only a non-empty, all-digit string into an id and clears the facet
	 * configuration otherwise.
	 */
	private String facetConfigurationId = null;
	/**
	 * May be null, in which case save stores no user groups.
	 */
	private String[] userGroupIds = null;
	private String addSearchField = null;
	private String tabularGroupName = null;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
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

	public Integer getRestrictionContext() {
		return restrictionContext;
	}

	public void setRestrictionContext(Integer restrictionContext) {
		this.restrictionContext = restrictionContext;
	}

	public String getFacetConfigurationId() {
		return facetConfigurationId;
	}

	public void setFacetConfigurationId(String facetConfigurationId) {
		this.facetConfigurationId = facetConfigurationId;
	}

	public String[] getUserGroupIds() {
		return userGroupIds;
	}

	public void setUserGroupIds(String[] userGroupIds) {
		this.userGroupIds = userGroupIds;
	}

	public String getAddSearchField() {
		return addSearchField;
	}

	public void setAddSearchField(String addSearchField) {
		this.addSearchField = addSearchField;
	}

	public String getTabularGroupName() {
		return tabularGroupName;
	}

	public void setTabularGroupName(String tabularGroupName) {
		this.tabularGroupName = tabularGroupName;
	}
}

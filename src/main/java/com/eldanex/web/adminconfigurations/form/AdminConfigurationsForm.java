/*
 * Keeps the configuration ids an administrator submitted, one boolean flag per configuration kind,
 * and three arrays describing uploaded configuration files. setupBooleanFlagsOnSelection turns the
 * ids into flags by comparing each id, ignoring case, with the name of a CONFIGURATIONS enum
 * constant; callers then read the flags through the is... getters. It must run after setConfigIds.
 * It only ever sets flags to true, so a flag that is already set stays set. The upload arrays
 * start with 20 empty slots and are replaced whole by their setters.
 */
package com.eldanex.web.adminconfigurations.form;

import com.eldanex.admin.configurations.AdminConfigurationsRequest.CONFIGURATIONS;
import com.eldanex.web.struts.BaseActionForm;

import java.io.File;

/** Action Form bean holding the selected admin configurations and the uploaded configuration files
 */

public class AdminConfigurationsForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Raw ids from the request. While this is null or empty, setupBooleanFlagsOnSelection leaves
	 * every flag at false.
	 */
	private String[] configIds;
	/**
	 * Each flag starts false and becomes true either through its setter or when a matching id is
	 * found in configIds.
	 */
	private boolean loadCustomTableEditor = false;
	private boolean loadMetadataConfigurations = false;
	private boolean loadDomainValues = false;
	private boolean loadMetadataLocales = false;
	private boolean loadSecurityPolicies = false;
	private boolean loadRoles = false;
	private boolean loadFETs = false;
	private boolean loadUserGroups = false;
	private boolean loadFolderTypes = false;
	private boolean loadPropertyTemplates=false;
	private boolean loadPreferenceTemplates=false;
	private boolean loadSearchConfigurations=false;
	private boolean loadTransformers=false;
	private boolean loadMimeTypes=false;
	private boolean loadContentTypes=false;
	private boolean loadFacetConfigurations=false;
    private boolean loadIntervalFacetProfiles = false;
	private boolean loadBrandings = false;
	private boolean loadScheduledDelivery = false;
	
    /**
     * Preallocated with 20 null slots. The array is used until setImportConfigFile stores the
     * caller's array in its place.
     */
    private File[] importConfigFiles = new File[20];
    /**
     * Also 20 null slots until setImportConfigFileFileName replaces it.
     */
    private String[] importFileNames = new String[20];
    /**
     * Also 20 null slots until setImportConfigFileContentType replaces it.
     */
    private String[] importContentTypes = new String[20];
	
	/** Setup boolean flags based on ids selected
	 */
	public void setupBooleanFlagsOnSelection()
	{
		// A null or empty id array skips the loop, so no flag changes.
		if (configIds != null && configIds.length > 0) 
		{
			// Each id is tested against every constant, not just the first match. A repeated id
			// sets the same flag again, and an id that matches no constant changes nothing.
			for (String configId : configIds) 
			{
				// The comparison ignores case, so the id "roles" matches the constant ROLES as
				// well as "ROLES" does.
				if(configId.equalsIgnoreCase(CONFIGURATIONS.CUSTOM_TABLE_EDITOR.name()))
					this.setLoadCustomTableEditor(true);
				// The constant METADATA_EDITOR sets the loadMetadataConfigurations flag.
				if(configId.equalsIgnoreCase(CONFIGURATIONS.METADATA_EDITOR.name()))
					this.setLoadMetadataConfigurations(true);
				if(configId.equalsIgnoreCase(CONFIGURATIONS.DOMAIN_VALUES.name()))
					this.setLoadDomainValues(true);
				if(configId.equalsIgnoreCase(CONFIGURATIONS.METADATA_LOCALES.name()))
					this.setLoadMetadataLocales(true);
				if(configId.equalsIgnoreCase(CONFIGURATIONS.SECURITY_POLICIES.name()))
					this.setLoadSecurityPolicies(true);
				if(configId.equalsIgnoreCase(CONFIGURATIONS.FETS.name()))
					this.setLoadFETs(true);
				if(configId.equalsIgnoreCase(CONFIGURATIONS.ROLES.name()))
					this.setLoadRoles(true);
				if(configId.equalsIgnoreCase(CONFIGURATIONS.USER_GROUPS.name()))
					this.setLoadUserGroups(true);
				if(configId.equalsIgnoreCase(CONFIGURATIONS.FOLDER_TYPES.name()))
					this.setLoadFolderTypes(true);
				if(configId.equalsIgnoreCase(CONFIGURATIONS.PROPERTY_TEMPLATES.name()))
 					this.setLoadPropertyTemplates(true);
				if(configId.equalsIgnoreCase(CONFIGURATIONS.PREFERENCE_TEMPLATES.name()))
 					this.setLoadPreferenceTemplates(true);
                // The constant ADV_SEARCH_CONFIGURATIONS sets loadSearchConfigurations.
                if(configId.equalsIgnoreCase(CONFIGURATIONS.ADV_SEARCH_CONFIGURATIONS.name()))
                    this.setLoadSearchConfigurations(true);
                if(configId.equalsIgnoreCase(CONFIGURATIONS.TRANSFORMERS.name()))
                    this.setLoadTransformers(true);
                if(configId.equalsIgnoreCase(CONFIGURATIONS.MIME_TYPES.name()))
                    this.setLoadMimeTypes(true);
                if(configId.equalsIgnoreCase(CONFIGURATIONS.CONTENT_TYPES.name()))
                    this.setLoadContentTypes(true);
                if(configId.equalsIgnoreCase(CONFIGURATIONS.FACET_CONFIGURATIONS.name()))
                    this.setLoadFacetConfigurations(true);
                if(configId.equalsIgnoreCase(CONFIGURATIONS.INTERVAL_FACET_PROFILES.name()))
                    this.setLoadIntervalFacetProfiles(true);
                // BRAND_CONFIGURATIONS sets loadBrandings, and SCHEDULED_DELIVERIES below sets
                // loadScheduledDelivery.
                if(configId.equalsIgnoreCase(CONFIGURATIONS.BRAND_CONFIGURATIONS.name()))
    				this.setLoadBrandings(true);
                if(configId.equalsIgnoreCase(CONFIGURATIONS.SCHEDULED_DELIVERIES.name()))
    				this.setLoadScheduledDelivery(true);
			}
		}
	}
	
	public void setLoadCustomTableEditor(boolean loadCustomTableEditor) 
	{
		this.loadCustomTableEditor = loadCustomTableEditor;
	}

	public void setLoadMetadataConfigurations(boolean loadMetadataConfigurations) 
	{
		this.loadMetadataConfigurations = loadMetadataConfigurations;
	}

	public void setLoadDomainValues(boolean loadDomainValues) 
	{
		this.loadDomainValues = loadDomainValues;
	}

	public void setLoadMetadataLocales(boolean loadMetadataLocales) 
	{
		this.loadMetadataLocales = loadMetadataLocales;
	}
	
	public void setLoadRoles(boolean loadRoles) 
	{
		this.loadRoles = loadRoles;
	}

	public void setLoadFETs(boolean loadFETs) 
	{
		this.loadFETs = loadFETs;
	}
	
	public void setLoadSecurityPolicies(boolean loadSecurityPolicies) 
	{
		this.loadSecurityPolicies = loadSecurityPolicies;
	}

	public void setLoadUserGroups(boolean loadUserGroups) 
	{
		this.loadUserGroups = loadUserGroups;
	}

	public void setLoadFolderTypes(boolean loadFolderTypes) 
	{
		this.loadFolderTypes = loadFolderTypes;
	}

	public void setLoadPropertyTemplates(boolean loadPropertyTemplates) 
	{
		this.loadPropertyTemplates = loadPropertyTemplates;
	}	
	
	public void setLoadPreferenceTemplates(boolean loadPreferenceTemplates) 
	{
		this.loadPreferenceTemplates = loadPreferenceTemplates;
	}	
	
	public void setLoadSearchConfigurations(boolean loadSearchConfigurations) 
	{
		this.loadSearchConfigurations = loadSearchConfigurations;
	}	
	
	public void setLoadBrandings(boolean loadBrandings) 
	{
		this.loadBrandings = loadBrandings;
	}	

	public void setLoadFacetConfigurations(boolean loadFacetConfigurations)
    {
        this.loadFacetConfigurations = loadFacetConfigurations;
    }

    public void setLoadTransformers(boolean loadTransformers)
    {
        this.loadTransformers = loadTransformers;
    }
	
	public void setLoadIntervalFacetProfiles(boolean loadIntervalFacetProfiles)
    {
        this.loadIntervalFacetProfiles = loadIntervalFacetProfiles;
    }
	
	public void setLoadMimeTypes(boolean loadMimeTypes)
	{
	    this.loadMimeTypes = loadMimeTypes;
	}
	
	public void setLoadContentTypes(boolean loadContentTypes)
	{
	    this.loadContentTypes = loadContentTypes;
	}
	
	public void setLoadScheduledDelivery(boolean loadScheduledDelivery) {
		this.loadScheduledDelivery = loadScheduledDelivery;
	}
	
	/**
	 * This only stores the ids. The flags stay as they are until setupBooleanFlagsOnSelection
	 * runs.
	 */
	public void setConfigIds(String[] configIds) {
		this.configIds = configIds;
	}
	
	public boolean isLoadCustomTableEditor() 
	{
		return loadCustomTableEditor;
	}

	public boolean isLoadMetadataConfigurations() 
	{
		return loadMetadataConfigurations;
	}

	public boolean isLoadDomainValues() 
	{
		return loadDomainValues;
	}

	public boolean isLoadMetadataLocales() 
	{
		return loadMetadataLocales;
	}

	public boolean isLoadRoles() 
	{
		return loadRoles;
	}

	public boolean isLoadFETs() 
	{
		return loadFETs;
	}

	public boolean isLoadSecurityPolicies() 
	{
		return loadSecurityPolicies;
	}

	public boolean isLoadUserGroups() 
	{
		return loadUserGroups;
	}

	public boolean isLoadFolderTypes() 
	{
		return loadFolderTypes;
	}

	public boolean isLoadPropertyTemplates() 
	{
		return loadPropertyTemplates;
	}

	public boolean isLoadPreferenceTemplates() 
	{	
		return loadPreferenceTemplates;
	}
	
	public boolean isLoadSearchConfigurations() 
	{
		return loadSearchConfigurations;
	}

	public boolean isLoadBrandings() 
	{
		return loadBrandings;
	}

	public boolean isLoadFacetConfigurations() {
        return loadFacetConfigurations;
    }
	
	public boolean isLoadTransformers() {
        return loadTransformers;
    }
	
	public boolean isLoadIntervalFacetProfiles() {
        return loadIntervalFacetProfiles;
    }
	
	public boolean isLoadMimeTypes() {
        return loadMimeTypes;
    }
	
	public boolean isLoadContentTypes() {
        return loadContentTypes;
    }
	
	public boolean isLoadScheduledDelivery() {
		return loadScheduledDelivery;
	}
	
	 /**
	  * Returns the same array reference that setConfigIds stored.
	  */
	 public String[] getConfigIds() {
			return configIds;
		}

	
	public File[] getImportConfigFile() 
	{
		return importConfigFiles;
	}

	/**
	 * Stores the caller's array reference in place of the 20-slot default, so the length of the
	 * new array decides how many file entries are visible.
	 */
	public void setImportConfigFile(File[] uploadFiles) 
	{
		this.importConfigFiles = uploadFiles;
	}

	/**
	 * The names stored here are read back through getImportConfigFilenames.
	 */
	public void setImportConfigFileFileName(String[] fileNameArray) {
		this.importFileNames = fileNameArray;
	}

	public String[] getImportConfigFilenames() 
	{
		return importFileNames;
	}

	/**
	 * The content types stored here are read back through getImportConfigContentTypes.
	 */
	public void setImportConfigFileContentType(String[] contentTypeArray) 
	{
		this.importContentTypes = contentTypeArray;
	}

	public String[] getImportConfigContentTypes() 
	{
		return importContentTypes;
	}	
}

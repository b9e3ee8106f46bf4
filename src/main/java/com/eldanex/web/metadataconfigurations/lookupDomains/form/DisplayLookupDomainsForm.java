package com.eldanex.web.metadataconfigurations.lookupDomains.form;

import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Display lookup domains form holds information used 
 * to display lookup domains.
 */
public class DisplayLookupDomainsForm extends BaseActionForm
{
   /**
    * No method in this class logs, so nothing here depends on this logger.
    */
   private static final Log log = LogFactory.getLog(DisplayLookupDomainsForm.class);

   // All lookup domains
   private LookupDomain[] _allDomains;
   // Map that stores the logged in user's permissions
   // for the lookup domains
   private Map<String, Boolean> _domainPermissionsMap;
   // Sort column for displaying all domains
   private String _lookupDomainsSortBy;
   // Sort order for displaying all domains
   private String _lookupDomainsSortOrder;
   
   /**
    * Get all lookup domains
    * @return All lookup domains
    */
   public LookupDomain[] getAllDomains() 
   {
      return _allDomains;
   }
   
   /**
    * Set all lookup domains.
    * @param allDomains
    */
   public void setAllDomains(LookupDomain[] allDomains) 
   {
      // The array is stored as given, not copied, so later changes by the caller show up here.
      this._allDomains = allDomains;
   }

   /**
    * Get the map that stores the logged in user's permissions for the lookup domains.
    * The key of the map is the lookup domain id and the value is a boolean. The boolean 
    * is true if the user can update the domain and false if the user cannot update it.
    * 
    * @return Map object that stores the logged in user's permissions for the lookup domains
    */
   public Map<String, Boolean> getDomainPermissions() 
   {
      return _domainPermissionsMap;
   }
   
   /**
    * Set the map that stores the logged in user's permissions for the lookup domains. 
    * The key of the map is the lookup domain id and the value is a boolean.
    * @param domainPermissions Map object that stores the logged in user's permissions for the lookup domains
    */
   public void setDomainPermissions(Map<String, Boolean> domainPermissions) 
   {
      this._domainPermissionsMap = domainPermissions;
   }

   /**
    * The sort column and order are held exactly as received, with no check against known columns.
    */
   public String getLookupDomainsSortBy()
   {
      return _lookupDomainsSortBy;
   }

   public void setLookupDomainsSortBy(String domainsSortBy)
   {
      this._lookupDomainsSortBy = domainsSortBy;
   }

   public String getLookupDomainsSortOrder()
   {
      return _lookupDomainsSortOrder;
   }

   public void setLookupDomainsSortOrder(String domainsSortOrder)
   {
      this._lookupDomainsSortOrder = domainsSortOrder;
   }

   /**
    * Determine if the specified lookup domain is editable by the logged-in user
    * Returns true if there is no permission set for the input lookup domain because 
    * of all domains are editable by default.
    * 
    * @param lookupDomainId Lookup domain id to check if it's editable or not.
    * @return True if the input lookup domain is editable by the logged-in user
    */
   public boolean isDomainEditable(String lookupDomainId) 
   {
      boolean value = true; // default: value for all domains are editable
      // A null id or an id missing from the map leaves the default of true. setDomainPermissions
      // must have been given a non-null map before this is called with a non-null id, or this line
      // throws NullPointerException.
      if (lookupDomainId != null && _domainPermissionsMap.get(lookupDomainId) != null) 
      {
         // Unboxing is safe here because the null check above has already run on the same key.
         value = _domainPermissionsMap.get(lookupDomainId);
      }
      return value;
   }
}

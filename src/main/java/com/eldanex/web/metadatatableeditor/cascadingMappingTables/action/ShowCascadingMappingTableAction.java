/*
 * Renders a cascading mapping table for viewing or editing. execute first checks the configure
 * permission. It then reads a request attribute left by table creation to decide whether the form
 * holds a new table and which tab and view mode to open. It loads the named table and the editable
 * lookup domains; for an existing table it adds a blank placeholder row and puts every row's
 * element values into key order. In edit mode it also builds each element's choices sorted by
 * display value, and everything is stored on the form returned by getModel.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.admin.CascadingLookupTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.form.CascadingMappingTableForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShowCascadingMappingTableAction extends BaseAbstractAction
{
	/** logger */
	private static final Log log = LogFactory
			.getLog(ShowCascadingMappingTableAction.class);

	/**
	 * Filled by execute and shown to the view through getModel and getCascadingMappingTableForm,
	 * which both return this same instance.
	 */
	private CascadingMappingTableForm cascadingForm = new CascadingMappingTableForm();


	
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.trace(">>ShowCascadingMetadataTableAction");
		String action = "success";
		// A restricted configure token stops the action before any table is loaded, returning the
		// access_denied outcome with an error message for the page.
		if (Common.isTokenRestricted(securitySession, 
            "CUSTOM_TABLES:CONFIGURE")) 
        { 
            request.setAttribute("errMsgs",
                    "You do not have permission to perform this action.");
            return "access_denied"; 
        } 
		String viewMode = request.getParameter("viewMode");
		// The attribute is compared as a string, so if it is absent or has another value, isNew,
		// openTab and viewMode stay as the form already had them. "true" after a successful create
		// opens the new table's values tab in edit mode and overrides any viewMode request
		// parameter.
		if("false".equals(request.getAttribute("cascadingMappingTableCreateSuccess"))){
			cascadingForm.setIsNew(true);
			cascadingForm.setOpenTab(null);
		}
		else if("true".equals(request.getAttribute("cascadingMappingTableCreateSuccess"))){
			cascadingForm.setIsNew(false);
			cascadingForm.setOpenTab("values-map");
			cascadingForm.setViewMode("edit");
			viewMode = "edit";
		}
		// Removed so that a later action in the same request does not take this branch again.
		request.removeAttribute("cascadingMappingTableCreateSuccess");
		String tableName = request.getParameter("cascadingMappingTableName");
		String isSort = request.getParameter("isSortAction");
		boolean isSortAction = false;
		if(isSort != null){
			isSortAction = isSort.equals("true") ? true:false;
		}
		// Read only after the branch above, so a create result decides whether rows are prepared.
		boolean isNew = cascadingForm.getIsNew();
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance(); // #HTMLEncoded
		tableName = cleaner.clean(tableName);
		
		viewMode = cleaner.clean(viewMode);  // #HTMLEncoded
		
		log.debug(" MetadataTable Name -- " + tableName + " ViewMode --- "
				+ viewMode);
		request.setAttribute("viewMode", viewMode);
		// The lookup uses the cleaned name, not the raw request parameter.
		CascadingLookupTable table = MetadataAdminServices.getInstance().retrieveCascadingLookupTableByName(tableName, securitySession);
		List<LookupDomain> availableLookupDomains = MetadataAdminServices.getInstance().retrieveEditableLookupDomains(false, securitySession);
		
		// Keyed by integer; its size sets how many empty values the placeholder row gets.
		Map<Integer, CascadingElement> cascadingElements = table.getElements();

		
		if(isNew == false){
			Map<Object, CascadingDomainValue> lookupValues = table.getLookupValues();
			
			// placeholder row with one empty value per element
			CascadingDomainValue clone = new CascadingDomainValue();
			clone.setFieldValue("-1");
			Map<Integer, DomainValue> elementValues = new HashMap<Integer, DomainValue>();
			// Keys run from 1 to the element count, so three elements give the placeholder keys 1,
			// 2 and 3.
			for(int i=0; i<cascadingElements.size(); i++){
				DomainValue dummyValue = new DomainValue();
				elementValues.put((i+1), dummyValue);
			}
			clone.setElementValues(elementValues);
			// Key "-1" matches the placeholder's own field value.
			lookupValues.put("-1", clone);
			
			// Every row, the placeholder included, gets its element values copied into a TreeMap
			// so they iterate in ascending key order, e.g. 1, 2, 3, whatever order the source map
			// had.
			for (Map.Entry<Object, CascadingDomainValue> cascadingEntry : lookupValues.entrySet())
			{
				Map<Integer, DomainValue> cascadingEntryElementValues = cascadingEntry.getValue().getElementValues();
				cascadingEntry.getValue().setElementValues(new TreeMap<Integer, DomainValue>(cascadingEntryElementValues));
			}
			if ("edit".equals(viewMode))
			{
				// Outer key is the same integer that keys the element in cascadingElements.
				Map<Integer, Map<Object, DomainValue>> domainLookupMap = new HashMap<Integer, Map<Object,DomainValue>>();
				for (Map.Entry<Integer, CascadingElement> entry : cascadingElements.entrySet())
				{
					CascadingElement element = entry.getValue();
					// Called once per element; returns that element's selectable values keyed by
					// their stored key.
					Map<Object, DomainValue> entryValueMap = MetadataAdminServices.getInstance().retrieveCascadingDomainLookupMap(element, securitySession);
					
					List<Map.Entry<Object, DomainValue>> entryValueList = new ArrayList<Map.Entry<Object,DomainValue>>();
					entryValueList.addAll(entryValueMap.entrySet());
					
					  // Orders by display value using compareTo, so entries shown as "Beta" and
					  // "Alpha" end up with Alpha first.
					  Collections.sort(entryValueList, new Comparator<Map.Entry<Object, DomainValue>>()
						{
							public int compare(Map.Entry<Object,DomainValue> o1, Map.Entry<Object, DomainValue> o2) {
								
								return o1.getValue().getDisplayValue().compareTo(o2.getValue().getDisplayValue());
							}
						}); 
					
					// A LinkedHashMap keeps the sorted insertion order, which a plain HashMap
					// would lose.
					LinkedHashMap<Object, DomainValue> entryValueMapSorted = new LinkedHashMap<Object, DomainValue>();
					for(Iterator it = entryValueList.iterator();it.hasNext();){
						Map.Entry<Object, DomainValue> mapEntry = (Map.Entry<Object, DomainValue>)it.next();
						
						entryValueMapSorted.put(mapEntry.getKey(),mapEntry.getValue());
					}
					
					domainLookupMap.put(entry.getKey(), entryValueMapSorted);
					
				}
				cascadingForm.setDomainLookupMap(domainLookupMap);
				
			}
			
			cascadingForm.setLookupValues(lookupValues);
			cascadingForm.setCascadingElements(cascadingElements);
			
		}
		// Name and domains are set for new and existing tables alike; rows, elements and the
		// lookup map are set only for an existing table.
		cascadingForm.setName(tableName);
		cascadingForm.setAvailableLookupDomains(availableLookupDomains);
		
		log.trace("<<ShowCascadingMetadataTableAction");
		return action;
	}

	public CascadingMappingTableForm getModel()
	{
		return cascadingForm;
	}

	public CascadingMappingTableForm getCascadingMappingTableForm()
	{
		return cascadingForm;
	}
	

}

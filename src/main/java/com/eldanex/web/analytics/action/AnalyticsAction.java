/*
 * Serves the analytics settings screen. After a permission check it builds one
 * AnalyticsDetailsForm from the request, the HTTP session and the analytics and metadata services,
 * stores that form in the session and returns a view name. A fresh load, marked by the cleanForm
 * request attribute or by view=Analytics, clears the form and refills it from the stored reporting
 * configuration and the configured events. Any other request merges the submitted values into the
 * session copy through copyPropertiesToSessionForm, and the pageFrom session value decides which
 * group of fields is taken. A BaseTeamsException is logged and passed to the view as errMsgs, and
 * the result is still success.
 */
package com.eldanex.web.analytics.action;

import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.ANALYICS_DETAILS_FORM;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.ANALYTICS;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.CLEAN_FORM;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.DISABLE;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.ENABLE;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.EVENTS_PAGE;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.FIELD_GROUP;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.GENERAL_PAGE;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.METADATA_PAGE;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.MODE;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.PAGE;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.PAGE_FROM;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.RESTORE;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.SELECT_FIELD_GROUP;
import static com.eldanex.web.analytics.AnalyticsConfigurationConstants.VIEW;

import com.eldanex.analytics.AnalyticsEvent;
import com.eldanex.analytics.AnalyticsMetadataField;
import com.eldanex.analytics.AnalyticsReportingConfiguration;
import com.eldanex.analytics.services.AnalyticsServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.analytics.form.AnalyticsDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AnalyticsAction extends BaseAbstractAction 
{

	private static final long serialVersionUID = 6066232243965423254L;
	private static final Log log = LogFactory.getLog(AnalyticsAction.class); 
	/**
	 * getModel returns this field. execute may replace it with the form held in the session.
	 */
	private AnalyticsDetailsForm analyticsDetailsForm = new AnalyticsDetailsForm();
	
	@Override
	public String execute (SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		log.trace(">>AnalyticsAction");
		// The result stays "success" both on normal completion and after a caught
		// BaseTeamsException. Only the permission check returns a different value.
		String action = "success";

		try {
			
			// Non-administrators need the ANALYTICS:MANAGE permission for this action
			if(!securitySession.isSystemAdministrator()){
	        	// A restricted token ends the request here, before any form or session state is
	        	// changed.
	        	boolean isTokenRestricted = Common.isTokenRestricted(securitySession, "ANALYTICS:MANAGE");	        	
	            if(isTokenRestricted){
	            	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
	            	return "access_denied";
	            }
	        }
				
			String fieldGroup = request.getParameter(FIELD_GROUP);
			String page = request.getParameter(PAGE) != null ? request
					.getParameter(PAGE) : GENERAL_PAGE;

			String isEditMode = request.getParameter(MODE);
			String analyticsview = request.getParameter(VIEW);
			String cleanForm = (String) request.getAttribute(CLEAN_FORM);

			// A fresh load resets pageFrom to General, so the next submit copies only the General
			// fields.
			if ((cleanForm != null && cleanForm.equalsIgnoreCase(CLEAN_FORM))
					|| (analyticsview != null  && analyticsview
							.equalsIgnoreCase(ANALYTICS))) {

				setSessionAttribute(request, PAGE_FROM, GENERAL_PAGE);
			} else {

				// The merge has to happen before pageFrom is overwritten on the next line, because
				// it reads the pageFrom value left by the previous request. Running them in the
				// other order would copy the wrong group of fields.
				analyticsDetailsForm = copyPropertiesToSessionForm(
						analyticsDetailsForm, request);

				setSessionAttribute(request, PAGE_FROM, page);
			}

			analyticsDetailsForm.getDetailsList();
			analyticsDetailsForm.getPropertyEnabled();

			// On a fresh load the field group is dropped so that no field list is shown.
			if ((cleanForm != null && cleanForm.equalsIgnoreCase(CLEAN_FORM))
					|| (analyticsview != null && analyticsview
							.equalsIgnoreCase(ANALYTICS))) {
				request.removeAttribute(ANALYICS_DETAILS_FORM);
				analyticsDetailsForm.clearForm();
				fieldGroup = null;
			}

			// The restore flag is cleared on every request. It is true afterwards only when this
			// request carries mode=restore.
			if (analyticsDetailsForm.isRestoreEvent()) {

				analyticsDetailsForm.setRestoreEvent(false);
			}

			if ((cleanForm != null && cleanForm.equalsIgnoreCase(CLEAN_FORM))
					|| (analyticsview != null && analyticsview
							.equalsIgnoreCase(ANALYTICS))) {
				// Repopulates the General fields from the stored configuration, replacing whatever
				// the cleared form held.
				AnalyticsReportingConfiguration configValues = AnalyticsServices
						.getInstance().retrieveAnalyticsReportingConfiguration(
								securitySession);

				analyticsDetailsForm.setAssetDetailsreport(configValues
						.getAssetDetailsReport());

				analyticsDetailsForm.setCustomMetadataOnly(configValues
						.isCustomMetadataOnly());

				analyticsDetailsForm.setCollectorHostName(configValues
						.getDataCollectorHostname());

				analyticsDetailsForm.setCollectornPort(configValues
						.getDataCollectorPort());

				analyticsDetailsForm.setAnalyticsEnabled(configValues
						.isEnabled());

				analyticsDetailsForm.setiHubUrl(configValues.getIhubUrl());

				analyticsDetailsForm
						.setSystemAnalyticsdashBoard(configValues
								.getSystemAnalyticsDashboard());

				analyticsDetailsForm.setTenantID(configValues.getTenantId());

				analyticsDetailsForm.setUsageAnalyticsDashboard(configValues
						.getUsageAnalyticsDashboard());

			}

			// The enable and disable values are compared ignoring case, while restore below must
			// match exactly in lowercase.
			if (isEditMode != null && isEditMode.equalsIgnoreCase(ENABLE)) {
				analyticsDetailsForm.setAnalyticsEnabled(true);
			}
			if (isEditMode != null && isEditMode.equalsIgnoreCase(DISABLE)) {
				analyticsDetailsForm.setAnalyticsEnabled(false);
			}
			if (isEditMode != null && isEditMode.equals(RESTORE)) {
				analyticsDetailsForm.setRestoreEvent(true);
			}

			if ((cleanForm != null && cleanForm.equalsIgnoreCase(CLEAN_FORM))
					|| (analyticsview != null && analyticsview
							.equalsIgnoreCase(ANALYTICS))) {
				// Legacy events are excluded from the list.
				List<AnalyticsEvent> analyticsList = new ArrayList<AnalyticsEvent>();
				boolean includeLegacyEvents = false;
				analyticsList = AnalyticsServices.getInstance()
						.retrieveConfiguredEvents(includeLegacyEvents,
								securitySession);

				// Events are sorted by name with String.compareTo, which is case-sensitive, so
				// "Zeta" sorts before "alpha".
				Collections.sort(analyticsList, new Comparator<AnalyticsEvent>() {

					@Override
					public int compare(AnalyticsEvent e1, AnalyticsEvent e2) {

						String s1 = e1.getEventName();
						String s2 = e2.getEventName();

						return s1.compareTo(s2);
					}
				});

				analyticsDetailsForm.setDetailsList(analyticsList);

			}

			if (analyticsDetailsForm.getPropertyEnabled() != null) {
				
				// Events are shown in two columns: even rows take the first half of the flags, odd rows the second half
				int listSize = analyticsDetailsForm.getPropertyEnabled().length;
				// Example: with 5 flags the break point is 3, so rows 0, 2 and 4 get flags 0, 1
				// and 2, and rows 1 and 3 get flags 3 and 4. With 4 flags the break point is 2.
				int breakPoint;
				if(listSize % 2==0){
					 breakPoint = listSize /2;
				}else{
					 breakPoint = listSize / 2 + 1;
				}
				
				boolean[] firstHalf = Arrays.copyOfRange(analyticsDetailsForm.getPropertyEnabled(), 0, breakPoint);
			    boolean[] secondHalf = Arrays.copyOfRange(analyticsDetailsForm.getPropertyEnabled(), breakPoint, listSize);
			    
			    int firstIndex = 0;
			    int secondIndex = 0;
			    
			    // A row whose half has no flags left keeps its current enabled value, because each
			    // index is bounded by the length of its half.
			    for (int i = 0; i < analyticsDetailsForm.getDetailsList().size(); i++) {
			    	
			        if (i % 2 == 0) {
			        	
			        	if(firstIndex < firstHalf.length){
			        		
			        		analyticsDetailsForm.getDetailsList().get(i).setEnabled(firstHalf[firstIndex]);
			        	   
			        		firstIndex++;
			          }
			        } else {
			        	if(secondIndex < secondHalf.length){
			        		
			        		analyticsDetailsForm.getDetailsList().get(i).setEnabled(secondHalf[secondIndex]);
			        		secondIndex++;
			          }
			        }
			       
			    }
			    
			}

			// The category list is rebuilt and sorted by name on every request, whatever page is
			// being shown.
			MetadataCategory[] metadataarray = MetadataServices.getInstance()
					.retrieveAllCategories(securitySession);
			Arrays.sort(metadataarray, new Comparator<MetadataCategory>() {

				@Override
				public int compare(MetadataCategory field1,
					
				MetadataCategory field2) {
					
					return field1.getName().compareTo(field2.getName());
				}
			});

			analyticsDetailsForm.setMetadata(metadataarray);

			
			// The constant is the receiver of the comparison, so a null fieldGroup simply does not
			// match.
			if ((SELECT_FIELD_GROUP).equalsIgnoreCase(fieldGroup)) {

				analyticsDetailsForm.setMetadataFields(null);
			}

			// Any other non-null value is treated as a category id, and all of that category's
			// fields are listed.
			if (fieldGroup != null
					&& !fieldGroup.equalsIgnoreCase(SELECT_FIELD_GROUP)) {

				TeamsIdentifier categoryId = new TeamsIdentifier(fieldGroup);
				MetadataCategory category = MetadataServices.getInstance()
						.retrieveCategoryById(categoryId, securitySession);
				analyticsDetailsForm.setMetadataFields(category
						.getAllMetadataFields());

			}

			// This runs only until analytic fields are chosen. It loads the configured metadata
			// fields and preselects all of their ids. If that list is empty, analyticFields stays
			// null, so the next request fetches the list again.
			if (analyticsDetailsForm.getAnalyticFields() == null) {

				List<AnalyticsMetadataField> metadataList = new ArrayList<AnalyticsMetadataField>();
				metadataList = AnalyticsServices.getInstance()
						.retrieveConfiguredMetadataFields(securitySession);

				analyticsDetailsForm.setMetaDataList(metadataList);

				String[] allFields = new String[metadataList.size()];
				if (metadataList.size() != 0) {

					for (int i = 0; i < metadataList.size(); i++) {

						allFields[i] = metadataList.get(i).getFieldId();
					}

					analyticsDetailsForm.setAnalyticFields(allFields);

				}
			}
			
			// Storing the form in the session is what lets the next request's
			// copyPropertiesToSessionForm find it.
			setSessionAttribute(request, ANALYICS_DETAILS_FORM, analyticsDetailsForm);

			request.setAttribute(PAGE, page);
			
		} catch (BaseTeamsException e) {
			log.trace("Issue while retreving analytics configuration details and events"
					+ e.getMessage());
			request.setAttribute("errMsgs", e.getMessage());

		}

		log.trace("<<AnalyticsAction");
		return action;
	}
	
	@Override
	public AnalyticsDetailsForm getModel()
	{
		return analyticsDetailsForm;
	}
	
    public AnalyticsDetailsForm getAnalyticsDetailsForm() {
		return analyticsDetailsForm;
	}
    
    
    /**
     * Returns the session form after updating only the field group that belongs to the page last
     * shown. For example, when pageFrom is Events, only the event fields are copied and the
     * General and Metadata values stay as stored. When pageFrom is null or names another page, the
     * session form is returned unchanged.
     */
    AnalyticsDetailsForm copyPropertiesToSessionForm(
			AnalyticsDetailsForm analyticsDetailsForm,
			HttpServletRequest request) {

		// Passing false reuses the existing session and does not create a new one.
		HttpSession httpSession = request.getSession(false);
		AnalyticsDetailsForm analyticsSessionForm = null;

		if (httpSession.getAttribute(ANALYICS_DETAILS_FORM) != null) {

			analyticsSessionForm = (AnalyticsDetailsForm) httpSession
					.getAttribute(ANALYICS_DETAILS_FORM);
			Object pageFrom = httpSession.getAttribute(PAGE_FROM);

			if (pageFrom != null && pageFrom.toString().equalsIgnoreCase(GENERAL_PAGE)) {
				
				analyticsSessionForm.setAnalyticsEnabled(analyticsDetailsForm.isAnalyticsEnabled());
				analyticsSessionForm.setCollectorHostName(analyticsDetailsForm.getCollectorHostName());
				analyticsSessionForm.setCollectornPort(analyticsDetailsForm.getCollectornPort());
				analyticsSessionForm.setTenantID(analyticsDetailsForm.getTenantID());
				analyticsSessionForm.setiHubUrl(analyticsDetailsForm.getiHubUrl());
				analyticsSessionForm.setAssetDetailsreport(analyticsDetailsForm.getAssetDetailsreport());
				analyticsSessionForm.setSystemAnalyticsdashBoard(analyticsDetailsForm.getSystemAnalyticsdashBoard());
				analyticsSessionForm.setUsageAnalyticsDashboard(analyticsDetailsForm.getUsageAnalyticsDashboard());
				analyticsSessionForm.setCustomMetadataOnly(analyticsDetailsForm.isCustomMetadataOnly());
			} 
			
			if (pageFrom != null && pageFrom.toString().equalsIgnoreCase(EVENTS_PAGE)) {
				
				analyticsSessionForm.setRestoreEvent(analyticsDetailsForm.isRestoreEvent());
				analyticsSessionForm.setEventId(analyticsDetailsForm.getEventId());
				analyticsSessionForm.setEventName(analyticsDetailsForm.getEventName());
				analyticsSessionForm.setAnalyticsObjectName(analyticsDetailsForm.getAnalyticsObjectName());
				analyticsSessionForm.setPropertyEnabled(analyticsDetailsForm.getPropertyEnabled());
				analyticsSessionForm.setDefaultEvent(analyticsDetailsForm.getDefaultEvent());
				analyticsSessionForm.setEnabled(analyticsDetailsForm.isEnabled());
				
			}
			
			if (pageFrom != null && pageFrom.toString().equalsIgnoreCase(METADATA_PAGE)) {
				
				analyticsSessionForm.setMetaDataList(analyticsDetailsForm.getMetaDataList());
				analyticsSessionForm.setMetadata(analyticsDetailsForm.getMetadata());
				analyticsSessionForm.setMetadataFields(analyticsDetailsForm.getMetadataFields());
				analyticsSessionForm.setFieldGroup(analyticsDetailsForm.getFieldGroup());
				analyticsSessionForm.setFieldGroupName(analyticsDetailsForm.getFieldGroupName());
				analyticsSessionForm.setAnalyticFields(analyticsDetailsForm.getAnalyticFields());
				analyticsSessionForm.setRemoveFields(analyticsDetailsForm.getRemoveFields());
							
			}

		} else {
			
			// When the session holds no form yet, the submitted form becomes the model as it is.
			return analyticsDetailsForm;
		}

		return analyticsSessionForm;
	}
    
}

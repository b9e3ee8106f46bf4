/*
 * Handles the save request of the analytics settings page. After a permission check, the request
 * is copied into the form held by this action, and the collector fields are checked when analytics
 * is on. The reporting configuration is then written. Next, field ids marked for removal are sent
 * with analytics off and struck from the added list, and the remaining added ids are sent with
 * analytics on. Finally, the event arrays are zipped into events and saved. Each store goes
 * through the shared AnalyticsServices instance in that order, and the outcome reaches the page
 * only through request attributes.
 */
package com.eldanex.web.analytics.action;

import com.eldanex.analytics.AnalyticsEvent;
import com.eldanex.analytics.AnalyticsReportingConfiguration;
import com.eldanex.analytics.services.AnalyticsServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.analytics.form.AnalyticsDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveAnalyticsAction extends BaseAbstractAction{

	private static final long serialVersionUID = -3494412405034228938L;
	private static final Log log = LogFactory.getLog(SaveAnalyticsAction.class);
	/**
	 * Replaced on each execute by the copy built from the request, so getModel and
	 * getAnalyticsDetailsForm expose whichever form the last call left here.
	 */
	private AnalyticsDetailsForm analyticsDetailsForm= new AnalyticsDetailsForm();
	
	/**
	 * Returns "access_denied" for a restricted non-administrator and "success" in every other
	 * case, even after a failed check or a BaseTeamsException, so outcomes differ only by errMsgs
	 * or infoMsgs; any other exception propagates to the caller.
	 */
	public String execute(SecuritySession securitySession,  HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace("<<SaveAnalyticsAction");
		String action = "success";
		String analyticsMode = request.getParameter("mode");
		try	{
			// System administrators pass whether or not the ANALYTICS:MANAGE token is restricted
			// for them.
			if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ANALYTICS:MANAGE"))
			{
				request.setAttribute("errMsgs","You do not have permission to perform this action.");
				return "access_denied";
			}
			AnalyticsAction analyticsAction = new AnalyticsAction();
			// Must run before any read of the form below, since every value saved here comes from
			// this copy rather than the request.
			analyticsDetailsForm=analyticsAction.copyPropertiesToSessionForm(analyticsDetailsForm, request);
			//Validation
			Boolean analyticsEnabled = analyticsDetailsForm.isAnalyticsEnabled();
			String hostName = analyticsDetailsForm.getCollectorHostName().trim();
			int portNumber = analyticsDetailsForm.getCollectornPort();
			String tenantId = analyticsDetailsForm.getTenantID().trim();
			// The check applies only when analytics is enabled; a disabled configuration is saved
			// even with a blank host, a blank tenant or port 0, and a host of only spaces counts
			// as empty.
			if(analyticsEnabled)
			{
				if(hostName.isEmpty() || portNumber==0 || tenantId.isEmpty())
				{
					request.setAttribute("errMsgs","Fill the required fields");
					return action;
				}
			}
			//Save the analytics configuration details
			AnalyticsReportingConfiguration updateConfig = new AnalyticsReportingConfiguration();
			updateConfig.setAssetDetailsReport(analyticsDetailsForm.getAssetDetailsreport());
			// Host and tenant are stored as entered; the trimmed copies above serve only the
			// emptiness check.
			updateConfig.setDataCollectorHostname(analyticsDetailsForm.getCollectorHostName());
			updateConfig.setDataCollectorPort(analyticsDetailsForm.getCollectornPort());
			updateConfig.setEnabled(analyticsDetailsForm.isAnalyticsEnabled());
			updateConfig.setIhubUrl(analyticsDetailsForm.getiHubUrl());
			updateConfig.setSystemAnalyticsDashboard(analyticsDetailsForm.getSystemAnalyticsdashBoard());
			updateConfig.setTenantId(analyticsDetailsForm.getTenantID());
			updateConfig.setCustomMetadataOnly(analyticsDetailsForm.isCustomMetadataOnly());			
			updateConfig.setUsageAnalyticsDashboard(analyticsDetailsForm.getUsageAnalyticsDashboard());	
			// Written before any field or event update, so an exception thrown by a later step
			// still leaves this configuration saved.
			AnalyticsServices.getInstance().updateAnalyticsReportingConfiguration(updateConfig,securitySession);

			if(analyticsDetailsForm.getRemoveFields()!=null)
			{
				MetadataField metadataField = null;
				String [] afields = analyticsDetailsForm.getRemoveFields();
				List<MetadataField> analyticsMetadataFields = new ArrayList<MetadataField>();
//				Save the removed analytics field details
				TeamsIdentifier  analyticsId = null;
				// Each removed id becomes a field with analytics off; for ids "A" and "B" the list
				// holds two such fields.
				for (int k= 0; k< afields.length ; k++)
				{
					analyticsId = new TeamsIdentifier(afields[k]);
					metadataField = new MetadataField();
					metadataField.setId(analyticsId);
					metadataField.setAnalytics(false);
					analyticsMetadataFields.add(metadataField);
				}
				// When analytics is disabled the list is built but not sent.
				if(analyticsDetailsForm.isAnalyticsEnabled())
				{
					AnalyticsServices.getInstance().updateConfiguredMetadataFields(analyticsMetadataFields, securitySession);
				}
//				Clear removed fields out of the analytic fields
				if(analyticsDetailsForm.getAnalyticFields()!=null && analyticsDetailsForm.getRemoveFields() != null)
				{
					// Nulls only the first case-insensitive match of each removed id, so an id
					// both added and removed is not re-added below; removing "a" from added
					// ["A","B"] leaves [null,"B"].
					for (int i=0; i< analyticsDetailsForm.getRemoveFields().length; i++) {
						for (int j=0; j< analyticsDetailsForm.getAnalyticFields().length; j++) {
							String field1 = analyticsDetailsForm.getRemoveFields()[i];
							String field2 = analyticsDetailsForm.getAnalyticFields()[j];
							if(field2!=null && field2.toString().equalsIgnoreCase(field1))
							{
								analyticsDetailsForm.getAnalyticFields()[j] = null;
								break;
							}
						}
					}
				}
			}
			//Save the added analytics fields
			if(analyticsDetailsForm.getAnalyticFields()!=null)
			{
				MetadataField metadataField = null;
				String [] afields = analyticsDetailsForm.getAnalyticFields();	
				TeamsIdentifier  analyticsId = null;
				List<MetadataField> analyticsMetadataFields = new ArrayList<MetadataField>();
				for (int k= 0; k< afields.length ; k++)
				{	if(afields[k]!=null)
					{
						analyticsId = new TeamsIdentifier(afields[k]);
						metadataField = new MetadataField();
						metadataField.setId(analyticsId);
						metadataField.setAnalytics(true);
						analyticsMetadataFields.add(metadataField);
					}
				}
				if(analyticsDetailsForm.isAnalyticsEnabled())
				{
					AnalyticsServices.getInstance().updateConfiguredMetadataFields(analyticsMetadataFields, securitySession);
				}
			}

			//save analytics events
			String [] eventIds =analyticsDetailsForm.getEventId();
			String [] eventNames = analyticsDetailsForm.getEventName();
			boolean[] eventEnabled = analyticsDetailsForm.getPropertyEnabled(); 
			// All three arrays must be present, otherwise events are left as they are.
			if(eventIds!=null && eventNames != null && eventEnabled != null)
			{
				TeamsIdentifier[] eventsId = new TeamsIdentifier[eventIds.length];
				int j = 0;
				for(String eventId: eventIds)
				{
					eventsId[j] = new TeamsIdentifier(eventId);
					j++;
				}
				AnalyticsEvent events = null;
				List<AnalyticsEvent> lists= new ArrayList<AnalyticsEvent>();

				// Reads eventEnabled and eventsId at the same index as eventNames, so the three
				// arrays act as parallel rows and each must be at least as long as eventNames.
				for(int i=0; i<eventNames.length;i++)
				{
					events = new AnalyticsEvent();
					events.setEventName(eventNames[i]);
					events.setEnabled(eventEnabled[i]);
					events.setEventId(eventsId[i]);
					lists.add(events);	
				}
				AnalyticsServices.getInstance().updateConfiguredEvents(lists, securitySession);

			}

		} catch (BaseTeamsException e) {
			log.error("Error while saving the analytics configuration details and analytics events"+e.getMessage());
			request.setAttribute("errMsgs", e.getMessage());
			// Returns without the saved message, as the validation path does.
			return action;
		}
		// Reached only after every store succeeded; dropping the form attribute and flagging
		// cleanForm accompany the success message.
		log.trace(">>SaveAnalyticsAction");
		request.removeAttribute("analyticsDetailsForm");
		request.setAttribute("cleanForm","cleanForm");
		request.setAttribute("infoMsgs","Analytics configuration saved");
		return action;
	}

	public AnalyticsDetailsForm getModel() {
		return analyticsDetailsForm;
	}

	public AnalyticsDetailsForm getAnalyticsDetailsForm() {
		return analyticsDetailsForm;
	}

}

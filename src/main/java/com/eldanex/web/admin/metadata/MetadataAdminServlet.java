/*
 * Serves an admin client's metadata requests over HTTP. Each GET or POST is first checked for an
 * admin session stored in the HTTP session. It is then routed by a serviceName and serviceMethod
 * pair (request header first, request parameter second) to calls on MetadataServices or
 * MetadataAdminServices. Outcomes, payloads and error text all go into one MetadataAdminResponse,
 * which doPost always writes as UTF-8 XML with status 200, either whole or, for export, only its
 * payload. Write operations receive JAXB XML in request parameters, deserialize it, pass it
 * through ObjectXSSCleaner and, for whole configurations, unwrap field ids and prompts before
 * calling the service; dependency checks return short marker strings built by the private helpers
 * at the end.
 */
package com.eldanex.web.admin.metadata;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.serialization.JAXBSerializer;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.ObjectXSSCleaner;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.DomainValueList;
import com.eldanex.metadata.MetadataCategoryFieldMap;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataLocale;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.admin.CascadingLookupTable;
import com.eldanex.metadata.admin.CustomTableConfiguration;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LocaleConfiguration;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.LookupTable;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.MetadataLocaleList;
import com.eldanex.metadata.admin.MetadataReferenceData;
import com.eldanex.metadata.admin.MetadataValidationData;
import com.eldanex.metadata.admin.ValidationData;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.metadata.inherited.InheritedMetadataField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.metadata.validation.MetadataValidationMessage;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.filters.security.NonceManager;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.bind.JAXBElement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no per-request state in fields, only the static logger; every request builds its own
 * MetadataAdminResponse and passes it down through executeRequest and the call methods, which fill
 * it in place.
 */
public class MetadataAdminServlet extends HttpServlet {

    private static final Log log = LogFactory.getLog(MetadataAdminServlet.class);

    /**
     * Runs the whole request cycle in a fixed order: session check, dispatch through
     * executeRequest, then serialization of the response. A failed session check or a failed
     * service call never changes the HTTP status; it surfaces only as successful=false plus an
     * error message inside the XML body, so clients must read the body to detect failure. A
     * serialization failure is rethrown as an IOException carrying the original exception as its
     * cause.
     */
    @Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		log.trace(">>doPost()");

		// initialize response
		MetadataAdminResponse metaResponse = new MetadataAdminResponse();
		// Starts as successful; each failing check below flips it to false, and later steps test
		// this flag instead of returning early, so a response body is always written.
		metaResponse.setSuccessful(true);

		// getSession() with no argument creates a session when none exists, so a first request
		// gets a fresh session that lacks the admin attribute and therefore fails the check below.
		HttpSession httpSession = request.getSession();
		WebAdminSession webAdminSession = null;
		if (httpSession != null) {
			// The WebAdminSession must already be stored under this attribute key by other code;
			// this servlet only reads it, and its security context is what every later service
			// call runs under.
			webAdminSession = (WebAdminSession) httpSession.getAttribute("web_admin_session");
		}

		// All three must be present before any service is invoked; if any is missing the body
		// reports 'No web admin session found' and nothing else happens.
		if (httpSession == null
		  || webAdminSession == null
		  || webAdminSession.getSecurityCtx() == null) {
			log.error("No security session found - http found? " + (httpSession == null)
			  + "; web session null? " + (webAdminSession == null));
			metaResponse.setSuccessful(false);
			metaResponse.setErrorMessage("No web admin session found");
		}

		// The flag doubles as the session gate: when it is still true, webAdminSession and its
		// security context are known to be non-null, so the dereference below cannot fail on them.
		if (metaResponse.isSuccessful()) {
			// execute the service being requested
			SecuritySession secSession = new SecuritySession(webAdminSession.getSecurityCtx());

			// make the call
			executeRequest(request, secSession, metaResponse);
		}

		// return response content to client
		response.setStatus(200);
		// Status and content type are identical for success and failure, so the successful flag in
		// the body is the only outcome signal.
		response.setContentType("application/xml; charset=UTF-8"); //$NON-NLS-1$
		OutputStream writer = response.getOutputStream();

		// wrap stream
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
				writer, "UTF-8");

		try {
			// Only the export branch sets this flag; the client then receives the bare
			// MetadataConfiguration XML instead of the envelope that carries the success flag,
			// error message, session id and nonce.
			if (metaResponse.isOnlySerializeResponseObject()) {
				JaxbSerializationUtil.serializeObjectToWriter(outputStreamWriter, metaResponse.getResponseObject());
			} else {
				JaxbSerializationUtil.serializeObjectToWriter(outputStreamWriter, metaResponse);
			}
			writer.flush();

			writer.close();
			outputStreamWriter.close();
		} catch (BaseTeamsException e) {
			// The exception is logged and wrapped because doPost may only throw ServletException
			// or IOException; initCause keeps the original BaseTeamsException reachable from the
			// IOException.
			LogUtils.logException(e, "Unable to serialize return object", true);
			// wrap the BaseTeamsException as an IOException
			IOException ie = new IOException(e.getMessage());
			ie.initCause(e);
			throw ie;
		}

		log.trace("<<doPost()");
	}

	/**
	 * Resolves which service and method to call and turns any BaseTeamsException from them into an
	 * error on the response, so doPost never sees that exception type. Each name is read from a
	 * request header first and falls back to the first value of the same-named request parameter;
	 * a non-empty header wins even when a parameter is also sent. Example: header
	 * serviceName=MetadataAdminServices plus parameter serviceMethod=retrieveMetadataReferenceData
	 * dispatches to that reference-data branch.
	 */
	private void executeRequest(HttpServletRequest request, SecuritySession secSession, MetadataAdminResponse metaResponse) {
		// Service Name
		String serviceName = request.getHeader("serviceName");
		Map<String, String[]> paramMap = request.getParameterMap();
		// An empty header is treated the same as a missing one, so the parameter map is consulted.
		if (serviceName == null || serviceName.length() == 0) {
			String[] serviceNames = (String[]) paramMap.get("serviceName");
			if (serviceNames != null) {
				// Only the first value is used when the parameter repeats:
				// serviceName=A&serviceName=B selects A.
				serviceName = serviceNames[0];
			}
			if (serviceName == null
			  || serviceName.length() == 0) {
				log.error("No service name supplied");
				// With no name from either source the request ends here with an error in the body
				// and no service is called.
				metaResponse.setSuccessful(false);
				metaResponse.setErrorMessage("No service name supplied");
				return;
			}
		}

		// Service Method
		String serviceMethod = request.getHeader("serviceMethod");
		// Same header-then-parameter lookup as for the service name, with its own error message.
		if (serviceMethod == null || serviceMethod.length() == 0) {
			String[] serviceMethods = paramMap.get("serviceMethod");
			if (serviceMethods != null) {
				serviceMethod = serviceMethods[0];
			}
			if (serviceMethod == null || serviceMethod.length() == 0) {
				log.error("No service method supplied");
				metaResponse.setSuccessful(false);
				metaResponse.setErrorMessage("No service method supplied");
				return;
			}
		}

		// do the deed
		if (log.isDebugEnabled()) {
			log.debug("Processing request for " + serviceName + ':' + serviceMethod);
		}
		// Service names are matched case-sensitively against exactly two values. An unrecognized
		// method name on a recognized service falls through every branch of the call method and
		// leaves the response successful with no payload.
		try {
			// dispatch based on service name
			if ("MetadataServices".equals(serviceName)) {
				callMetadataServices(serviceMethod, secSession, metaResponse);
			} else if ("MetadataAdminServices".equals(serviceName)) {
				callMetadataAdminServices(request, serviceMethod, secSession, metaResponse);
			} else {
				log.error("Unexpected service name: " + serviceName);
				metaResponse.setErrorMessage("Unexpected service name: " + serviceName);
				metaResponse.setSuccessful(false);
			}
		} catch (BaseTeamsException bte) {
			// got an exception on method invocation...
			LogUtils.logException(bte, "Metadata invocation failed", true);
			metaResponse.setSuccessful(false);
			// For the listed configuration and table write operations the body carries the
			// exception's debug message; every other method gets getMessage(). A new write method
			// that should report the debug text must have its name added to this list.
			if (serviceMethod.equals("applyMetadataConfiguration") || serviceMethod.equals("createMetadataDatabaseTable")
					|| serviceMethod.equals("createLookupDatabaseTable") || serviceMethod.equals("updateDatabaseTable")
					|| serviceMethod.equals("deleteMetadataDatabaseTable")
					|| serviceMethod.equals("deleteLookupDatabaseTable") || serviceMethod.equals("updateLookupTableValues")
					|| serviceMethod.equals("createCascadingDomainTable")
					|| serviceMethod.equals("deleteCascadingDomainTable")
					|| serviceMethod.equals("updateCascadingDomainTable")) {
				metaResponse.setErrorMessage(bte.getDebugMessage());
			} else {
				metaResponse.setErrorMessage(bte.getMessage());
			}
		}
	}

	/**
	 * Calls the appropriate method on the MetadataAdminServices business
	 * service.
	 * 
	 * @param request
	 *          the http request
	 * @param serviceMethod
	 *          the name of the method on the business service to be called
	 * @param session
	 *          the security session of the caller
	 * @param metaResponse
	 *          the response object in which to place the response of the
	 *          business service call
	 * @throws BaseTeamsException
	 */
	private void callMetadataAdminServices(HttpServletRequest request, String serviceMethod, SecuritySession session,
	  MetadataAdminResponse metaResponse) throws BaseTeamsException {
		// Runs before the method is even matched, so every admin call, including unknown methods
		// and keepAlive, returns the current HTTP session id in the envelope.
		metaResponse.setSessionId(request.getSession().getId());
		String xmlMetadataConfiguration = null;
		// Read once up front because saveWorkInProgress, applyMetadataConfiguration and
		// validateMetadataConfiguration all deserialize this XML; the other methods ignore it.
		if (request.getParameter("metadataConfiguration") != null) {
			xmlMetadataConfiguration = request.getParameter("metadataConfiguration");
		}
		// Besides returning the configuration, this branch issues a nonce tied to the caller's
		// security session id and the HTTP session and sends it as otmmNonce;
		// retrieveDatabaseTables and retrieveAvailableMetadataLocales do the same.
		if ("retrieveMetadataConfiguration".equals(serviceMethod)) {
			// make the call
			MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, false,
					false);
			HttpSession httpSession = request.getSession();

			String uniqueID = NonceManager.getInstance().createNonce(Long.toString(session.getId()), httpSession);
			metaResponse.setOtmmNonce(uniqueID);

			// place configuration on response
			metaResponse.setResponseObject(config);
		} else if ("retrieveMetadataConfigurationForExport".equals(serviceMethod)) {
			// Uses the two-argument overload; combined with the flag set below, the client
			// receives only the serialized configuration without the envelope.
			MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, true);

			// place configuration on response
			metaResponse.setResponseObject(config);
			metaResponse.setOnlySerializeResponseObject(true);
		} else if ("retrieveMetadataReferenceData".equals(serviceMethod)) {
			// make the call
			MetadataReferenceData referenceData = MetadataAdminServices.getInstance().retrieveMetadataReferenceData(session);
			metaResponse.setResponseObject(referenceData);
		} else if ("saveWorkInProgress".equals(serviceMethod)) {
			// Deserializes the submitted configuration, unwraps its ids and prompts, then
			// serializes it back to a string for the work-in-progress store. No response object is
			// set, so the client sees only success or an error message.
			JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeString(xmlMetadataConfiguration,
					MetadataConfiguration.class);
			MetadataConfiguration metadataConfiguration = (MetadataConfiguration) jaxbElement.getValue();

			// Each scalar field id and prompt arrives with one extra character at each end, which
			// substring(1, length - 1) removes: an id '#ABC#' becomes 'ABC', and a two-character
			// value becomes empty. Values shorter than two characters make substring throw. The id
			// is replaced by a new TeamsIdentifier built from the shortened string.
			MetadataField[] fields = metadataConfiguration.getAllScalarMetadataFields();
			// strip the first and last character of each field id
			for (MetadataField field : fields) {
				String fieldId = field.getId().asString();
				fieldId = fieldId.substring(1, fieldId.length() - 1);
				field.setId(new TeamsIdentifier(fieldId));

				// likewise strip the prompt string
				String fieldPrompt = field.getPrompt();
				fieldPrompt = fieldPrompt.substring(1, (fieldPrompt.length() - 1));
				field.setPrompt(fieldPrompt);
			}

			// Category-to-field mappings refer to fields by the same wrapped ids, so they are
			// unwrapped the same way to keep them equal to the renamed field ids; the null check
			// lets a configuration without mappings pass.
			MetadataCategoryFieldMap[] metadataCategoryFieldMap = metadataConfiguration.getMetadataCategoryFieldMap();
			if (metadataCategoryFieldMap != null) {
				for (MetadataCategoryFieldMap fieldGroupToFieldMap : metadataCategoryFieldMap) {
					String fieldId = fieldGroupToFieldMap.getFieldId();
					fieldId = fieldId.substring(1, fieldId.length() - 1);
					fieldGroupToFieldMap.setFieldId(fieldId);
				}
			}

			String workInProgressXml = JaxbSerializationUtil.serializeObjectToString(metadataConfiguration);
			MetadataAdminServices.getInstance().saveMetadataWorkInProgress(workInProgressXml, session);
		} else if ("revertWorkInProgress".equals(serviceMethod)) {
			// The configuration returned by the revert becomes the payload, so the client can
			// redisplay it directly.
			MetadataConfiguration config = MetadataAdminServices.getInstance().revertWorkInProgress(session);
			metaResponse.setResponseObject(config);
		} else if ("modelDeletable".equals(serviceMethod)) {
			// Reports what blocks deleting a model. If container types use it, the payload is
			// their ids joined with ', '; otherwise it is 'FIXED', 'USERSUPPLIED' or '' from
			// getSearchResult. An empty string therefore covers both 'no dependents found' and
			// 'lookups failed', since lookup exceptions are only logged.
			String modelId = request.getParameter("modelId");
			List<TeamsIdentifier> containerTypeIds = null;
			try {
				containerTypeIds = ContainerTypeAdminServices.getInstance().getAssoicatedContainerTypesForModelId(
						new TeamsIdentifier(modelId), session);
			} catch (BaseTeamsException bte) {
				// Lookup failures are logged and swallowed so the check still returns an answer;
				// the log text only varies with whether the caller is a system administrator.
				if (session.isSystemAdministrator() == false) {
					log.error("Error while retrieving folder types using modelId " + modelId + ". User ["
							+ session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
				} else {
					log.error("Error while retrieving folder types using modelId " + modelId
							+ ", which might not be existed in the system.");
				}
			}
			// Container types take precedence: when any are found, searches are not queried at all
			// and only the container type ids are returned.
			if (containerTypeIds != null && containerTypeIds.size() > 0) {
				metaResponse.setResponseObject(getContainerTypeIds(containerTypeIds));
			} else { // don't need to return searches/adv.searches if there are folderTypes using this model
				List<SearchConfiguration> searchConfigurations = null;
				List<Search> searches = null;
				List<Search> searchesUserSupplied = null;
				// The three lookups share one try, so if an earlier one throws, the later ones are
				// skipped and their lists stay null, which getSearchResult treats as empty.
				try {
					searchConfigurations = AssetSearchServices.getInstance().retrieveSearchConfigurationListByModelId(
							new TeamsIdentifier(modelId), false, session);
					searches = AssetSearchServices.getInstance().retrieveSavedSearchListByModelId(new TeamsIdentifier(modelId),
							"fixed", false, session);
					searchesUserSupplied = AssetSearchServices.getInstance().retrieveSavedSearchListByModelId(
							new TeamsIdentifier(modelId), "user", false, session);
				} catch (BaseTeamsException bte) {
					if (session.isSystemAdministrator() == false) {
						log.error("Error while retrieving Advanced or Saved Searches using modelId " + modelId + ". User ["
								+ session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
					} else {
						log.error("Error while retrieving Advanced or Saved Searches using modelId " + modelId
								+ ", which might not be existed in the system.");
					}
				}
				metaResponse.setResponseObject(getSearchResult(searches, searchConfigurations, searchesUserSupplied));
			}
		} else if ("fieldSearchable".equals(serviceMethod)) {
			// Same three search lookups as the second stage of modelDeletable, keyed by field id
			// and without the container type check; the payload is 'FIXED', 'USERSUPPLIED' or ''.
			String fieldId = request.getParameter("fieldId");
			List<SearchConfiguration> searchConfigurations = null;
			List<Search> searches = null;
			List<Search> searchesUserSupplied = null;
			try {
				searchConfigurations = AssetSearchServices.getInstance().retrieveSearchConfigurationListByFieldId(
						new TeamsIdentifier(fieldId), false, session);
				searches = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(new TeamsIdentifier(fieldId),
						"fixed", false, session);
				searchesUserSupplied = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(
						new TeamsIdentifier(fieldId), "user", false, session);
			} catch (BaseTeamsException bte) {
				if (session.isSystemAdministrator() == false) {
					log.error("Error while retrieving Advanced or Saved Searches using fieldId " + fieldId + ". User ["
							+ session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
				} else {
					log.error("Error while retrieving Advanced or Saved Searches using fieldId " + fieldId
							+ ", which might not be existed in the system.");
				}
			}

			metaResponse.setResponseObject(getSearchResult(searches, searchConfigurations, searchesUserSupplied));
		} else if ("fieldDeletable".equals(serviceMethod)) {
			// First asks whether any container types inherit this field; if so the payload is the
			// CDATA-wrapped fragment of model and container type ids from
			// getInheritedMetadataFieldsResult, otherwise the same search check as
			// fieldSearchable.
			String fieldId = request.getParameter("fieldId");
			List<InheritedMetadataField> inheritedMetadataFields = null;
			try {
				inheritedMetadataFields = ContainerTypeAdminServices.getInstance().getInheritedMetadataFieldsForFieldId(
						new TeamsIdentifier(fieldId), session);
			} catch (BaseTeamsException bte) {
				if (session.isSystemAdministrator() == false) {
					log.error("Error while retrieving inherited Metadata Fields using fieldId " + fieldId + ". User ["
							+ session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
				} else {
					log.error("Error while retrieving inherited Metadata Fields using fieldId " + fieldId
							+ ", which might not be existed in the system.");
				}
			}
			if (inheritedMetadataFields != null && inheritedMetadataFields.size() > 0) {
				metaResponse.setResponseObject(getInheritedMetadataFieldsResult(inheritedMetadataFields));
			} else {
				List<SearchConfiguration> searchConfigurations = null;
				List<Search> searches = null;
				List<Search> searchesUserSupplied = null;
				try {
					searchConfigurations = AssetSearchServices.getInstance().retrieveSearchConfigurationListByFieldId(
							new TeamsIdentifier(fieldId), false, session);
					searches = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(new TeamsIdentifier(fieldId),
							"fixed", false, session);
					searchesUserSupplied = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(
							new TeamsIdentifier(fieldId), "user", false, session);
				} catch (BaseTeamsException bte) {
					if (session.isSystemAdministrator() == false) {
						log.error("Error while retrieving Advanced or Saved Searches using fieldId " + fieldId + ". User ["
								+ session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
					} else {
						log.error("Error while retrieving Advanced or Saved Searches using fieldId " + fieldId
								+ ", which might not be existed in the system.");
					}
				}
				metaResponse.setResponseObject(getSearchResult(searches, searchConfigurations, searchesUserSupplied));
			}
		} else if ("tabularFieldGroupDeletable".equals(serviceMethod)) {
			// Finds the tabular group among the current configuration's tables by exact id string,
			// then checks its fields one by one and stops at the first field that any search uses.
			// The payload is therefore '', 'FIXED' or 'USERSUPPLIED' describing that first field
			// only; a null group id or an unmatched id gives ''.
			String tabularFieldGroupId = request.getParameter("tabularFieldGroupId");
			MetadataTable[] metadataTables = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, false)
					.getAllMetadataTables();

			StringBuffer listOfIds = new StringBuffer();
			if (tabularFieldGroupId != null) {
				MetadataTable metadataTableExisted = null;
				// fetch metadata table id tabularFieldGroupId
				if (metadataTables != null && metadataTables.length > 0) {
					for (MetadataTable metadataTable : metadataTables) {
						// Null slots in the table array are skipped and the first table with a
						// matching id wins.
						if (metadataTable != null && metadataTable.getId().asString().equals(tabularFieldGroupId)) {
							metadataTableExisted = metadataTable;
							break;
						}
					}
				}
				if (metadataTableExisted != null) {
					MetadataField[] fields = metadataTableExisted.getAllMetadataFields();
					for (MetadataField field : fields) {
						List<SearchConfiguration> searchConfigurations = null;
						List<Search> searches = null;
						List<Search> searchesUserSupplied = null;
						if (field != null) {
							try {
								searchConfigurations = AssetSearchServices.getInstance().retrieveSearchConfigurationListByFieldId(
										field.getId(), false, session);
								searches = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(field.getId(),
										"fixed", false, session);
								searchesUserSupplied = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(
										field.getId(), "user", false, session);
							} catch (BaseTeamsException bte) {
								if (session.isSystemAdministrator() == false) {
									log.error("Error while retrieving Advanced or Saved Searches using tabularFieldGroupId "
											+ tabularFieldGroupId + ". User [" + session.getLoginName() + "] is not authorized for this operation "
											+ "as user is not System Administrator.");
								} else {
									log.error("Error while retrieving Advanced or Saved Searches using tabularFieldGroupId "
											+ tabularFieldGroupId + ", which might not be existed in the system.");
								}
								// A lookup failure ends the scan for the whole group; because a
								// matching field would already have ended the loop, the answer in
								// that case is empty.
								break;
							}
							// Appended only when at least one list is non-empty and followed by
							// break, so listOfIds ends up holding at most one marker.
							if ((searches != null && searches.size() > 0)
							  || (searchConfigurations != null && searchConfigurations.size() > 0)
							  || (searchesUserSupplied != null && searchesUserSupplied.size() > 0)) {
								listOfIds.append(getSearchResult(searches, searchConfigurations, searchesUserSupplied));
								break;
							}
						}
					}
				}
			}
			metaResponse.setResponseObject(listOfIds.toString());
		} else if ("loadDomainValues".equals(serviceMethod)) {
			List<DomainValue> domainValues;
			String domainId = request.getParameter("domainId");
			// A non-empty domainId is first looked up as a stored lookup domain; if one exists its
			// values come from that domain. Otherwise the values are read directly using the
			// tableName, joinColumnName and displayColumnName parameters, which only this fallback
			// reads. An empty domainId sets no payload.
			if (!domainId.isEmpty()) {
				LookupDomain lookupDomain = MetadataAdminServices.getInstance().retrieveLookupDomainById(new TeamsIdentifier(domainId), session);
				if (lookupDomain != null) {
					domainValues = MetadataAdminServices.getInstance().retrieveAllDomainValuesForDomain(new TeamsIdentifier(domainId), session);
					DomainValueList domainValue = new DomainValueList();
					domainValue.setdomainValues(domainValues);
					metaResponse.setResponseObject(domainValue);
				}
				else {
					String tableName = request.getParameter("tableName");
					String joinColumnName = request.getParameter("joinColumnName");
					String displayColumnName = request.getParameter("displayColumnName");
					domainValues = MetadataAdminServices.getInstance().loadDomainValues(tableName, joinColumnName, displayColumnName, session);
					DomainValueList domainValue = new DomainValueList();
					domainValue.setdomainValues(domainValues);
					metaResponse.setResponseObject(domainValue);
				}
			}
			
		} else if ("applyMetadataConfiguration".equals(serviceMethod)) {
			// Applies a configuration in fixed steps: deserialize, save lookup queries, XSS-clean,
			// restore queries, unwrap ids and prompts, apply while the server is locked, then sort
			// the returned messages by severity into a MetadataValidationData payload.
			JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeString(xmlMetadataConfiguration,
					MetadataConfiguration.class);
			MetadataConfiguration metadataConfiguration = (MetadataConfiguration) jaxbElement.getValue();
			// Saved by domain id before cleaning so that each domain's query text reaches the
			// service exactly as submitted, whatever the cleaner does to the other strings in the
			// configuration. With duplicate domain ids the last query seen is kept.
			Map<TeamsIdentifier, String> domainQueryMap = new HashMap <TeamsIdentifier, String>();
			LookupDomain[] lookupDomains = metadataConfiguration.getLookupDomains();
			if (lookupDomains != null) {
				for (LookupDomain lookupDomain : lookupDomains) {
					if (lookupDomain != null) {
						TeamsIdentifier domainId = lookupDomain.getDomainId();
						String query = lookupDomain.getQuery();
						domainQueryMap.put(domainId, query);
					}
				}
			}
			// clean the configuration, then restore the original lookup domain queries
			String xssConfigFile  = getServletContext().getRealPath("/WEB-INF/xss-config.xml");		
			ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
			objectXSSCleaner.cleanObject(metadataConfiguration);
			lookupDomains = metadataConfiguration.getLookupDomains();
			if (lookupDomains != null) {
				for (LookupDomain lookupDomain : lookupDomains) {
					if (lookupDomain != null) {
						TeamsIdentifier domainId = lookupDomain.getDomainId();
						// Matching uses TeamsIdentifier equality; if a domain id no longer matches
						// a saved key, get returns null and that domain's query is set to null.
						String query = domainQueryMap.get(domainId);
						lookupDomain.setQuery(query);
					}
				}
			}
			// strip the first and last character of each field id
			MetadataField[] fields = metadataConfiguration.getAllScalarMetadataFields();

			// Unwrapping runs after cleaning, so the cleaner sees the wrapped ids and prompts.
			for (MetadataField field : fields) {
				String fieldId = field.getId().asString();
				fieldId = fieldId.substring(1, fieldId.length() - 1);
				field.setId(new TeamsIdentifier(fieldId));

				// likewise strip the prompt string
				String fieldPrompt = field.getPrompt();
				fieldPrompt = fieldPrompt.substring(1, (fieldPrompt.length() - 1));
				field.setPrompt(fieldPrompt);
			}

			MetadataCategoryFieldMap[] metadataCategoryFieldMap = metadataConfiguration.getMetadataCategoryFieldMap();
			if (metadataCategoryFieldMap != null) {
				for (MetadataCategoryFieldMap fieldGroupToFieldMap : metadataCategoryFieldMap) {
					String fieldId = fieldGroupToFieldMap.getFieldId();
					fieldId = fieldId.substring(1, fieldId.length() - 1);
					fieldGroupToFieldMap.setFieldId(fieldId);
				}
			}

			// Lock the OTMM Server
			SystemServices.getInstance().lockOTMMServer(session);
			// Locking happens before this try, so a failed lock leaves nothing to unlock. Once
			// locked, the finally releases the lock whether apply returns or throws, and a
			// BaseTeamsException from apply still reaches executeRequest after the unlock.
			List<MetadataValidationMessage> applyMessages;
			try {
				applyMessages = MetadataAdminServices.getInstance().applyMetadataConfiguration(metadataConfiguration, session);
			} finally {
				// Ensure that the OTMM server is unlocked at the end
				SystemServices.getInstance().unLockOTMMServer(session);
			}
			
			List<ValidationData> errors = new ArrayList<ValidationData>();
			List<ValidationData> infos = new ArrayList<ValidationData>();
			List<ValidationData> warnings = new ArrayList<ValidationData>();
			
			
			// Each message goes into exactly one list by severity, keeping the service's order
			// within each list; messages with any other severity are not reported.
			for (MetadataValidationMessage validationMessage : applyMessages) {
				if (validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.ERROR)) {
					ValidationData error = createValidationData(validationMessage);
					errors.add(error);
				} else if (validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.WARNING)) {
					ValidationData warning = createValidationData(validationMessage);
					warnings.add(warning);
				} else if (validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.INFO)) {
					ValidationData info = createValidationData(validationMessage);
					infos.add(info);
				}
			}
			
			MetadataValidationData validationData = new MetadataValidationData();
			validationData.setErrors(errors);
			validationData.setWarnings(warnings);
			validationData.setInfo(infos);
			metaResponse.setResponseObject(validationData);
		} else if ("validateMetadataConfiguration".equals(serviceMethod)) {
			// Same deserialization and unwrapping as applyMetadataConfiguration, but without XSS
			// cleaning, query restoration or the server lock; the configuration is only validated
			// and the messages are returned in the same three-list form.
			JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeString(xmlMetadataConfiguration,
					MetadataConfiguration.class);
			MetadataConfiguration metadataConfiguration = (MetadataConfiguration) jaxbElement.getValue();

			// strip the first and last character of each field id
			MetadataField[] fields = metadataConfiguration.getAllScalarMetadataFields();
			for (MetadataField field : fields) {
				String fieldId = field.getId().asString();
				fieldId = fieldId.substring(1, fieldId.length() - 1);
				field.setId(new TeamsIdentifier(fieldId));

				// likewise strip the prompt string
				String fieldPrompt = field.getPrompt();
				fieldPrompt = fieldPrompt.substring(1, (fieldPrompt.length() - 1));
				field.setPrompt(fieldPrompt);
			}

			MetadataCategoryFieldMap[] metadataCategoryFieldMap = metadataConfiguration.getMetadataCategoryFieldMap();
			if (metadataCategoryFieldMap != null) {
				for (MetadataCategoryFieldMap fieldGroupToFieldMap : metadataCategoryFieldMap) {
					String fieldId = fieldGroupToFieldMap.getFieldId();
					fieldId = fieldId.substring(1, fieldId.length() - 1);
					fieldGroupToFieldMap.setFieldId(fieldId);
				}
			}

			List<MetadataValidationMessage> messages = MetadataAdminServices.getInstance().validateMetadataConfiguration(
					metadataConfiguration, session);
			
			List<ValidationData> errors = new ArrayList<ValidationData>();
			List<ValidationData> warnings = new ArrayList<ValidationData>();
			List<ValidationData> info = new ArrayList<ValidationData>();
			
			for (MetadataValidationMessage validationMessage : messages) {
				if (validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.ERROR)) {
					ValidationData error = createValidationData(validationMessage);
					errors.add(error);
				} else if (validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.WARNING)) {
					ValidationData warning = createValidationData(validationMessage);
					warnings.add(warning);
				} else if (validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.INFO)) {
					ValidationData information = createValidationData(validationMessage);
					info.add(information);
				}
			}
			
			MetadataValidationData validationData = new MetadataValidationData();
			validationData.setErrors(errors);
			validationData.setWarnings(warnings);
			validationData.setInfo(info);
			metaResponse.setResponseObject(validationData);
		} else if ("retrieveDatabaseTables".equals(serviceMethod)) {
			// Gathers four kinds of editable tables into one CustomTableConfiguration and also
			// issues a nonce, as retrieveMetadataConfiguration does.
			List<DatabaseTable> metadataTables = MetadataAdminServices.getInstance().retrieveEditableMetadataTables(session);
			List<LookupTable> lookupTables = MetadataAdminServices.getInstance().retrieveEditableLookupDomainTables(session);
			List<LookupDomain> lookupDomains = MetadataAdminServices.getInstance().retrieveEditableLookupDomains(true, session);
			List<CascadingLookupTable> cascadingTable = MetadataAdminServices.getInstance().retrieveEditableCascadingDomainTable(
					session);
			CustomTableConfiguration tableData = new CustomTableConfiguration();
			tableData.setMetadataTables(metadataTables);
			tableData.setLookupTables(lookupTables);
			tableData.setLookupDomains(lookupDomains);
			tableData.setCascadingMappingTables(cascadingTable);
			HttpSession httpSession = request.getSession();

			String uniqueID = NonceManager.getInstance().createNonce(Long.toString(session.getId()), httpSession);
			metaResponse.setOtmmNonce(uniqueID);
			metaResponse.setResponseObject(tableData);
		} else if ("retrieveAvailableMetadataLocales".equals(serviceMethod)) {
			List<MetadataLocale> availableList = MetadataAdminServices.getInstance().getAvailableMetadataLocales(session);
			LocaleConfiguration localeData = new LocaleConfiguration();
			localeData.setLocale(availableList);
			HttpSession httpSession = request.getSession();

			String uniqueID = NonceManager.getInstance().createNonce(Long.toString(session.getId()), httpSession);
			metaResponse.setOtmmNonce(uniqueID);
			metaResponse.setResponseObject(localeData);
		} else if ("retrieveMetadataLocales".equals(serviceMethod)) {
			// Unlike retrieveAvailableMetadataLocales, this branch issues no nonce; both wrap
			// their list in a LocaleConfiguration.
			List<MetadataLocale> locale = MetadataAdminServices.getInstance().retrieveMetadataLocales(session);
			LocaleConfiguration localeData = new LocaleConfiguration();
			localeData.setLocale(locale);
			metaResponse.setResponseObject(localeData);
		} else if ("updateMetadataLocales".equals(serviceMethod)) {
			String localesTableXML = null;
			// The branches from here to deleteCascadingDomainTable act only when their parameter
			// is present; a missing parameter is a silent no-op that still reports success. The
			// branches that carry objects deserialize the XML into the named JAXB type and clean
			// it before the service call.
			if (request.getParameter("metadataLocaleList") != null) {
				localesTableXML = request.getParameter("metadataLocaleList");
				JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeString(localesTableXML,
						MetadataLocaleList.class);
				MetadataLocaleList metadataLocaleList = (MetadataLocaleList) jaxbElement.getValue();
				// Clean object before saving it.
				String xssConfigFile  = getServletContext().getRealPath("/WEB-INF/xss-config.xml");		
				ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
				objectXSSCleaner.cleanObject(metadataLocaleList);
				List<MetadataLocale> metadataLocales = metadataLocaleList.getLocale();
				MetadataAdminServices.getInstance().updateMetadataLocales(metadataLocales, session);
			}

		} else if ("createMetadataDatabaseTable".equals(serviceMethod)) {
			String databaseTableXML = null;
			if (request.getParameter("databaseTable") != null) {
				databaseTableXML = request.getParameter("databaseTable");
				JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeString(databaseTableXML,
						DatabaseTable.class);
				DatabaseTable databaseTable = (DatabaseTable) jaxbElement.getValue();
				// Clean object before saving it.
				String xssConfigFile  = getServletContext().getRealPath("/WEB-INF/xss-config.xml");				
				ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
				objectXSSCleaner.cleanObject(databaseTable);
				MetadataAdminServices.getInstance().createMetadataDatabaseTable(databaseTable, session);
			}
		} else if ("createLookupDatabaseTable".equals(serviceMethod)) {
			String databaseTableXML = null;
			if (request.getParameter("databaseTable") != null) {
				databaseTableXML = request.getParameter("databaseTable");
				JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeString(databaseTableXML,
						DatabaseTable.class);
				DatabaseTable databaseTable = (DatabaseTable) jaxbElement.getValue();
				// Clean object before saving it.
				String xssConfigFile  = getServletContext().getRealPath("/WEB-INF/xss-config.xml");			
				ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
				objectXSSCleaner.cleanObject(databaseTable);
				// Differs from createMetadataDatabaseTable only in the service method called; both
				// take the same databaseTable parameter and type.
				MetadataAdminServices.getInstance().createLookupDatabaseTable(databaseTable, session);
			}
		} else if ("updateDatabaseTable".equals(serviceMethod)) {
			String databaseTableXML = null;
			if (request.getParameter("databaseTable") != null) {
				databaseTableXML = request.getParameter("databaseTable");
				JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeString(databaseTableXML,
						DatabaseTable.class);
				DatabaseTable databaseTable = (DatabaseTable) jaxbElement.getValue();
				// Clean object before saving it.
				String xssConfigFile  = getServletContext().getRealPath("/WEB-INF/xss-config.xml");		
				ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
				objectXSSCleaner.cleanObject(databaseTable);
				MetadataAdminServices.getInstance().updateDatabaseTable(databaseTable, session);
			}
		} else if ("deleteMetadataDatabaseTable".equals(serviceMethod)) {
			// Deletion takes only a table name, so there is no object to deserialize or clean.
			if (request.getParameter("databaseTableName") != null) {
				String databaseTableName = request.getParameter("databaseTableName");
				MetadataAdminServices.getInstance().deleteMetadataDatabaseTable(databaseTableName, session);
			}
		} else if ("deleteLookupDatabaseTable".equals(serviceMethod)) {
			if (request.getParameter("databaseTableName") != null) {
				String databaseTableName = request.getParameter("databaseTableName");
				MetadataAdminServices.getInstance().deleteLookupDatabaseTable(databaseTableName, session);
			}
		} else if ("updateLookupTableValues".equals(serviceMethod)) {
			String tableXML = null;
			if (request.getParameter("lookupTable") != null) {
				tableXML = request.getParameter("lookupTable");
				JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeString(tableXML, LookupTable.class);
				LookupTable lookupTable = (LookupTable) jaxbElement.getValue();
				// Clean object before saving it.
				String xssConfigFile  = getServletContext().getRealPath("/WEB-INF/xss-config.xml");				
				ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
				objectXSSCleaner.cleanObject(lookupTable);
				MetadataAdminServices.getInstance().updateLookupTableValues(lookupTable, session);
			}
		} else if ("createCascadingDomainTable".equals(serviceMethod)) {
			String databaseTableXML = null;
			String lookupTableXML = null;
			// Both parameters are required; if either is missing nothing is created. One cleaner
			// instance serves both deserialized objects.
			if (request.getParameter("databaseTable") != null
			  && request.getParameter("lookupTable") != null) {
				new JAXBSerializer();
				databaseTableXML = request.getParameter("databaseTable");
				DatabaseTable databaseTable = (DatabaseTable) ((JAXBElement) JaxbSerializationUtil.deserializeString(databaseTableXML,
						DatabaseTable.class)).getValue();
				// Clean object before saving it.
				String xssConfigFile  = getServletContext().getRealPath("/WEB-INF/xss-config.xml");				
				ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
				objectXSSCleaner.cleanObject(databaseTable);
				
				lookupTableXML = request.getParameter("lookupTable");
				CascadingLookupTable lookupTable = (CascadingLookupTable) ((JAXBElement) JaxbSerializationUtil.deserializeString(lookupTableXML,
						CascadingLookupTable.class)).getValue();
				// Clean object before saving it.
				objectXSSCleaner.cleanObject(lookupTable);
				// Only the map's values are passed on, in the order its keySet iterates; the
				// integer keys themselves are not sent to the service.
				Map<Integer, CascadingElement> lookupTableMap = lookupTable.getElements();
				List<CascadingElement> elements = new ArrayList<CascadingElement>();
				for (Integer integer : lookupTableMap.keySet()) {
					int i = integer;
					elements.add(lookupTableMap.get(i));
				}
				// if table is created successfully, then only add the elements
				MetadataAdminServices.getInstance().createCascadingDatabaseTable(databaseTable, session);
				MetadataAdminServices.getInstance().createCascadingTableElements(databaseTable, elements, session);
			}
		} else if ("updateCascadingDomainTable".equals(serviceMethod)) {
			String lookupTableXML = null;
			// An update sends only the cascading lookup table; no database table definition is
			// read here.
			if (request.getParameter("lookupTable") != null) {
				lookupTableXML = request.getParameter("lookupTable");
				CascadingLookupTable lookupTable = (CascadingLookupTable) ((JAXBElement) JaxbSerializationUtil.deserializeString(lookupTableXML,
						CascadingLookupTable.class)).getValue();
				// Clean object before saving it.
				String xssConfigFile  = getServletContext().getRealPath("/WEB-INF/xss-config.xml");				
				ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
				objectXSSCleaner.cleanObject(lookupTable);
				MetadataAdminServices.getInstance().updateCascadingDomainTableValues(lookupTable, session);
			}
		} else if ("deleteCascadingDomainTable".equals(serviceMethod)) {
			String tableName = null;
			// Unlike the other delete branches, this one reads the tableName parameter rather than
			// databaseTableName.
			if (request.getParameter("tableName") != null) {
				tableName = request.getParameter("tableName");
				MetadataAdminServices.getInstance().deleteCascadingDatabaseTable(tableName, session);
			}
		}		
		
		else if ("keepAlive".equals(serviceMethod)) {
			// keepAlive only logs; the response still carries the session id set at the top and
			// reports success.
			log.info("Keep Alive Called");
			return;
		}

	}

	/**
	 * Converts a service message into its transport form. Severity becomes the upper-case name of
	 * one of the three known levels and is left unset otherwise; the id gets the 'ELDANEX-'
	 * prefix, so id 42 becomes 'ELDANEX-42'; the description is the message's formatted text.
	 */
	private ValidationData createValidationData(MetadataValidationMessage validationMessage) {
		ValidationData validationData = new ValidationData();
		if (validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.ERROR)) {
			validationData.setSeverity("ERROR");
		} else if (validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.WARNING)) {
			validationData.setSeverity("WARNING");
		} else if (validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.INFO)) {
			validationData.setSeverity("INFO");
		}
		validationData.setId("ELDANEX-" + String.valueOf(validationMessage.getId()));
		validationData.setDescription(validationMessage.getFormattedDescription());
		return validationData;
	}

	/**
	 * Calls the appropriate method on the MetadataServices business service.
	 * 
	 * @param serviceMethod
	 *          the name of the method on the business service to be called
	 * @param session
	 *          the security session of the caller
	 * @param metaResponse
	 *          the response object in which to place the response of the
	 *          business service call
	 * @throws BaseTeamsException
	 */
	private void callMetadataServices(String serviceMethod, SecuritySession session, MetadataAdminResponse metaResponse)
	  throws BaseTeamsException {
		// Only retrieveAllModels is recognized; the models go into a new MetadataConfiguration
		// with only its models set. Any other method name leaves the response unchanged and
		// successful.
		if ("retrieveAllModels".equals(serviceMethod)) {
			MetadataModel[] models = MetadataServices.getInstance().retrieveAllModels(session);
			MetadataConfiguration config = new MetadataConfiguration();
			config.setModels(models);
			metaResponse.setResponseObject(config);
		}
	}

  /**
   * GET is handled exactly as POST, so the service and method names may arrive in the query
   * string; the HTTP method has no effect on which service runs.
   */
  @Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * Returns one marker by priority: 'FIXED' if there is any non-null fixed saved search or any
	 * non-null search configuration, else 'USERSUPPLIED' if there is any non-null user-supplied
	 * search, else ''. Null lists and null entries count as empty. Example: no fixed searches, no
	 * configurations and one user search give 'USERSUPPLIED'; adding one configuration changes the
	 * result to 'FIXED'.
	 */
	private String getSearchResult(List<Search> searchesFixed, List<SearchConfiguration> searchesConfs,
	  List<Search> searchesUserSupplied) {
		if (searchesFixed != null) {
			for (Search s : searchesFixed) {
				if (s != null) {
					return "FIXED";
				}
			}
		}
		if (searchesConfs != null) {
			for (SearchConfiguration s : searchesConfs) {
				if (s != null) {
					return "FIXED";
				}
			}
		}
		if (searchesUserSupplied != null) {
			for (Search s : searchesUserSupplied) {
				if (s != null) {
					return "USERSUPPLIED";
				}
			}
		}
		return "";
	}

	/**
	 * Builds a CDATA-wrapped fragment listing each non-null entry's model id and container type
	 * id, each list joined with ', ' in input order, duplicates kept. Example: entries (M1, C1)
	 * and (M2, C2) give '<![CDATA[ <object><modelIds>M1, M2</modelIds><containerTypeIds>C1,
	 * C2</containerTypeIds></object> ]]>'. With no non-null entries the result is ''.
	 */
	private String getInheritedMetadataFieldsResult(List<InheritedMetadataField> inheritedMetadataFields) {
		String modelId, containerTypeId;
		StringBuilder result = new StringBuilder();
		StringBuilder modelIds = new StringBuilder();
		StringBuilder containerTypeIds = new StringBuilder();
		for (InheritedMetadataField inheritedMetadataField : inheritedMetadataFields) {
			if (inheritedMetadataField != null) {
				modelId = inheritedMetadataField.getModelCategoryMapId().getModelId() + ", ";
				modelIds.append(modelId);
				containerTypeId = inheritedMetadataField.getContainerTypeId().asString() + ", ";
				containerTypeIds.append(containerTypeId);
			}
		}
		int modelsLength = modelIds.length();
		int containerTypesLength = containerTypeIds.length();
		// Every append adds at least the two-character ', ' suffix, so a length above one means
		// something was appended, and deleting the last two characters drops the trailing
		// separator. Both builders grow together, so checking one length is enough.
		if (modelsLength > 1) {
			result.append("<![CDATA[ <object>");
			result.append("<modelIds>" + modelIds.delete((modelsLength - 2), modelsLength).toString() + "</modelIds>");
			result.append("<containerTypeIds>"
			  + containerTypeIds.delete((containerTypesLength - 2), containerTypesLength).toString() + "</containerTypeIds>");
			result.append("</object> ]]>");
		}
		return result.toString();
	}

	/**
	 * Joins the non-null ids with ', ' using each id's string form, so [A, null, B] gives 'A, B';
	 * an empty or all-null list gives ''.
	 */
	private String getContainerTypeIds(List<TeamsIdentifier> containerTypeIds) {
		StringBuilder appender = new StringBuilder();
		for (TeamsIdentifier conainerTypeId : containerTypeIds) {
			if (conainerTypeId != null) {
				appender.append(conainerTypeId + ", ");
			}
		}
		int len = appender.length();
		// Any appended entry adds ', ', so a length above one guarantees there is a trailing
		// separator to cut off.
		if (len > 1) {
			String str = appender.delete((len - 2), len).toString();
			return str;
		}
		return "";
	}
}

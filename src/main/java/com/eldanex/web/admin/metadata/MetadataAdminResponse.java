package com.eldanex.web.admin.metadata;

import com.eldanex.metadata.DomainValueList;
import com.eldanex.metadata.admin.CustomTableConfiguration;
import com.eldanex.metadata.admin.LocaleConfiguration;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.MetadataReferenceData;
import com.eldanex.metadata.admin.MetadataValidationData;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The answer of MetadataAdminServlet to the editors: whether the call succeeded, its error message,
 * the HTTP session id, a fresh nonce for the next changing call and the object the service returned.
 */
@XmlRootElement
@XmlSeeAlso({ MetadataConfiguration.class, MetadataReferenceData.class, DomainValueList.class, MetadataValidationData.class,
		CustomTableConfiguration.class, LocaleConfiguration.class })
public class MetadataAdminResponse {

	private boolean successful;
	private String errorMessage;
	private String sessionId;
	private String otmmNonce;
	private Object responseObject;
	private boolean onlySerializeResponseObject;

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getOtmmNonce() {
		return otmmNonce;
	}

	public void setOtmmNonce(String otmmNonce) {
		this.otmmNonce = otmmNonce;
	}

	public Object getResponseObject() {
		return responseObject;
	}

	public void setResponseObject(Object responseObject) {
		this.responseObject = responseObject;
	}

	/** True when only the response object is written (the export file). */
	@XmlTransient
	public boolean isOnlySerializeResponseObject() {
		return onlySerializeResponseObject;
	}

	public void setOnlySerializeResponseObject(boolean onlySerializeResponseObject) {
		this.onlySerializeResponseObject = onlySerializeResponseObject;
	}
}

package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;
import java.io.Serializable;

/** Stand-in for the backend server: one element (column) of a cascading mapping table and the lookup domain its values come from. */
public class CascadingElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private CascadingTableElementId id;
	private TeamsIdentifier domainId;
	private String prompt;

	public CascadingTableElementId getId() {
		return id;
	}

	public void setId(CascadingTableElementId id) {
		this.id = id;
	}

	public TeamsIdentifier getDomainId() {
		return domainId;
	}

	public void setDomainId(TeamsIdentifier domainId) {
		this.domainId = domainId;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
}

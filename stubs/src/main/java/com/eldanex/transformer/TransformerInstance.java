package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;
import java.io.Serializable;
import java.util.List;

/** Stand-in for the backend server: a configured instance of a transformer with its argument values. */
public class TransformerInstance implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier id;
	private TeamsIdentifier transformerId;
	private String name;
	private String description;
	private List<TransformerInstanceValue> attributeValues;
	private boolean downloadable;
	private boolean schedulable;
	private String restriction;

	public TeamsIdentifier getId() {
		return id;
	}

	public void setId(TeamsIdentifier id) {
		this.id = id;
	}

	public TeamsIdentifier getTransformerId() {
		return transformerId;
	}

	public void setTransformerId(TeamsIdentifier transformerId) {
		this.transformerId = transformerId;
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

	public List<TransformerInstanceValue> getAttributeValues() {
		return attributeValues;
	}

	public void setAttributeValues(List<TransformerInstanceValue> attributeValues) {
		this.attributeValues = attributeValues;
	}

	public boolean isDownloadable() {
		return downloadable;
	}

	public void setDownloadable(boolean downloadable) {
		this.downloadable = downloadable;
	}

	public boolean isSchedulable() {
		return schedulable;
	}

	public void setSchedulable(boolean schedulable) {
		this.schedulable = schedulable;
	}

	public String getRestriction() {
		return restriction;
	}

	public void setRestriction(String restriction) {
		this.restriction = restriction;
	}
}

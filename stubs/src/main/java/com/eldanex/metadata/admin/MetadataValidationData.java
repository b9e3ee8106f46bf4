package com.eldanex.metadata.admin;

import java.util.List;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the backend server: the validation messages of a metadata configuration, by severity. */
@XmlRootElement
public class MetadataValidationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ValidationData> errors;
	private List<ValidationData> warnings;
	private List<ValidationData> info;

	public List<ValidationData> getErrors() {
		return errors;
	}

	public void setErrors(List<ValidationData> errors) {
		this.errors = errors;
	}

	public List<ValidationData> getWarnings() {
		return warnings;
	}

	public void setWarnings(List<ValidationData> warnings) {
		this.warnings = warnings;
	}

	public List<ValidationData> getInfo() {
		return info;
	}

	public void setInfo(List<ValidationData> info) {
		this.info = info;
	}
}

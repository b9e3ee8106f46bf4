package com.eldanex.metadata;

import java.util.List;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the backend server: the values of a lookup domain, as the metadata editor loads them. */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainValueList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DomainValue> domainValues;

	public List<DomainValue> getDomainValues() {
		return domainValues;
	}


	/** The name the metadata editor servlet calls. */
	public void setdomainValues(List<DomainValue> domainValues) {
		this.domainValues = domainValues;
	}
}

/*
 * JAXB root holding a job id and named configurations; each becomes a configuration element, name
 * as attribute, XML as text content.
 */
package com.eldanex.admin.configurations;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * Stand-in for the backend server: exported admin configurations, each kind (a CONFIGURATIONS
 * name) with the XML of that configuration.
 */
@XmlRootElement
public class AdminConfigurations implements Serializable {

	private static final long serialVersionUID = 1L;

	private int jobID;
	private List<Configuration> configurations = new ArrayList<Configuration>();

	public static class Configuration implements Serializable {
		private static final long serialVersionUID = 1L;
		@XmlAttribute
		public String name;
		@XmlValue
		public String xml;
	}

	public int getJobID() {
		return jobID;
	}

	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	@XmlElement(name = "configuration")
	public List<Configuration> getConfigurations() {
		return configurations;
	}

	public void setConfigurations(List<Configuration> configurations) {
		this.configurations = configurations;
	}

	public void add(String name, String xml) {
		Configuration configuration = new Configuration();
		configuration.name = name;
		configuration.xml = xml;
		configurations.add(configuration);
	}
}

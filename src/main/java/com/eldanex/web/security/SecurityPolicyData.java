/*
 * Holds a security policy's id, name, description and administrators as plain bean properties for
 * the pages. SecurityPolicyHelper fills one from the server's policy and builds the policy it
 * sends from the name and description here.
 */
package com.eldanex.web.security;

import com.eldanex.user.TeamsUser;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** A security policy as the pages show and post it ("securityPolicyData.*"). */
public class SecurityPolicyData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	/**
	 * Starts as an empty immutable list, so the getter never returns null before a setter runs.
	 * Code that wants to add entries must first set a list of its own.
	 */
	private List<TeamsUser> administrators = Collections.emptyList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public List<TeamsUser> getAdministrators() {
		return administrators;
	}

	public void setAdministrators(List<TeamsUser> administrators) {
		this.administrators = administrators;
	}
}

/*
 * Carries one user group between the pages and UserGroupHelper: its id, name and description, its
 * place in the tree (path, parent id, parentage) and its directory group mapping. It also holds
 * its members, its administrators and its field restriction lists. UserGroupHelper fills these
 * when a group is read. When a group is created or saved, it reads back only the name, description
 * and mapping. The selectedfieldRestriction array holds the restriction ids the page posts, which
 * UserGroupHelper parses and sends as the group's restrictions.
 */
package com.eldanex.web.security;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.user.TeamsUser;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** A user group as the pages show and post it ("userGroupData.*"), with its members, administrators and field restrictions. */
public class UserGroupData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private String path;
	/**
	 * Kept as the server's identifier type, not a string; UserGroupHelper copies it from the group
	 * unchanged.
	 */
	private TeamsNumberIdentifier parentId;
	private String[] parentage;
	/**
	 * Stored as posted. UserGroupHelper trims it and turns a blank value into null before sending
	 * it to the server.
	 */
	private String otdsGroupMapping;
	/**
	 * The list fields start empty and immutable, so getters return an empty list rather than null
	 * until a setter replaces them. UserGroupHelper replaces users only when asked for members,
	 * and fieldRestriction only when asked for restrictions.
	 */
	private List<TeamsUser> users = Collections.emptyList();
	private List<TeamsUser> administrators = Collections.emptyList();
	private List<FieldRestriction> fieldRestriction = Collections.emptyList();
	private List<FieldRestriction> parentFieldRestrictions = Collections.emptyList();
	/**
	 * Restriction ids as posted strings. UserGroupHelper parses each one as a number, so one
	 * non-numeric entry makes the whole apply call throw BaseTeamsException.
	 */
	private String[] selectedfieldRestriction = new String[0];
	private String isFieldRestrcitionTab;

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

	/** The names from the root down to this group. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public TeamsNumberIdentifier getParentId() {
		return parentId;
	}

	public void setParentId(TeamsNumberIdentifier parentId) {
		this.parentId = parentId;
	}

	/** The ids from the root down to this group. */
	public String[] getParentage() {
		return parentage;
	}

	public void setParentage(String[] parentage) {
		this.parentage = parentage;
	}

	/** The external directory group ("group@partition") mapped to this group. */
	public String getOtdsGroupMapping() {
		return otdsGroupMapping;
	}

	public void setOtdsGroupMapping(String otdsGroupMapping) {
		this.otdsGroupMapping = otdsGroupMapping;
	}

	public List<TeamsUser> getUsers() {
		return users;
	}

	public void setUsers(List<TeamsUser> users) {
		this.users = users;
	}

	public List<TeamsUser> getAdministrators() {
		return administrators;
	}

	public void setAdministrators(List<TeamsUser> administrators) {
		this.administrators = administrators;
	}

	public List<FieldRestriction> getFieldRestriction() {
		return fieldRestriction;
	}

	public void setFieldRestriction(List<FieldRestriction> fieldRestriction) {
		this.fieldRestriction = fieldRestriction;
	}

	public List<FieldRestriction> getParentFieldRestrictions() {
		return parentFieldRestrictions;
	}

	public void setParentFieldRestrictions(List<FieldRestriction> parentFieldRestrictions) {
		this.parentFieldRestrictions = parentFieldRestrictions;
	}

	public String[] getSelectedfieldRestriction() {
		return selectedfieldRestriction;
	}

	public void setSelectedfieldRestriction(String[] selectedfieldRestriction) {
		this.selectedfieldRestriction = selectedfieldRestriction;
	}

	public String getIsFieldRestrcitionTab() {
		return isFieldRestrcitionTab;
	}

	public void setIsFieldRestrcitionTab(String isFieldRestrcitionTab) {
		this.isFieldRestrcitionTab = isFieldRestrcitionTab;
	}
}

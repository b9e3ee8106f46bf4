package com.eldanex.security;

/** Stand-in for the backend server: what a search for candidate administrators looks for. */
public class AdministratorCriteria extends UserCriteria {

	private static final long serialVersionUID = 1L;

	private Integer administratorType;

	public Integer getAdministratorType() {
		return administratorType;
	}

	public void setAdministratorType(Integer administratorType) {
		this.administratorType = administratorType;
	}
}

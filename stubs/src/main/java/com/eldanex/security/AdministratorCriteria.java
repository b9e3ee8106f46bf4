package com.eldanex.security;

/**
 * Stand-in for the backend server: a search of candidate administrators; type 1 asks for
 * security policy candidates, 2 for user group candidates.
 */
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

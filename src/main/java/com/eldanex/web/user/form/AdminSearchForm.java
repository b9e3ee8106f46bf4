/*
 * Adds an administrator type to the user search fields, and reset clears it along with the
 * inherited ones.
 */
package com.eldanex.web.user.form;

public class AdminSearchForm extends UserSearchForm
{
	
	String adminType;

	public String getAdminType() {
		return adminType;
	}

	public void setAdminType(String adminType) {
		this.adminType=adminType;
	}
	
	@Override
	public void reset() 
    {
	   super.reset();
	   adminType = null;
	}
	
}

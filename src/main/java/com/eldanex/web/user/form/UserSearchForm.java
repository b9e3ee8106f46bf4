/*
 * Holds the criteria and page data for a user search: names, IDs, department, role, a match
 * operator, lookup lists, and the results and selected IDs. The constructor fills in the operator
 * choices and their default. reset clears the criteria and lists and sets department and role to
 * "-1", a value UserHelper reads as no filter. isReset records that reset has run, and
 * SearchUsersAction.getModel uses it to reset only once.
 */
package com.eldanex.web.user.form;

import com.eldanex.web.struts.BaseActionForm;
import com.weldero.web.struts.LabelValueBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * <p>ActionForm for UserSearch.</p>
 * 
 *
 */
public class UserSearchForm extends BaseActionForm
{

  /**
   * One shared zero-length array, used by reset as the value for no selected user IDs.
   */
  private static final String[] EMPTY_ARRAY = new String[0];
  
  private String lastName;
  private String firstName;
  private String userId;
  private String loginName;
  private String department;
  private String userGroupId;
  private String role;
  private String operator;
  private String destinationUnitId;
  private String unit;
  private String applyURL;
  private String destinationFrame;
  
  private List operators;
  private List departments;
  private Map departmentLookup;
  private List roles;
  private Map roleLookup;
  private String searchFrom;
  private String userSelectionType;
 
  private String[] selectedUserIds;
  private List searchResults;
  
  /**
   * Stays false until reset first runs and never goes back to false in this class.
   */
  private boolean isReset = false;

  
  /**
   * Operator choices are set up only here and are not touched by reset, so they last for the whole
   * life of the form.
   */
  public UserSearchForm() {
	    ArrayList opts = new ArrayList();
	    
	    // Pairs "all" with "and" and "any" with "or". UserHelper.performUserSearch uses OR
	    // matching only for operator "or" and AND matching only for "and"; any other value leaves
	    // the criteria's own default in place.
	    opts.add(new LabelValueBean("all", "and"));
	    opts.add(new LabelValueBean("any", "or"));
	    
	    this.setOperators(opts);
	    // The default operator is "all"; reset does not change it.
	    setOperator("all");
	  }


  
  
  
  
  public String getLastName() {
      return lastName;
   }
   public void setLastName(String lastName) {
      this.lastName = lastName;
   }

   public String getFirstName() {
      return firstName;
   }
   public void setFirstName(String firstName) {
      this.firstName = firstName;
   }

   public String getUserId() {
      return userId;
   }
   public void setUserId(String userId) {
    this.userId = userId;
   }
   
   public String getDepartment() {
      return department;
   }
   public void setDepartment(String department) {
      this.department = department;
   }

      
   public String getUserGroupId() {
      return userGroupId;
   }
   public void setUserGroupId(String userGroupId) {
      this.userGroupId = userGroupId;
   }
   
   
   

   public String getLoginName() {
      return loginName;
   }
   public void setLoginName(String loginName) {
      this.loginName = loginName;
   }
   
   
   public String getUserSelectionType() {
     	return userSelectionType;
   }
     	
     
   public void setUserSelectionType(String userSelectionType) {
	  this.userSelectionType = userSelectionType;
   }
      

   public String getRole() {
      return role;
   }
   public void setRole(String role) {
      this.role = role;
   }

   public String getOperator() {
      return operator;
   }
   public void setOperator(String operator) {
      this.operator = operator;
   }

   public List getDepartments() {
      return departments;
   }
   public void setDepartments(List departments) {
      this.departments = departments;
   }

   public List getRoles() {
      return roles;
   }
   public void setRoles(List roles) {
      this.roles = roles;
   }

   public String[] getSelectedUserIds() {
      return selectedUserIds;
   }
   public void setSelectedUserIds(String[] selectedUserIds) {
      this.selectedUserIds = selectedUserIds;
   }
   public List getSearchResults() {
      return searchResults;
   }
   public void setSearchResults(List searchResults) {
      this.searchResults = searchResults;
   }
   
   
   
   public List getOperators() {
	    return operators;
	  }
	  public void setOperators(List operators) {
	    this.operators = operators;
	  }
	  
	  
	  public String getDestinationUnitId() {
	      return destinationUnitId;
	   }
	   public void setDestinationUnitId(String destinationUnitId) {
	      this.destinationUnitId = destinationUnitId;
	   }
	   
	   public Map getDepartmentLookup() {
		      return departmentLookup;
	   }
	
	   public void setDepartmentLookup(Map departmentLookup) {
		this.departmentLookup = departmentLookup;
	   }
	
	
	   public Map getRoleLookup() {
		   return roleLookup;
	   }
	
	   public void setRoleLookup(Map roleLookup) {
		   this.roleLookup = roleLookup;
	   }

	   public String getApplyURL() {
	      return applyURL;
	   }
	   public void setApplyURL(String applyURL) {
	      this.applyURL = applyURL;
	   }
	   
	   public String getDestinationFrame() {
	      return destinationFrame;
	   }
	   public void setDestinationFrame(String destinationFrame) {
	      this.destinationFrame = destinationFrame;
	   }
	   
	   
	   public String getUnit() {
		      return unit;
	   }
   public void setUnit(String unit) {
	      this.unit = unit;
   }
	   
	   public String getSearchFrom() {
		   return searchFrom;
	   }
		   
	   public void setSearchFrom(String searchFrom) {
		   this.searchFrom = searchFrom;
	   }

  /**
   * Lets callers skip a second reset, which would wipe lists and criteria filled in after the
   * first one.
   */
  public boolean isReset() {
    return isReset;
  }
   
  /**
   * Leaves operator, operators, unit, searchFrom and userSelectionType as they were.
   */
  public void reset() 
  {
    firstName = null;
    lastName = null;
    userId = null;
    loginName = null;
    userGroupId = null;
    // "-1" stands for no department or role filter; UserHelper compares against this exact string
    // before it parses the value as an identifier.
    department = "-1";
    role = "-1";
    // The shared immutable empty collections mean these must be replaced through their setters
    // before use, not added to.
    departments = Collections.EMPTY_LIST;
    roles = Collections.EMPTY_LIST;
    departmentLookup = Collections.EMPTY_MAP;
    roleLookup = Collections.EMPTY_MAP;
    selectedUserIds = UserSearchForm.EMPTY_ARRAY;
    searchResults = Collections.EMPTY_LIST;
    destinationFrame = null;
    destinationUnitId = null;
    applyURL = null;
    // Marks the form as reset so SearchUsersAction.getModel will not call reset again on this
    // instance.
    isReset = true;
  }



}

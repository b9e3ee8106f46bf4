/*
 * Form bean that carries the fields of one interval profile configuration between the request and
 * the view, using plain getter and setter pairs except for the locking session.
 */
package com.eldanex.web.intervalprofileconfiguration.form;

import com.eldanex.web.struts.BaseActionForm;

public class IntervalProfileConfigurationForm 
extends BaseActionForm
{
    private static final long serialVersionUID = 1L;
    /**
     * Every string field starts as null until its setter runs, so readers must handle unset
     * values.
     */
    private String _id = null;
	private String _name = null;
	private String _description = null;
	private String _intervalProfileType = null;
	private Long _lockingSession = null;
	private String _addFacetInterval = null;
	private String _evaluatedIntervalId = null;
	private boolean _isNew = false;

	
	public String getId() {
		return _id;
	}
	public void setId(String id) {
		this._id = id;
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		this._name = name;
	}
	public String getDescription() {
		return _description;
	}
	public void setDescription(String description) {
		this._description = description;
	}
	public String getIntervalProfileType() {
		return _intervalProfileType;
	}
	public void setIntervalProfileType(String intervalProfileType) {
		this._intervalProfileType = intervalProfileType;
	}
	
	
	/**
	 * Always returns null here, because the field is only assigned at its declaration and its
	 * setter discards the argument.
	 */
	public Long getLockingSession() {
	    return _lockingSession;
    }
	// The locking session is not taken over from the request.
	public void setLockingSession(Long _lockingSession) {
    }
	public String getAddFacetInterval() {
		return _addFacetInterval;
	}
	public void setAddFacetInterval(String addFacetInterval) {
		this._addFacetInterval = addFacetInterval;
	}
	public String getEvaluatedIntervalId() {
		return _evaluatedIntervalId;
	}
	public void setEvaluatedIntervalId(String intervalId) {
		this._evaluatedIntervalId = intervalId;
	}
	/**
	 * The getIsNew and setIsNew names make the bean property isNew, which defaults to false.
	 */
	public boolean getIsNew() {
		return _isNew;
	}
	public void setIsNew(boolean isNew) {
		this._isNew = isNew;
	}
}

/*
 * Struts form bean that moves one delivery schedule between the scheduled delivery pages and their
 * actions, alongside the full list for display. Every user field except the hierarchy flag is kept
 * as a posted string, and conversion and validation happen in the code that reads the form.
 * toString gives a one-line summary of the entered values.
 */
package com.eldanex.web.scheduledelivery.form;

import com.eldanex.web.struts.BaseActionForm;
import com.weldero.mediamanager.scheduler.DeliverySchedulerJob;

import java.util.Arrays;
import java.util.List;

/**
 * The scheduled delivery form: the list of deliveries and the fields of one: active "1"/"0", dates
 * as MM/dd/yyyy, time as HH:mm:ss, recurrence a RecurrenceType name with its daily value, week days
 * or day of month, whether only modified assets go ("true"/"false"), which sub folders go
 * ("ALL"/"IMMEDIATE") and whether the export keeps the folder hierarchy.
 */
public class ScheduledDeliveryDetailsForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * The list shown on the page; schedule below is the single job being edited, and the two are
	 * set independently.
	 */
	private List<DeliverySchedulerJob> schedules;
	private DeliverySchedulerJob schedule;
	private String name;
	private String active;
	private String startDate;
	private String startTime;
	private String endDate;
	private String recurrence;
	private String daily;
	private String[] weekDays;
	private String dayOfMonth;
	/**
	 * A String rather than a boolean, so an unset value stays null and is distinct from "false".
	 */
	private String deliveryModifiedAssets;
	/**
	 * Readers compare it as text; any value other than the two documented ones passes through this
	 * class unchecked.
	 */
	private String includeSubFolders;
	/**
	 * A primitive, so it is false until set.
	 */
	private boolean preserveExportHierarchy;

	public List<DeliverySchedulerJob> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<DeliverySchedulerJob> schedules) {
		this.schedules = schedules;
	}

	public DeliverySchedulerJob getSchedule() {
		return schedule;
	}

	public void setSchedule(DeliverySchedulerJob schedule) {
		this.schedule = schedule;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getRecurrence() {
		return recurrence;
	}

	public void setRecurrence(String recurrence) {
		this.recurrence = recurrence;
	}

	public String getDaily() {
		return daily;
	}

	public void setDaily(String daily) {
		this.daily = daily;
	}

	public String[] getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(String[] weekDays) {
		this.weekDays = weekDays;
	}

	public String getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String getDeliveryModifiedAssets() {
		return deliveryModifiedAssets;
	}

	public void setDeliveryModifiedAssets(String deliveryModifiedAssets) {
		this.deliveryModifiedAssets = deliveryModifiedAssets;
	}

	public String getIncludeSubFolders() {
		return includeSubFolders;
	}

	public void setIncludeSubFolders(String includeSubFolders) {
		this.includeSubFolders = includeSubFolders;
	}

	/**
	 * Uses the get prefix rather than is, which JavaBeans also allows for a primitive boolean; the
	 * property name stays preserveExportHierarchy.
	 */
	public boolean getPreserveExportHierarchy() {
		return preserveExportHierarchy;
	}

	public void setPreserveExportHierarchy(boolean preserveExportHierarchy) {
		this.preserveExportHierarchy = preserveExportHierarchy;
	}

	@Override
	public String toString() {
		// The recurrence parts are joined with no separators. For example, recurrence X, daily
		// null, weekDays {"2","4"} and dayOfMonth null give "recurrence=X null[2, 4]null".
		// Arrays.toString prints "null" for a null array.
		return "name=" + name + ", active=" + active + ", start=" + startDate + " " + startTime + ", end=" + endDate + ", recurrence="
				+ recurrence + " " + daily + Arrays.toString(weekDays) + dayOfMonth + ", modifiedOnly=" + deliveryModifiedAssets
				+ ", subFolders=" + includeSubFolders + ", preserveHierarchy=" + preserveExportHierarchy;
	}
}

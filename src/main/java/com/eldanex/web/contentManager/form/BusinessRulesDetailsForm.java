/*
 * Struts form bean that moves one storage move rule between the rule pages and their actions. It
 * also holds the lookup data the page needs: the rule list, the content managers and the saved
 * searches. Every user-entered field is kept as posted text. Parsing dates, times and ids, and
 * checking the active flag, is left to the code that reads the form, so malformed input reaches it
 * unchanged. Accessors only store and return references.
 */
package com.eldanex.web.contentManager.form;

import com.eldanex.content.ContentManagerInfo;
import com.eldanex.search.Search;
import com.eldanex.web.struts.BaseActionForm;
import com.weldero.mediamanager.scheduler.ContentMoveSchedulerJob;

import java.util.List;

/**
 * The business rule (storage move schedule) form: the list of rules, the content managers and
 * public saved searches to choose from, and the fields of one rule: destination content manager id,
 * saved search id, active "1"/"0", dates as MM/dd/yyyy, time as HH:mm:ss, recurrence a
 * RecurrenceType name with its daily value, week days or day of month.
 */
public class BusinessRulesDetailsForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * The full list shown on the page; schedule below is the single job being edited, and the two
	 * are set independently.
	 */
	private List<ContentMoveSchedulerJob> schedules;
	private ContentMoveSchedulerJob schedule;
	private List<ContentManagerInfo> contentManagerInfoList;
	private Search[] savedSearchList;
	/**
	 * The id is held as a string, and converting it to a number is left to the caller.
	 */
	private String contentManager;
	private String savedSearch;
	private String name;
	/**
	 * Stored as text, not as a boolean, so any value other than the two documented ones passes
	 * through unchecked.
	 */
	private String active;
	private String startDate;
	private String startTime;
	private String endDate;
	/**
	 * Only the part named by recurrence applies. The setters are independent, so changing
	 * recurrence does not clear daily, weekDays or dayOfMonth, and stale values can remain next to
	 * the new choice.
	 */
	private String recurrence;
	private String daily;
	/**
	 * Each checked day is one element, so ticking two boxes gives a two-element array; the field
	 * is null until set.
	 */
	private String[] weekDays;
	private String dayOfMonth;

	public List<ContentMoveSchedulerJob> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<ContentMoveSchedulerJob> schedules) {
		this.schedules = schedules;
	}

	public ContentMoveSchedulerJob getSchedule() {
		return schedule;
	}

	public void setSchedule(ContentMoveSchedulerJob schedule) {
		this.schedule = schedule;
	}

	public List<ContentManagerInfo> getContentManagerInfoList() {
		return contentManagerInfoList;
	}

	public void setContentManagerInfoList(List<ContentManagerInfo> contentManagerInfoList) {
		this.contentManagerInfoList = contentManagerInfoList;
	}

	public Search[] getSavedSearchList() {
		return savedSearchList;
	}

	public void setSavedSearchList(Search[] savedSearchList) {
		this.savedSearchList = savedSearchList;
	}

	public String getContentManager() {
		return contentManager;
	}

	public void setContentManager(String contentManager) {
		this.contentManager = contentManager;
	}

	public String getSavedSearch() {
		return savedSearch;
	}

	public void setSavedSearch(String savedSearch) {
		this.savedSearch = savedSearch;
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
}

/*
 * Struts form bean shared by the media analysis schedule pages and their actions. It holds lookup
 * data and a feature flag for display, plus the posted text of one schedule. Dates, times, the
 * active flag and the recurrence parts stay strings here, and parsing or checking them is left to
 * the code that reads the form. Accessors only store and return references.
 */
package com.eldanex.web.mediaanalysis.form;

import com.eldanex.search.Search;
import com.eldanex.web.struts.BaseActionForm;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;

import java.util.List;

/**
 * The media analysis schedule form: the enabled flag, the list of schedules, the public saved
 * searches to choose from, and the fields of one schedule (dates as MM/dd/yyyy, time as HH:mm:ss,
 * active "1"/"0", recurrence a RecurrenceType name with its daily, week days or day of month).
 */
public class MediaAnalysisDetailsForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive boolean, so it reads false until set, and an unset flag cannot be told from a
	 * disabled one.
	 */
	private boolean maEnabled;
	private Search[] savedSearchList;
	/**
	 * The whole list for the page; schedule below is the single job being edited and is set
	 * separately.
	 */
	private List<MediaAnalysisSchedulerJob> schedules;
	private MediaAnalysisSchedulerJob schedule;
	private String name;
	/**
	 * The chosen saved search id kept as text; nothing here checks that it is one of
	 * savedSearchList.
	 */
	private String savedSearch;
	private String active;
	private String startDate;
	private String startTime;
	private String endDate;
	/**
	 * Only the part named by recurrence applies. The other parts are not cleared when recurrence
	 * changes, so earlier values may still be present.
	 */
	private String recurrence;
	private String daily;
	private String dayOfMonth;
	/**
	 * One element per checked day; the field is null until set.
	 */
	private String[] weekDays;

	public boolean isMaEnabled() {
		return maEnabled;
	}

	public void setMaEnabled(boolean maEnabled) {
		this.maEnabled = maEnabled;
	}

	public Search[] getSavedSearchList() {
		return savedSearchList;
	}

	public void setSavedSearchList(Search[] savedSearchList) {
		this.savedSearchList = savedSearchList;
	}

	public List<MediaAnalysisSchedulerJob> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<MediaAnalysisSchedulerJob> schedules) {
		this.schedules = schedules;
	}

	public MediaAnalysisSchedulerJob getSchedule() {
		return schedule;
	}

	public void setSchedule(MediaAnalysisSchedulerJob schedule) {
		this.schedule = schedule;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSavedSearch() {
		return savedSearch;
	}

	public void setSavedSearch(String savedSearch) {
		this.savedSearch = savedSearch;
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

	public String getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String[] getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(String[] weekDays) {
		this.weekDays = weekDays;
	}
}

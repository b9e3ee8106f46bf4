package com.eldanex.search.intervalprofile.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.facet.FacetDateIntervalFieldRequest;
import com.eldanex.search.facet.FacetFieldRequest;
import com.eldanex.search.facet.FacetNumericIntervalFieldRequest;
import com.eldanex.search.intervalprofile.DateInterval;
import com.eldanex.search.intervalprofile.DateIntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalProfileConstants.PROFILE_TYPES;
import com.eldanex.search.intervalprofile.RelativeDateAdjustmentUnit;
import com.eldanex.search.intervalprofile.RelativeDateBaseUnit;
import com.eldanex.search.intervalprofile.RelativeDateIntervalValue;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the backend server: the interval facet profile service. Profiles live in the shared
 * store under the id the user gives them, each with a lock; it also evaluates date intervals.
 */
public class IntervalFacetProfileServices {

	private static final IntervalFacetProfileServices instance = new IntervalFacetProfileServices();

	private final Map<String, IntervalFacetProfile> profiles = Store.map("intervalProfiles");
	private final Map<String, String> locks = Store.map("intervalProfileLocks");

	public static IntervalFacetProfileServices getInstance() {
		return instance;
	}

	public List<IntervalFacetProfile> retrieveIntervalFacetProfileList(boolean withIntervals, PROFILE_TYPES type, SecuritySession session)
			throws BaseTeamsException {
		List<IntervalFacetProfile> list = new ArrayList<IntervalFacetProfile>();
		synchronized (profiles) {
			for (IntervalFacetProfile profile : profiles.values()) {
				if (type == PROFILE_TYPES.ALL || (type == PROFILE_TYPES.DATE) == (profile instanceof DateIntervalFacetProfile)) {
					list.add(SerializationUtils.clone(profile));
				}
			}
		}
		list.sort(Comparator.comparing(profile -> profile.getId().asString()));
		return list;
	}

	public IntervalFacetProfile retrieveIntervalFacetProfileById(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		IntervalFacetProfile profile = profiles.get(id.asString());
		if (profile == null) throw new BaseTeamsException("error.notfound", "Interval profile \"" + id + "\" does not exist");
		return SerializationUtils.clone(profile);
	}

	public List<RelativeDateBaseUnit> retrieveRelativeDateBaseUnitList(SecuritySession session) throws BaseTeamsException {
		return Arrays.asList(new RelativeDateBaseUnit("NOW", "Today"), new RelativeDateBaseUnit("WEEK", "Start of this week"),
				new RelativeDateBaseUnit("MONTH", "Start of this month"), new RelativeDateBaseUnit("YEAR", "Start of this year"));
	}

	public List<RelativeDateAdjustmentUnit> retrieveRelativeDateAdjustmentUnitList(SecuritySession session) throws BaseTeamsException {
		return Arrays.asList(new RelativeDateAdjustmentUnit("DAYS", "Days"), new RelativeDateAdjustmentUnit("WEEKS", "Weeks"),
				new RelativeDateAdjustmentUnit("MONTHS", "Months"), new RelativeDateAdjustmentUnit("YEARS", "Years"));
	}

	/** "MM/dd/yyyy (Fixed|Relative) to MM/dd/yyyy (Fixed|Relative)"; an end with neither is "Open". */
	public String evaluateDateInterval(DateInterval interval, SecuritySession session) throws BaseTeamsException {
		return evaluate(interval.getFixedStartDate(), interval.getRelativeStartDate()) + " to "
				+ evaluate(interval.getFixedEndDate(), interval.getRelativeEndDate());
	}

	private static String evaluate(Date fixed, RelativeDateIntervalValue relative) throws BaseTeamsException {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		if (relative != null && relative.getBaseTimeUnit() != null) {
			Calendar date = Calendar.getInstance();
			String base = relative.getBaseTimeUnit().asString();
			if (base.equals("WEEK")) date.set(Calendar.DAY_OF_WEEK, date.getFirstDayOfWeek());
			else if (base.equals("MONTH")) date.set(Calendar.DAY_OF_MONTH, 1);
			else if (base.equals("YEAR")) date.set(Calendar.DAY_OF_YEAR, 1);
			else if (!base.equals("NOW")) throw new BaseTeamsException("error.unit", "Unknown base unit " + base);
			if (relative.getAdjustmentOffset() != null && relative.getAdjustmentUnits() != null) {
				String unit = relative.getAdjustmentUnits().asString();
				int field = unit.equals("WEEKS") ? Calendar.WEEK_OF_YEAR : unit.equals("MONTHS") ? Calendar.MONTH
						: unit.equals("YEARS") ? Calendar.YEAR : Calendar.DATE;
				date.add(field, relative.getAdjustmentOffset());
			}
			return format.format(date.getTime()) + " (Relative)";
		}
		return fixed == null ? "Open" : format.format(fixed) + " (Fixed)";
	}

	public void createIntervalFacetProfile(IntervalFacetProfile profile, SecuritySession session) throws BaseTeamsException {
		if (profile.getId() == null || StringUtils.isBlank(profile.getId().asString())) {
			throw new BaseTeamsException("error.id", "Interval profile id must be provided");
		}
		if (profiles.putIfAbsent(profile.getId().asString(), SerializationUtils.clone(profile)) != null) {
			throw new BaseTeamsException("error.duplicate", "Interval profile \"" + profile.getId() + "\" already exists");
		}
	}

	public void updateIntervalFacetProfile(IntervalFacetProfile profile, SecuritySession session) throws BaseTeamsException {
		retrieveIntervalFacetProfileById(profile.getId(), session);
		checkLock(profile.getId(), session);
		profiles.put(profile.getId().asString(), SerializationUtils.clone(profile));
	}

	public synchronized void lockIntervalFacetProfile(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		retrieveIntervalFacetProfileById(id, session);
		String holder = locks.get(id.asString());
		if (holder != null && !holder.equals(session.getUserId().asString())) {
			throw new BaseTeamsException("error.locked", "Interval profile \"" + id + "\" is locked by another user");
		}
		locks.put(id.asString(), session.getUserId().asString());
	}

	public void unlockIntervalFacetProfile(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		locks.remove(id.asString(), session.getUserId().asString());
	}

	/** Refused while a facet configuration groups a field by the profile. */
	public void deleteIntervalFacetProfile(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		retrieveIntervalFacetProfileById(id, session);
		checkLock(id, session);
		for (FacetConfiguration config : AssetSearchServices.getInstance().retrieveFacetConfigurationList(true, session)) {
			for (FacetFieldRequest request : config.getFacetFieldRequestList() == null ? new ArrayList<FacetFieldRequest>() : config.getFacetFieldRequestList()) {
				TeamsIdentifier used = request instanceof FacetNumericIntervalFieldRequest ? ((FacetNumericIntervalFieldRequest) request).getIntervalProfileId()
						: request instanceof FacetDateIntervalFieldRequest ? ((FacetDateIntervalFieldRequest) request).getIntervalProfileId() : null;
				if (id.equals(used)) {
					throw new BaseTeamsException("error.inuse", "Interval profile \"" + id + "\" is used by Facet Configuration \"" + config.getName() + "\"");
				}
			}
		}
		profiles.remove(id.asString());
		locks.remove(id.asString());
	}

	private void checkLock(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		if (!session.getUserId().asString().equals(locks.get(id.asString()))) {
			throw new BaseTeamsException("error.notlocked", "Interval profile \"" + id + "\" must be locked first");
		}
	}
}

package com.eldanex.system.interfaces;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefData;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.security.SecuritySession;

/** Stand-in for the backend server: the remote bean interface of the system settings. */
public interface SystemService {

	PrefData retrieveSystemSettingsByPrefDataId(PrefDataId id, SecuritySession session) throws BaseTeamsException;
}

package ttsg_teams.fielded;

import java.util.HashMap;
import java.util.Map;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.engine.FieldEngine;

/** Stand-in for the backend server's client-side cache of the legacy models, kept per scope once read. */
public class FieldedCache {

	private final Map<String, IdName[]> models = new HashMap<String, IdName[]>();

	public synchronized IdName[] getModels(FieldEngine eng) throws TeamsException {
		return getModels(eng, null);
	}

	public synchronized IdName[] getModels(FieldEngine eng, String scope) throws TeamsException {
		if (!models.containsKey(scope)) models.put(scope, eng.retrieveModels(scope));
		return models.get(scope);
	}
}

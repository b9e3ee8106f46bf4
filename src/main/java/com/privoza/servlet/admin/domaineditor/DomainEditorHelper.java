package com.privoza.servlet.admin.domaineditor;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.admin.services.LookupDomainServices;
import com.eldanex.security.SecuritySession;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

import ttsg_teams.common.common.TeamsException;

/**
 * The domain editor's calls to the server: the lookup domains, and the values of one domain to
 * list, add and delete. The web admin session keeps one for the editor.
 */
public class DomainEditorHelper implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The domains that the editor shows, id to name. */
	public Hashtable<String, String> retrieveDisplayableDomains(SecuritySession session) throws TeamsException {
		try {
			return new Hashtable<String, String>(LookupDomainServices.getInstance().retrieveLookupDomains(session));
		} catch (BaseTeamsException e) {
			throw new TeamsException(e);
		}
	}

	public DomainValue[] retrieveDomainValuesForDomain(TeamsIdentifier domainId, SecuritySession session) throws TeamsException {
		try {
			List<DomainValue> values = LookupDomainServices.getInstance().retrieveDomainValues(domainId, session);
			return values.toArray(new DomainValue[values.size()]);
		} catch (BaseTeamsException e) {
			throw new TeamsException(e);
		}
	}

	public void addDomainValue(DomainValue value, TeamsIdentifier domainId, SecuritySession session) throws BaseTeamsException {
		LookupDomainServices.getInstance().addDomainValue(domainId, value, session);
	}

	public void deleteDomainValue(DomainValue[] values, TeamsIdentifier domainId, SecuritySession session) throws BaseTeamsException {
		LookupDomainServices.getInstance().deleteDomainValues(domainId, values, session);
	}
}

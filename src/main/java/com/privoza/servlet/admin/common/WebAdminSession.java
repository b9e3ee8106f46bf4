package com.privoza.servlet.admin.common;

import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.domaineditor.DomainEditorHelper;
import com.privoza.servlet.common.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.UoiMetadata;

/**
 * Per-user state of the web admin tool, kept between requests: the Teams session, the security
 * context, the previous sort settings of each list, the vocabulary edit state and the domain
 * editor data.
 */
public class WebAdminSession 
implements Serializable
{
	private static final Log log = LogFactory.getLog( WebAdminSession.class );
	
	private Session teamsSession;
	private TSecCtx securityCtx;
	private String[] orgNames;
	
	private String _vocabTermSelectCallbackAction = null;
	private String _vocabCurrentEditAddTermPath = null;
	private UoiMetadata currentShortcut = null;

	/**
	 * Previous sort column and order for each list. Null means nothing is stored yet. The recycle
	 * bin pair holds Strings, while the other pairs hold Integers.
	 */
	private Integer prevShortcutSortBy = null;
	private Integer prevShortcutSortOrder = null;	
	
	private String _vocabActionNameParameter = null;
	
	private Integer prevUsersSortBy = null;
	private Integer prevUsersSortOrder = null;
	private Integer prevCurrentUsersSortBy = null;
	private Integer prevCurrentUsersSortOrder = null;
	
	private String _lastPathExpanded = null;
	
	private Integer _lockedNodeId = null;
	
	private Integer prevLockedAssetsSortBy = null;
	private Integer prevLockedAssetsSortOrder = null;

    private Integer prevLockedActivitiesSortBy = null;
    private Integer prevLockedActivitiesSortOrder = null;

    private String prevRecyclebinSortBy = null;
    private String prevRecyclebinSortOrder = null;
    
	/**
	 * Domain editor data kept across requests. removeModuleData leaves it in place.
	 */
	private DomainEditorHelper _domainHelper = null;
	
	private MetadataField[] _fields;
	private Hashtable _displayableDomains;
	private DomainValue[] _domainValues;

	/**
	 * Every non-null id passed to setLockedNodeId is appended here. Only a later call with null
	 * removes an entry.
	 */
	private List<Integer> lockedTerms = new ArrayList<Integer>();
	
	/**
	 * Constructs a new Web Admin Session using the given security context to instantiate
	 * other objects as necessary.
	 * 
	 * @param tSecCtx the security context of the logged in user
	 */
	public WebAdminSession( TSecCtx tSecCtx )
	throws TeamsException
	{
		// The Teams session wraps a SecuritySession built from the same context, so both start
		// from one login. A later setSecurityCtx does not rebuild teamsSession.
		setSecurityCtx( tSecCtx );
		teamsSession = new Session( new SecuritySession( tSecCtx ), null );
	}
    
	/**
	 * @return session
	 */
	public Session getSession()
	{
		return teamsSession;
	}
	/**
	 * @return securityCtx
	 */
	public TSecCtx getSecurityCtx() {
		return securityCtx;
	}
	/**
	 * @param newCtx Sets securityCtx to the given newCtx
	 */
	public void setSecurityCtx(TSecCtx newCtx) {
		securityCtx = newCtx;
	}

    /**
     * @return int session id or -1 if not valid
     */
	public int getSessionId()
	{
	    // -1 means no security context is set. Callers must not treat it as a real session id.
	    int sessId = -1;
        if( getSecurityCtx() != null )
            sessId = getSecurityCtx().getSessionId();
        
        return sessId;
	}
	
	/**
	 * @return orgNames
	 */
	public String[] getOrgNames() {
		return orgNames;
	}
	/**
	 * @param newOrgs Sets orgNames to the given newOrgs
	 */
	public void setOrgNames(String[] newOrgs) {
		orgNames = newOrgs;
	}
	/**
	 * @param action the _vocabTermSelectCallbackAction to set
	 */
	public void setVocabTermSelectCallbackAction( String action ) {
		this._vocabTermSelectCallbackAction = action;
	}
	/**
	 * @return the _vocabTermSelectCallbackAction
	 */
	public String getVocabTermSelectCallbackAction() {
		return _vocabTermSelectCallbackAction;
	}
	
	/**
	 * @param action the _vocabActionNameParameter to set
	 */
	public void setVocabActionNameParameter( String action ) {
		_vocabActionNameParameter = action;
	}

	/**
	 * @return the vocabActionNameParameter
	 */
	public String getVocabActionNameParameter() {
		return _vocabActionNameParameter;
	}

	/**
	 * @param path the _vocabCurrentEditAddTermPath to set
	 */
	public void setVocabCurrentEditAddTermPath( String path ) {
		this._vocabCurrentEditAddTermPath = path;
	}
	/**
	 * @return the _vocabCurrentEditAddTermPath
	 */
	public String getVocabCurrentEditAddTermPath() {
		return _vocabCurrentEditAddTermPath;
	}

	/**
	 * @param newShortcut sets currentShortcut to the given newShortcut
	 */
	public void setCurrentShortcut(UoiMetadata newShortcut) {
		currentShortcut = newShortcut;
	}
	/**
	 * @return currentShortcut
	 */
	public UoiMetadata getCurrentShortcut() {
		return currentShortcut;
	}
	
	/**
	 * @return the prevShortcutSortBy
	 */
	public Integer getPrevShortcutSortBy() {
		return prevShortcutSortBy;
	}
	/**
	 * @param prevShortcutSortBy the prevShortcutSortBy to set
	 */
	public void setPrevShortcutSortBy(Integer prevShortcutSortBy) {
		this.prevShortcutSortBy = prevShortcutSortBy;
	}
	/**
	 * @param prevShortcutSortBy the prevShortcutSortBy to set
	 */
	public void setPrevShortcutSortBy(int prevShortcutSortBy) {
		// The int overloads box the value, so the field is non-null after them. The Integer
		// overloads accept null, which clears the stored value.
		this.prevShortcutSortBy = new Integer( prevShortcutSortBy );
	}
	/**
	 * @return the prevShortcutSortOrder
	 */
	public Integer getPrevShortcutSortOrder() {
		return prevShortcutSortOrder;
	}
	/**
	 * @param prevShortcutSortOrder the prevShortcutSortOrder to set
	 */
	public void setPrevShortcutSortOrder(Integer prevShortcutSortOrder) {
		this.prevShortcutSortOrder = prevShortcutSortOrder;
	}
	/**
	 * @param prevShortcutSortOrder the prevShortcutSortOrder to set
	 */
	public void setPrevShortcutSortOrder(int prevShortcutSortOrder) {
		this.prevShortcutSortOrder = new Integer( prevShortcutSortOrder );
	}


	/**
	 * @return the prevUsersSortBy
	 */
	public Integer getPrevUsersSortBy() {
		return prevUsersSortBy;
	}
	/**
	 * @param prevUsersSortBy the prevUsersSortBy to set
	 */
	public void setPrevUsersSortBy(Integer prevUsersSortBy) {
		this.prevUsersSortBy = prevUsersSortBy;
	}
	/**
	 * @param prevUsersSortBy the prevUsersSortBy to set
	 */
	public void setPrevUsersSortBy(int prevUsersSortBy) {
		this.prevUsersSortBy = new Integer( prevUsersSortBy );
	}
	/**
	 * @return the prevUsersSortOrder
	 */
	public Integer getPrevUsersSortOrder() {
		return prevUsersSortOrder;
	}
	/**
	 * @param prevUsersSortOrder the prevUsersSortOrder to set
	 */
	public void setPrevUsersSortOrder(Integer prevUsersSortOrder) {
		this.prevUsersSortOrder = prevUsersSortOrder;
	}
	/**
	 * @param prevUsersSortOrder the prevUsersSortOrder to set
	 */
	public void setPrevUsersSortOrder(int prevUsersSortOrder) {
		this.prevUsersSortOrder = new Integer( prevUsersSortOrder );
	}

	/** The sort column of the active-sessions list, kept apart from the user list's. */
	public Integer getPrevCurrentUsersSortBy() {
		return prevCurrentUsersSortBy;
	}

	public void setPrevCurrentUsersSortBy(int prevCurrentUsersSortBy) {
		this.prevCurrentUsersSortBy = prevCurrentUsersSortBy;
	}

	public Integer getPrevCurrentUsersSortOrder() {
		return prevCurrentUsersSortOrder;
	}

	public void setPrevCurrentUsersSortOrder(int prevCurrentUsersSortOrder) {
		this.prevCurrentUsersSortOrder = prevCurrentUsersSortOrder;
	}

    /**
     * @param path the _lastPathExpanded to set
     */
    public void setLastPathExpanded( String path ) {
        this._lastPathExpanded = path;
    }
    /**
     * @return the _lastPathExpanded
     */
    public String getLastPathExpanded() {
        return _lastPathExpanded;
    }

	/**
	 * @return the _lockedNodeId
	 */
	public Integer getLockedNodeId() {
		return _lockedNodeId;
	}
	/**
	 * @param lockedNodeId the _lockedNodeId to set
	 */
	public void setLockedNodeId(Integer lockedNodeId) {
		// A new id is added without removing the previous one. Setting 5 and then 7 leaves [5, 7],
		// and a following null removes only 7. Setting the same id twice stores it twice, and one
		// null removes just the first copy.
		if( lockedNodeId == null )
		{
			// The field is an Integer, so this calls remove(Object) and removes by value. Passing
			// an int would remove by index instead.
			if( this._lockedNodeId != null )
				this.lockedTerms.remove( this._lockedNodeId );
		}
		else
		{
			this.lockedTerms.add( lockedNodeId );
		}
			
		this._lockedNodeId = lockedNodeId;
	}
	
	/**
	 * @param helper the domain editor helper to set
	 */
	public void setDomainEditorHelper( DomainEditorHelper helper )
	{
		this._domainHelper = helper;
	}
	/**
	 * @return the domainHelper
	 */
	public DomainEditorHelper getDomainEditorHelper() {
		return _domainHelper;
	}
	/**
	 * @return the _fields
	 */
	public MetadataField[] getFields() {
		return _fields;
	}
	/**
	 * @param fields the _fields to set
	 */
	public void setFields(MetadataField[] fields) {
		this._fields = fields;
	}
	/**
	 * @return the _displayableDomains
	 */
	public Hashtable getDisplayableDomains() {
		return _displayableDomains;
	}
	/**
	 * @param displayableDomains the _displayableDomains to set
	 */
	public void setDisplayableDomains(Hashtable displayableDomains) {
		this._displayableDomains = displayableDomains;
	}
	/**
	 * @return the _domainValues
	 */
	public DomainValue[] getDomainValues() {
		return _domainValues;
	}
	/**
	 * @param domainValues the _domainValues to set
	 */
	public void setDomainValues(DomainValue[] domainValues) {
		this._domainValues = domainValues;
	}

	/**
	 * Resets all module specific member data in the session
	 */
	public void removeModuleData()
	{
		// Clear members
		orgNames			 = null;		
		// Only organisation, vocabulary, shortcut and locked-node state is reset. Sort settings,
		// domain editor data, the security context and the Teams session remain. _lockedNodeId is
		// cleared directly rather than through setLockedNodeId, so its id stays in lockedTerms.
		_vocabTermSelectCallbackAction 
							 = null;	
		_vocabCurrentEditAddTermPath 
							 = null;				
		currentShortcut 	 = null;

		_vocabActionNameParameter 
							 = null;

		_lockedNodeId 		 = null;
	}

	/**
	 * @return the prevLockedAssetsSortOrder
	 */
	public Integer getPrevLockedAssetsSortOrder() {
		return prevLockedAssetsSortOrder;
	}
    /**
     * @return the prevLockedActivitiesSortBy
     */
    public Integer getPrevLockedActivitiesSortBy() {
        return prevLockedActivitiesSortBy;
    }
    /**
     * @param prevLockedActivitiesSortBy the prevLockedActivitiesSortBy to set
     */
    public void setPrevLockedActivitiesSortBy( Integer prevLockedActivitiesSortBy ) {
        this.prevLockedActivitiesSortBy = prevLockedActivitiesSortBy;
    }
    /**
     * @param prevLockedActivitiesSortOrder the prevLockedActivitiesSortOrder to set
     */
    public void setPrevLockedActivitiesSortOrder(Integer prevLockedActivitiesSortOrder) {
        this.prevLockedActivitiesSortOrder = prevLockedActivitiesSortOrder;
    }
    /**
     * @param prevLockedActivitiesSortOrder the prevLockedActivitiesSortOrder to set
     */
    public void setPrevLockedActivitiesSortOrder(int prevLockedActivitiesSortOrder) {
        this.prevLockedActivitiesSortOrder = new Integer( prevLockedActivitiesSortOrder );
    }
    /**
     * @return the prevLockedActivitiesSortOrder
     */
    public Integer getPrevLockedActivitiesSortOrder() {
        return prevLockedActivitiesSortOrder;
    }
	/**
	 * @return the prevLockedAssetsSortBy
	 */
	public Integer getPrevLockedAssetsSortBy() {
		return prevLockedAssetsSortBy;
	}
	/**
	 * @param prevLockedAssetsSortBy the prevLockedAssetsSortBy to set
	 */
	public void setPrevLockedAssetsSortBy(Integer prevLockedAssetsSortBy) {
		this.prevLockedAssetsSortBy = prevLockedAssetsSortBy;
	}
	/**
	 * @param prevLockedAssetsSortOrder the prevLockedAssetsSortOrder to set
	 */
	public void setPrevLockedAssetsSortOrder(Integer prevLockedAssetsSortOrder) {
		this.prevLockedAssetsSortOrder = prevLockedAssetsSortOrder;
	}
	/**
	 * @param prevLockedAssetsSortOrder the prevLockedAssetsSortOrder to set
	 */
	public void setPrevLockedAssetsSortOrder(int prevLockedAssetsSortOrder) {
		this.prevLockedAssetsSortOrder = new Integer( prevLockedAssetsSortOrder );
	}

    /**
     * @return the prevRecyclebinSortBy
     */
    public String getPrevRecyclebinSortBy()
    {
        return prevRecyclebinSortBy;
    }
    /**
     * @param prevRecyclebinSortBy the prevRecyclebinSortBy to set
     */
    public void setPrevRecyclebinSortBy( String prevRecyclebinSortBy )
    {
        this.prevRecyclebinSortBy = prevRecyclebinSortBy;
    }
    /**
     * @return the prevRecyclebinSortOrder
     */
    public String getPrevRecyclebinSortOrder()
    {
        return prevRecyclebinSortOrder;
    }
    /**
     * @param prevRecyclebinSortOrder the prevRecyclebinSortOrder to set
     */
    public void setPrevRecyclebinSortOrder( String prevRecyclebinSortOrder )
    {
        this.prevRecyclebinSortOrder = prevRecyclebinSortOrder;
    }
}

/*
 * Mutable holder for one active session's display values: login id, name, role, server and client
 * addresses, client IP, login and last-ping times as preformatted text, login type, numeric
 * session id and SSO token. Each field has a plain getter and setter with no checks.
 * CurrentUserWrapper fills instances from client sessions, and ShowCurrentUsersAction sorts,
 * filters and pages arrays of them. Because the times are stored as text, any code that compares
 * them must parse them back with the same pattern they were written in.
 */
package com.privoza.servlet.admin.currentuser;

/**
 * CurrentUser will be the internal representation of a user who is
 * currently logged in and is active in the system.
 * This information will be gathered from the {@link com.eldanex.user.ClientSession}
 * returned by {@link com.eldanex.user.services.UserServices}
 */
public class CurrentUser {

    private String _loginId;

    private String _name;

    private String _role;

    private String _serverMachineAddress;

    private String _clientMachineAddress;

    private String _clientIp;

    /**
     * Filled as text in MM/dd/yyyy HH:mm:ss form by the wrapper. The time-frame filter in
     * ShowCurrentUsersAction parses it back with that same pattern, so changing the pattern in
     * only one place breaks the filter.
     */
    private String _loginTime;

    /**
     * Set by the wrapper to either Web or Stand-alone.
     */
    private String _loginType;

    /**
     * A primitive, so it reads 0 if never set.
     */
    private long _sessionId;

    private String _lastPingTime;

    /**
     * May be null. When the wrapper is told to hide internal sessions, it keeps only sessions
     * whose token is non-null.
     */
    private String _ssoToken;

    public String getLoginId() {
        return _loginId;
    }

    public String getName() {
        return _name;
    }

    public String getRole() {
        return _role;
    }

    public String getServerMachineAddress() {
        return _serverMachineAddress;
    }

    public String getClientMachineAddress() {
        return _clientMachineAddress;
    }

    public String getClientIp() {
        return _clientIp;
    }

    public String getLoginTime() {
        return _loginTime;
    }

    public String getLoginType() {
        return _loginType;
    }

    public long getSessionId() {
        return _sessionId;
    }

    public String getLastPingTime() {
        return _lastPingTime;
    }

    public String getSsoToken() {
        return _ssoToken;
    }
    
    public void setSsoToken(String _ssoToken) {
        this._ssoToken = _ssoToken;
    }

    public void setLoginId(String loginId) {
        _loginId = loginId;
    }

    public void setName(String name) {
        this._name = name;
    }

    public void setRole(String role) {
        this._role = role;
    }

    public void setServerMachineAddress(String serverMachineAddress) {
        this._serverMachineAddress = serverMachineAddress;
    }

    public void setClientMachineAddress(String clientMachineAddress) {
        this._clientMachineAddress = clientMachineAddress;
    }

    public void setClientIp(String clientIp) {
        this._clientIp = clientIp;
    }

    public void setLoginTime(String loginTime) {
        this._loginTime = loginTime;
    }

    public void setLoginType(String loginType) {
        this._loginType = loginType;
    }

    public void setSessionId(long sessionId) {
        this._sessionId = sessionId;
    }

    public void setLastPingTime(String lastPingTime) {
        this._lastPingTime = lastPingTime;
    }
}

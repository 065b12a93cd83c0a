/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): what a call is at one moment, its
 * state, side, remote address and the last status that it got.
 */
package org.pjsip.pjsua2;

public class CallInfo {

    private final pjsip_inv_state state;
    private final pjsip_role_e role;
    private final String remoteUri;
    private final pjsip_status_code lastStatusCode;

    CallInfo(pjsip_inv_state state, pjsip_role_e role, String remoteUri, pjsip_status_code lastStatusCode) {
        this.state = state;
        this.role = role;
        this.remoteUri = remoteUri;
        this.lastStatusCode = lastStatusCode;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public pjsip_role_e getRole() {
        return role;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public pjsip_status_code getLastStatusCode() {
        return lastStatusCode;
    }

    public String getLastReason() {
        return lastStatusCode == null ? "" : lastStatusCode.reason();
    }
}

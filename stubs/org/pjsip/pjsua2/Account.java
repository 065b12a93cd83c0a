/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): a SIP account. create registers it
 * with the switch at the registrar's host (server.SipSwitch) and tells onRegState the outcome on
 * the library's worker thread: 200 when registered, 403 when refused, 408 when no switch answers.
 */
package org.pjsip.pjsua2;

import server.SipSwitch;

public class Account {

    private String user = "";
    private volatile SipSwitch sipSwitch;

    public void create(AccountConfig config) throws Exception {
        Endpoint endpoint = Endpoint.instance();
        user = userOf(config.getIdUri());
        String host = hostOf(config.getRegConfig().getRegistrarUri());
        AuthCredInfoVector creds = config.getSipConfig().getAuthCreds();
        String password = creds.isEmpty() ? null : creds.get(0).getData();
        // This registers once and never again. PJSIP registers again before the registration
        // expires.
        endpoint.post(() -> {
            SipSwitch found = SipSwitch.at(host);
            pjsip_status_code code = pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT;
            if (found != null) {
                code = found.register(user, password) ? pjsip_status_code.PJSIP_SC_OK
                        : pjsip_status_code.PJSIP_SC_FORBIDDEN;
            }
            sipSwitch = code == pjsip_status_code.PJSIP_SC_OK ? found : null;
            onRegState(new OnRegStateParam(code));
        });
    }

    public void onRegState(OnRegStateParam prm) {
    }

    String getUser() {
        return user;
    }

    /** The switch the account is registered with, or null. */
    SipSwitch getSwitch() {
        return sipSwitch;
    }

    /** The user part of a SIP address (sip:user@host), or "" when it has none. */
    static String userOf(String uri) {
        String address = uri == null ? "" : uri.replaceFirst("^sips?:", "");
        int at = address.indexOf('@');
        return at < 0 ? "" : address.substring(0, at);
    }

    /** The host of a SIP address, without port or parameters. */
    static String hostOf(String uri) {
        String address = uri == null ? "" : uri.replaceFirst("^sips?:", "");
        address = address.substring(address.indexOf('@') + 1);
        return address.split("[:;>]")[0];
    }
}

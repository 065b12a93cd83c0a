/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): an account's SIP settings, its
 * credentials.
 */
package org.pjsip.pjsua2;

public class AccountSipConfig {

    private final AuthCredInfoVector authCreds = new AuthCredInfoVector();

    public AuthCredInfoVector getAuthCreds() {
        return authCreds;
    }
}

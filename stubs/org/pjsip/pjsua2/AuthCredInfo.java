/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): a SIP account's credentials.
 */
package org.pjsip.pjsua2;

public class AuthCredInfo {

    private final String username;
    private final String data;

    /**
     * This stub drops scheme, realm and data_type; PJSIP keeps them.
     */
    public AuthCredInfo(String scheme, String realm, String user_name, int data_type, String data) {
        this.username = user_name;
        this.data = data;
    }

    public String getUsername() {
        return username;
    }

    public String getData() {
        return data;
    }
}

/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): a SIP account's settings, its
 * address (sip:user@host), registrar and credentials.
 */
package org.pjsip.pjsua2;

public class AccountConfig {

    private String idUri = "";
    private final AccountRegConfig regConfig = new AccountRegConfig();
    private final AccountSipConfig sipConfig = new AccountSipConfig();

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public String getIdUri() {
        return idUri;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }
}

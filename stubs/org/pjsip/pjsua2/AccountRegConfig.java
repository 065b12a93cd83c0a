/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): where an account registers.
 */
package org.pjsip.pjsua2;

public class AccountRegConfig {

    private String registrarUri = "";

    public void setRegistrarUri(String registrarUri) {
        this.registrarUri = registrarUri;
    }

    public String getRegistrarUri() {
        return registrarUri;
    }
}

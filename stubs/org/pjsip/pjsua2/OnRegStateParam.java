/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): the outcome of a registration.
 */
package org.pjsip.pjsua2;

public class OnRegStateParam {

    private final pjsip_status_code code;

    OnRegStateParam(pjsip_status_code code) {
        this.code = code;
    }

    public pjsip_status_code getCode() {
        return code;
    }

    public String getReason() {
        return code.reason();
    }
}

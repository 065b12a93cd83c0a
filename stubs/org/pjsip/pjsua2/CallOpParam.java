/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): the settings of an operation on a
 * call, here the status code that a hang-up gives.
 */
package org.pjsip.pjsua2;

public class CallOpParam {

    private pjsip_status_code statusCode;

    public CallOpParam() {
    }

    /**
     * The flag is ignored here; PJSIP fills in default call settings.
     */
    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }

    public pjsip_status_code getStatusCode() {
        return statusCode;
    }
}

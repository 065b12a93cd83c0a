/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): the SIP status codes that the
 * stand-in gives, with their reason phrases.
 */
package org.pjsip.pjsua2;

public enum pjsip_status_code {
    PJSIP_SC_TRYING(100, "Trying"),
    PJSIP_SC_RINGING(180, "Ringing"),
    PJSIP_SC_OK(200, "OK"),
    PJSIP_SC_FORBIDDEN(403, "Forbidden"),
    PJSIP_SC_NOT_FOUND(404, "Not Found"),
    PJSIP_SC_REQUEST_TIMEOUT(408, "Request Timeout"),
    PJSIP_SC_BUSY_HERE(486, "Busy Here"),
    PJSIP_SC_REQUEST_TERMINATED(487, "Request Terminated"),
    PJSIP_SC_DECLINE(603, "Decline");

    private final int value;
    private final String reason;

    pjsip_status_code(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    public int swigValue() {
        return value;
    }

    /** The reason phrase of the code. */
    String reason() {
        return reason;
    }

    /**
     * Any code outside these nine throws here; PJSIP's enum knows every standard SIP code.
     */
    public static pjsip_status_code swigToEnum(int value) {
        for (pjsip_status_code code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        throw new IllegalArgumentException("No enum " + pjsip_status_code.class + " with value " + value);
    }
}

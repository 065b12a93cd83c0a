/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): the side of a call, the one that
 * placed it (UAC) or the one that takes it (UAS).
 */
package org.pjsip.pjsua2;

public enum pjsip_role_e {
    PJSIP_ROLE_UAC,
    PJSIP_ROLE_UAS;

    public int swigValue() {
        return ordinal();
    }
}

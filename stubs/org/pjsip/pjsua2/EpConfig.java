/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): the endpoint's settings, of which
 * the stand-in needs none.
 */
package org.pjsip.pjsua2;

public class EpConfig {
}

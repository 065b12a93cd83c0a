/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): the notice that a call's state
 * changed; the state itself is read with Call.getInfo.
 */
package org.pjsip.pjsua2;

/**
 * This stub carries no event, unlike PJSIP, which gives the SipEvent.
 */
public class OnCallStateParam {
}

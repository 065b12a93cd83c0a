/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): the list of an account's
 * credentials.
 */
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class AuthCredInfoVector extends ArrayList<AuthCredInfo> {
}

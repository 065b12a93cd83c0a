/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2): an outgoing call of an account. It
 * goes through the switch (server.SipSwitch) with which the account is registered, and passes the
 * states of an INVITE session: calling, early (the number rings), connecting and confirmed (it
 * answered), disconnected (with the status code that ended it: 200 after an answer, 487 when the
 * caller gave up before, or the switch's refusal). Each change is told to onCallState on the
 * library's worker thread.
 */
package org.pjsip.pjsua2;

import server.SipSwitch;

public class Call {

    private final Account account;
    private volatile CallInfo info;
    private SipSwitch.Leg leg;
    private SipSwitch sipSwitch;

    /**
     * call_id is ignored here, so every Call is a new outgoing call. In PJSIP, an id names an
     * existing call.
     */
    public Call(Account account, int call_id) {
        this.account = account;
        this.info = new CallInfo(pjsip_inv_state.PJSIP_INV_STATE_NULL, pjsip_role_e.PJSIP_ROLE_UAC, "", null);
    }

    public void makeCall(String dst_uri, CallOpParam prm) throws Exception {
        Endpoint endpoint = Endpoint.instance();
        if (account == null || info.getState() != pjsip_inv_state.PJSIP_INV_STATE_NULL) {
            throw new Exception("pjsua2: invalid call");
        }
        endpoint.add(this);
        info = new CallInfo(pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_role_e.PJSIP_ROLE_UAC, dst_uri, null);
        endpoint.post(() -> onCallState(new OnCallStateParam()));
        String dest = Account.userOf(dst_uri);
        endpoint.post(() -> {
            sipSwitch = account.getSwitch();
            if (sipSwitch == null) {
                change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT);
            } else if (isActive()) {
                leg = sipSwitch.dial(account.getUser(), dest, new SipSwitch.Line() {
                    @Override
                    public void ringing() {
                        endpoint.post(() -> change(pjsip_inv_state.PJSIP_INV_STATE_EARLY,
                                pjsip_status_code.PJSIP_SC_RINGING));
                    }

                    @Override
                    public void answered() {
                        endpoint.post(() -> {
                            change(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, pjsip_status_code.PJSIP_SC_OK);
                            change(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, pjsip_status_code.PJSIP_SC_OK);
                        });
                    }

                    @Override
                    public void ended(int statusCode) {
                        endpoint.post(() -> change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED,
                                pjsip_status_code.swigToEnum(statusCode)));
                    }
                });
            }
        });
    }

    public CallInfo getInfo() throws Exception {
        return info;
    }

    public boolean isActive() {
        pjsip_inv_state state = info.getState();
        return state != pjsip_inv_state.PJSIP_INV_STATE_NULL && state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    /** Ends the call: a BYE once it was answered (200), else a CANCEL (487). */
    public void hangup(CallOpParam prm) throws Exception {
        Endpoint endpoint = Endpoint.instance();
        endpoint.post(() -> {
            if (isActive()) {
                boolean answered = info.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
                if (sipSwitch != null) {
                    sipSwitch.release(leg);
                }
                change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, answered
                        ? pjsip_status_code.PJSIP_SC_OK : pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED);
            }
        });
    }

    public void onCallState(OnCallStateParam prm) {
    }

    /** On the worker thread: the call's new state, told to onCallState; nothing after it ended. */
    private void change(pjsip_inv_state state, pjsip_status_code code) {
        if (!isActive()) {
            return;
        }
        info = new CallInfo(state, pjsip_role_e.PJSIP_ROLE_UAC, info.getRemoteUri(), code);
        if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            try {
                Endpoint.instance().remove(this);
            } catch (Exception e) {
                // the library is gone
            }
        }
        onCallState(new OnCallStateParam());
    }
}

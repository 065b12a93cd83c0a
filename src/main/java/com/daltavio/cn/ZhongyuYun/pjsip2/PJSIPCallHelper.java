package com.daltavio.cn.ZhongyuYun.pjsip2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.event.VoipRegisterEvent;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.voip.CallStateManager;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * The app's SIP calls: the account on the VOS switch and the call in progress. The registration's
 * outcome is posted as a VoipRegisterEvent, and each state of the call goes to the call screen's
 * handler (VoipDirectCallActivity.handler_, message 2 with the CallInfo).
 */
public class PJSIPCallHelper {

    private static final String TAG = "PJSIPCallHelper";

    /**
     * This is created lazily in the synchronized getInstance.
     */
    private static PJSIPCallHelper instance;

    /** The call in progress, or null. */
    public static Call currentCall;

    private Account account;
    private String vosIp;

    public static synchronized PJSIPCallHelper getInstance() {
        if (instance == null) {
            instance = new PJSIPCallHelper();
        }
        return instance;
    }

    /** Starts the SIP library, once. */
    public void init(Context context) throws Exception {
        MyApp.init();
    }

    /**
     * Registers the SIP account that the server gave for this call (CallStateManager's VOS
     * parameters) with the switch at VOS_IP. False when there are none or the library refuses
     * the account.
     */
    public boolean initAccountConfig(Context context) {
        NormalResultBean.OutdataBean vos = CallStateManager.getInstance().getVosParams();
        // The password is not checked; only the switch address and the account must be present.
        if (vos == null || TextUtils.isEmpty(vos.getVOS_IP()) || TextUtils.isEmpty(vos.getVOS_ACCOUNT())) {
            return false;
        }
        AccountConfig config = new AccountConfig();
        config.setIdUri("sip:" + vos.getVOS_ACCOUNT() + "@" + vos.getVOS_IP());
        config.getRegConfig().setRegistrarUri("sip:" + vos.getVOS_IP());
        config.getSipConfig().getAuthCreds().add(
                new AuthCredInfo("digest", "*", vos.getVOS_ACCOUNT(), 0, vos.getVOS_PASSWORD()));
        try {
            Account sipAccount = new SipAccount();
            sipAccount.create(config);
            // account and vosIp change only once create succeeds, so a failure keeps the previous
            // pair.
            account = sipAccount;
            vosIp = vos.getVOS_IP();
            return true;
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(TAG, "initAccountConfig", e);
            return false;
        }
    }

    /** Drops the SIP account (the user has changed); the next call registers the new user's. */
    public void dropAccount() {
        account = null;
        vosIp = null;
    }

    /** Calls number through the switch with the registered account. */
    public void makeCall(String number, String name) throws Exception {
        Call call = new SipCall(account);
        // currentCall is set before dialing, so a state callback that fires during makeCall
        // already sees this call as current.
        currentCall = call;
        try {
            call.makeCall("sip:" + CallDialManager.normalizePhoneNumber(number) + "@" + vosIp, new CallOpParam(true));
        } catch (Exception e) {
            // This keeps a call that never started from staying current.
            currentCall = null;
            throw e;
        }
    }

    private static class SipAccount extends Account {

        @Override
        public void onRegState(OnRegStateParam prm) {
            // Only 200 counts as registered. The event is posted either way, but the register flag
            // is cleared only on failure and never set here.
            boolean registered = prm.getCode() == pjsip_status_code.PJSIP_SC_OK;
            LogUtil.logInfo(TAG, "onRegState: " + prm.getCode().swigValue() + " " + prm.getReason());
            if (!registered) {
                CallDialManager.getInstance().setServiceregister(false);
            }
            EventBus.getDefault().post(new VoipRegisterEvent(registered));
        }
    }

    private static class SipCall extends Call {

        SipCall(Account account) {
            // -1 means no existing call id, so this is a new outgoing call.
            super(account, -1);
        }

        @Override
        public void onCallState(OnCallStateParam prm) {
            CallInfo info;
            try {
                info = getInfo();
            } catch (Exception e) {
                // Without the info the state is dropped, and the call screen gets no message for
                // it.
                return;
            }
            // currentCall is cleared only while it is still this call, so a late disconnect of an
            // older call leaves a newer one in place.
            if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED && currentCall == this) {
                currentCall = null;
            }
            // The handler is read once into a local so the null check and the send see the same
            // handler. The message is handled on the handler's thread, not on PJSIP's.
            Handler handler = VoipDirectCallActivity.handler_;
            if (handler != null) {
                handler.obtainMessage(2, info).sendToTarget();
            }
        }
    }
}

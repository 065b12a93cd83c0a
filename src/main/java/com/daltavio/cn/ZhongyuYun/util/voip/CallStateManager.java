package com.daltavio.cn.ZhongyuYun.util.voip;

import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;

/**
 * The state of the VoIP call in progress: the SIP account that the server gave for it (VOS
 * parameters) and whether it was answered. The call screen clears it when a call starts.
 */
public class CallStateManager {

    private static CallStateManager instance;

    private NormalResultBean.OutdataBean vosParams;
    private boolean callSuccess;

    /**
     * Created on first use; synchronized so two threads never create two instances.
     */
    public static synchronized CallStateManager getInstance() {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }

    /**
     * Resets both fields in one locked step; the account stays null until VoipCallApplier stores
     * the server's next answer.
     */
    public synchronized void clearData() {
        vosParams = null;
        callSuccess = false;
    }

    public synchronized NormalResultBean.OutdataBean getVosParams() {
        return vosParams;
    }

    public synchronized void setVosParams(NormalResultBean.OutdataBean vosParams) {
        this.vosParams = vosParams;
    }

    /** True once the call was answered. */
    public synchronized boolean isCallSuccess() {
        return callSuccess;
    }

    public synchronized void setCallSuccess(boolean callSuccess) {
        this.callSuccess = callSuccess;
    }
}

/*
 * Runs two signed requests in a chain: the second starts only from the first one's success
 * handler, and both are observed on the main thread. On success the second reply's outdata is
 * stored in CallStateManager before a positive event is posted. Every failure goes through
 * refuse(), which posts a negative event: a missing user or number, a reply other than SUCCESS, or
 * a network error.
 */
package com.daltavio.cn.ZhongyuYun.util.voip;

import android.app.Activity;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.event.VoipCallApplyEvent;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VOSParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VoipCallApplyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.VoipCallApplyResultBean;
import com.daltavio.cn.ZhongyuYun.request.VoipCallApplyTask;
import com.daltavio.cn.ZhongyuYun.request.VosTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks the server for the right to make a VoIP call (refused without balance or minutes), then
 * for the SIP account to make it with (VOS parameters, kept in CallStateManager). The answer is
 * posted as a VoipCallApplyEvent; a refusal shows the server's reason.
 */
public class VoipCallApplier {

    /**
     * Shown when either request ends in an error rather than a reply.
     */
    private static final String NETWORK_ERROR = "网络异常，请稍后重试";

    private static VoipCallApplier instance;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized VoipCallApplier getInstance() {
        if (instance == null) {
            instance = new VoipCallApplier();
        }
        return instance;
    }

    public void applyCall(Activity activity, String number) {
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        // An empty number gets the same login message and negative event as a missing user, and
        // nothing is sent.
        if (user == null || TextUtils.isEmpty(number)) {
            refuse("请先登录");
            return;
        }
        VoipCallApplyParamsBean params = new VoipCallApplyParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        VoipCallApplyTask task = new VoipCallApplyTask().setParams(params);
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            VoipCallApplyResultBean.OutdataBean outdata = result.getOutdata();
            // RESULT must equal "SUCCESS" exactly. For a refusal, the outdata's description is
            // shown when outdata is present, otherwise the reply's top-level description.
            if (outdata != null && "SUCCESS".equals(outdata.getRESULT())) {
                requestVos(user, number);
            } else {
                refuse(outdata == null ? result.getResult_desc() : outdata.getRESULT_DESC());
            }
        }, e -> refuse(NETWORK_ERROR));
        task.execute();
    }

    private void requestVos(LoginResultBean user, String number) {
        VOSParamsBean params = new VOSParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        // Only this second request carries the number, normalized by CallDialManager; the apply
        // request sends just time and token.
        params.getParams().setDEST_PHONE_NO(CallDialManager.normalizePhoneNumber(number));
        VosTask task = new VosTask().setParams(params);
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            NormalResultBean.OutdataBean outdata = result.getOutdata();
            if (outdata != null && "SUCCESS".equals(outdata.getRESULT())) {
                // Stored before the event is posted, so a handler of the positive event can read
                // the account at once.
                CallStateManager.getInstance().setVosParams(outdata);
                EventBus.getDefault().post(new VoipCallApplyEvent(true));
            } else {
                refuse(outdata == null ? result.getResult_desc() : outdata.getRESULT_DESC());
            }
        }, e -> refuse(NETWORK_ERROR));
        task.execute();
    }

    private void refuse(String reason) {
        // A null or empty reason shows no toast, but the negative event is still posted.
        if (!TextUtils.isEmpty(reason)) {
            ToastUtils.showShortToast(reason);
        }
        EventBus.getDefault().post(new VoipCallApplyEvent(false));
    }
}

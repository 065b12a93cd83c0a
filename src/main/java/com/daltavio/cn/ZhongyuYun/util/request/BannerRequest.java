/*
 * Builds a signed banner request for one screen type and relays the reply, or its failure, to
 * EventBus listeners on the main thread, keyed by that same type so each screen picks out its own
 * banner.
 */
package com.daltavio.cn.ZhongyuYun.util.request;

import android.content.Context;

import com.daltavio.cn.ZhongyuYun.event.BannerResultEvent;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BannerParamsBean;
import com.daltavio.cn.ZhongyuYun.request.BannerTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks for the banner of a screen, by its type (202 the prize-task screen's head), and tells the
 * answer as a BannerResultEvent of that type.
 */
public class BannerRequest {

    public void request(Context context, final int type) {
        BannerParamsBean params = new BannerParamsBean();
        params.setTime(SignUtils.getCurTime());
        // The token is added only for a logged-in user; a trial user asks without one.
        if (CallDialManager.getInstance().getLoginUser() != null) {
            params.setToken(CallDialManager.getInstance().getLoginUser().getOutdata().getTOKEN());
        }
        // Both position fields get the same value: type 202 gives "PRIZE_TASK", and any other
        // type, say 5, is sent as its number, "5".
        String position = type == 202 ? "PRIZE_TASK" : String.valueOf(type);
        params.getParams().setPOSITION(position);
        params.getParams().setPOSITION_STR(position);
        BannerTask task = new BannerTask().setParams(params);
        // A failure posts the event with false and a null result, so listeners must check the flag
        // before reading the banner.
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                result -> EventBus.getDefault().post(new BannerResultEvent(type, true, result)),
                e -> EventBus.getDefault().post(new BannerResultEvent(type, false, null)));
        task.execute();
    }
}

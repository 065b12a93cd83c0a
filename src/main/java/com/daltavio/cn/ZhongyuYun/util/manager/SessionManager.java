/*
 * Requests the DISCOVER banner only while enableUpdata is set, cancelling any earlier banner
 * request first. It posts a BannerEvent carrying the result, or false and null on error.
 * bannerParams builds the signed request body and is shared within the package, for example with
 * the notice banner load.
 */
package com.daltavio.cn.ZhongyuYun.util.manager;

import android.content.Context;

import com.daltavio.cn.ZhongyuYun.event.BannerEvent;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BannerParamsBean;
import com.daltavio.cn.ZhongyuYun.request.BannerTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the discover tab's banner fresh: each refresh, while updates are enabled, asks the server
 * for it and posts the answer (BannerEvent).
 */
public class SessionManager {

    private static SessionManager instance;

    private boolean enableUpdata;
    private BannerTask task;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setEnableUpdata(boolean enableUpdata) {
        this.enableUpdata = enableUpdata;
    }

    /**
     * The context parameter is not used; an early return while updates are disabled also leaves
     * any running request untouched.
     */
    public void refreshSession(Context context) {
        if (!enableUpdata) {
            return;
        }
        onDestroy();
        task = new BannerTask().setParams(bannerParams("DISCOVER"));
        // Unlike the other loaders there is no observeOn here, so the event is posted from
        // whichever thread the task emits on.
        task.getResult().subscribe(
                result -> EventBus.getDefault().post(new BannerEvent(true, result)),
                e -> EventBus.getDefault().post(new BannerEvent(false, null)));
        task.execute();
    }

    public void onDestroy() {
        if (task != null) {
            task.dispose();
            task = null;
        }
    }

    /**
     * The request for the banner at this position, with the logged-in user's token if any.
     */
    static BannerParamsBean bannerParams(String position) {
        BannerParamsBean params = new BannerParamsBean();
        params.setTime(SignUtils.getCurTime());
        // Without a logged-in user the request goes out with no token.
        if (CallDialManager.getInstance().getLoginUser() != null) {
            params.setToken(CallDialManager.getInstance().getLoginUser().getOutdata().getTOKEN());
        }
        BannerParamsBean.ParamsEntity entity = new BannerParamsBean.ParamsEntity();
        entity.setPOSITION(position);
        entity.setPOSITION_STR(position);
        params.setParams(entity);
        return params;
    }
}

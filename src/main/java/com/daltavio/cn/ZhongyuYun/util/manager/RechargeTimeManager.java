package com.daltavio.cn.ZhongyuYun.util.manager;

import com.daltavio.cn.ZhongyuYun.event.LoadStateListener;
import com.daltavio.cn.ZhongyuYun.event.RechargeTimeResultEvent;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryRechargeTimeParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeTimeResultBean;
import com.daltavio.cn.ZhongyuYun.request.RechargeTimeTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.JsonListParser;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The talk-time packages on sale: loaded from the server, kept in the preferences for the next
 * start, and handed to the recharge screen (RechargeTimeResultEvent). The listener hears the load
 * state: 11 loading, 12 failed with nothing to show (with the hint on), 13 done.
 */
public class RechargeTimeManager {

    private static final String KEY_LIST = "SHARED_RECHARGE_TIME_LIST";

    private static RechargeTimeManager instance;

    private boolean isShowHint;
    private LoadStateListener listener;
    private RechargeTimeTask task;

    public static synchronized RechargeTimeManager getInstance() {
        if (instance == null) {
            instance = new RechargeTimeManager();
        }
        return instance;
    }

    /**
     * The packages kept from the last load; empty when there are none.
     */
    public static List<RechargeTimeResultBean.OutdataBean> getCachedList(PreferenceHelper preferences) {
        // An empty string means nothing was ever stored, and the parser is not called for it.
        String json = preferences.getString(KEY_LIST, "");
        List<RechargeTimeResultBean.OutdataBean> list = new ArrayList<>();
        if (json.length() > 0) {
            list.addAll(JsonListParser.parseList(json, RechargeTimeResultBean.OutdataBean.class));
        }
        return list;
    }

    public void setIsShowHint(boolean isShowHint) {
        this.isShowHint = isShowHint;
    }

    public void setListener(LoadStateListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        loadData();
    }

    /**
     * The packages are on sale to a trial user too; a logged-in one asks with the token.
     */
    public void loadData() {
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        // A load still running is disposed, so only the newest answer reaches the cache and the
        // listener.
        if (task != null) {
            task.dispose();
        }
        // The listener hears 11 before the request goes out, on every call.
        notifyState(11);
        QueryRechargeTimeParamsBean params = new QueryRechargeTimeParamsBean();
        params.setTime(SignUtils.getCurTime());
        if (user != null) {
            params.setToken(user.getOutdata().getTOKEN());
        }
        task = new RechargeTimeTask().setParams(params);
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            List<RechargeTimeResultBean.OutdataBean> list = result.getOutdata();
            // A null list keeps the cached packages. With the hint on, the listener hears 12;
            // otherwise it hears 13, as for a finished load.
            if (list == null) {
                notifyState(isShowHint ? 12 : 13);
                return;
            }
            // Stored before the event is posted, so getCachedList already returns these packages
            // when the screen hears of them. An empty list is stored too.
            new PreferenceHelper(CallDialManager.getInstance().getAppContext())
                    .putString(KEY_LIST, new Gson().toJson(list)).commit();
            EventBus.getDefault().post(new RechargeTimeResultEvent(list));
            notifyState(13);
        }, e -> notifyState(isShowHint ? 12 : 13));
        task.execute();
    }

    /**
     * Does nothing without a listener, as after onDestroy.
     */
    private void notifyState(int state) {
        if (listener != null) {
            listener.update(state);
        }
    }

    public void onDestroy() {
        // Cleared first, so nothing can reach a screen that is gone.
        listener = null;
        if (task != null) {
            task.dispose();
            task = null;
        }
    }
}

package com.daltavio.cn.ZhongyuYun.util.request;

import com.daltavio.cn.ZhongyuYun.OrderSqlite.OrderSQLiteOperater;
import com.daltavio.cn.ZhongyuYun.data.ActivitiesCache;
import com.daltavio.cn.ZhongyuYun.data.CacheStore;
import com.daltavio.cn.ZhongyuYun.data.DownloadInfoCache;
import com.daltavio.cn.ZhongyuYun.event.PrizeTaskActionEvent;
import com.daltavio.cn.ZhongyuYun.event.RequestResultEvent;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesListWithStateParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.IsActivitiesParamsBean;
import com.daltavio.cn.ZhongyuYun.request.IsActivitiesTask;
import com.daltavio.cn.ZhongyuYun.request.PayTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the prize tasks: a logged-in user's with their states (PayTask, the activities list), a
 * trial user's the open ones (IsActivitiesTask). The answer is kept (ActivitiesCache, the apps in
 * DownloadInfoCache) and told as RequestResultEvent of the request's type. Each load also sends
 * again the work orders that are still waiting (OrderSQLiteOperater), as a load comes with the
 * screen, a login or the network coming back.
 */
public class ActivitiesRequestManager {

    private static final String TAG = ActivitiesRequestManager.class.getSimpleName();

    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static final ActivitiesRequestManager sInstance = new ActivitiesRequestManager();

    public static ActivitiesRequestManager getInstance() {
        return sInstance;
    }

    public void request(final int type, final boolean showLoading) {
        if (showLoading) {
            // The dialog is shown only when asked. finish closes it under the same flag, so each
            // show is matched by one close.
            EventBus.getDefault().post(new PrizeTaskActionEvent("PRIZE_TASK_DIALOG_SHOW", null));
        }
        Observable<ActivitiesListWithStateResultBean> answer;
        // The login check decides which request is sent. A trial user's request carries no token.
        if (CallDialManager.getInstance().getLoginUser() != null) {
            ActivitiesListWithStateParamsBean params = new ActivitiesListWithStateParamsBean();
            params.setTime(SignUtils.getCurTime());
            params.setToken(CallDialManager.getInstance().getLoginUser().getOutdata().getTOKEN());
            params.getParams().setPOSITION("PRIZE_TASK");
            PayTask task = new PayTask().setParams(params);
            answer = task.getResult();
            task.execute();
        } else {
            IsActivitiesParamsBean params = new IsActivitiesParamsBean();
            params.setTime(SignUtils.getCurTime());
            params.getParams().setPOSITION("PRIZE_TASK");
            IsActivitiesTask task = new IsActivitiesTask().setParams(params);
            // the open tasks, read as a list without states
            answer = task.getResult().map(result -> new Gson().fromJson(new Gson().toJson(result), ActivitiesListWithStateResultBean.class));
            task.execute();
        }
        answer.observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Only result 1 counts as success. Any other value, or null, leaves ActivitiesCache
            // and DownloadInfoCache as they were.
            boolean ok = result != null && result.getResult() == 1;
            if (ok) {
                // Cached before finish posts the event, so listeners reading ActivitiesCache see
                // this answer.
                CacheStore.put(ActivitiesCache.KEY, result);
                DownloadInfoCache.getInstance().update(result);
            }
            finish(type, ok, showLoading);
        }, e -> {
            LogUtil.logErrorWithThrowable(TAG, "request " + type, e);
            finish(type, false, showLoading);
        });
        // The waiting orders are sent on a plain thread on every call, whatever the answer turns
        // out to be.
        new Thread(() -> OrderSQLiteOperater.GetInstance().SubmitOfflineOrders()).start();
    }

    /**
     * Runs exactly once per request, on the success path and the error path alike.
     */
    private static void finish(int type, boolean ok, boolean showLoading) {
        if (showLoading) {
            EventBus.getDefault().post(new PrizeTaskActionEvent("PRIZE_TASK_DIALOG_CLOSE", ok ? null : "加载失败，请重试"));
        }
        EventBus.getDefault().post(new RequestResultEvent(type, ok));
    }
}

/*
 * Chooses one of two claim requests by whether a work-order id is given. Either reply is mapped to
 * a pair of result code and description, and that pair is handled on the main thread. Every call
 * that gets past the login check ends in done(), which posts the dialog close even when
 * showLoading was false and no show was posted.
 */
package com.daltavio.cn.ZhongyuYun.util.request;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

import com.daltavio.cn.ZhongyuYun.event.PrizeTaskActionEvent;
import com.daltavio.cn.ZhongyuYun.event.RequestResultEvent;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesPaySubmitParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesSubmitParamsBean;
import com.daltavio.cn.ZhongyuYun.request.ActivitiesPaySubmitTask;
import com.daltavio.cn.ZhongyuYun.request.ActivitiesSubmitTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Claims a prize task's reward for the logged-in user: a task done in the app with
 * ActivitiesSubmitTask, an app task against the work order of the app's install with
 * ActivitiesPaySubmitTask. The server's word closes the loading dialog (PrizeTaskActionEvent) and
 * is told as RequestResultEvent 1556. A trial user is asked to log in first.
 */
public class TaskCommitManager {

    private static final TaskCommitManager sInstance = new TaskCommitManager();

    public static TaskCommitManager getInstance() {
        return sInstance;
    }

    /**
     * A null workOrderId selects the in-app claim, where appId is not read; ActionParamHandler
     * calls with both null.
     */
    public void commit(BaseAppCompatActivity activity, String activityId, String appId, String workOrderId, boolean showLoading) {
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        // Returns before any event is posted, so no dialog opens and no RequestResultEvent 1556
        // reaches listeners.
        if (user == null) {
            ContactDialogs.showTrialLoginPrompt(activity);
            return;
        }
        if (showLoading) {
            EventBus.getDefault().post(new PrizeTaskActionEvent("PRIZE_TASK_DIALOG_SHOW", null));
        }
        Observable<String[]> answer;
        if (workOrderId == null) {
            ActivitiesSubmitParamsBean params = new ActivitiesSubmitParamsBean();
            params.setActivityId(activityId);
            params.setPhoneNo(user.getPhoneNum());
            // The player id is filled with the phone number as well.
            params.setPlayerId(user.getPhoneNum());
            params.setClientVersionNo(CallDialManager.getInstance().getVersion());
            ActivitiesSubmitTask task = new ActivitiesSubmitTask().setParams(params);
            // Index 0 holds the result code and index 1 the description; done() reads them in that
            // order.
            answer = task.getResult().map(result -> new String[]{result.getResult(), result.getResult_desc()});
            task.execute();
        } else {
            ActivitiesPaySubmitParamsBean params = new ActivitiesPaySubmitParamsBean();
            params.setTime(SignUtils.getCurTime());
            params.setToken(user.getOutdata().getTOKEN());
            // The app id is sent in desc, the activity id in POSITION and the work-order id in
            // POSITION_STR.
            params.setDesc(appId);
            params.getParams().setPOSITION(activityId);
            params.getParams().setPOSITION_STR(workOrderId);
            ActivitiesPaySubmitTask task = new ActivitiesPaySubmitTask().setParams(params);
            answer = task.getResult().map(result -> new String[]{result.getResult(), result.getResult_desc()});
            task.execute();
        }
        // A claim counts only when the code is exactly "SUCCESS". On an error the fixed retry
        // message takes the place of the server's description.
        answer.observeOn(AndroidSchedulers.mainThread()).subscribe(
                result -> done("SUCCESS".equals(result[0]), result[1]),
                e -> done(false, "(>﹏<) 请求出错啦！请重试"));
    }

    private static void done(boolean ok, String message) {
        EventBus.getDefault().post(new PrizeTaskActionEvent("PRIZE_TASK_DIALOG_CLOSE", message));
        // Type 1556 marks claim results for RequestResultEvent listeners, apart from the types
        // that ActivitiesRequestManager posts.
        EventBus.getDefault().post(new RequestResultEvent(1556, ok));
    }
}

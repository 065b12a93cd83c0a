package com.daltavio.cn.ZhongyuYun.util.request;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import android.text.TextUtils;

/**
 * Acts on the parameter of a prize-task action that finished outside the app (following the
 * WeChat public account, opening an app's page in the launcher): the parameter is the task's
 * activity id, whose reward is then claimed.
 */
public class ActionParamHandler {

    private static final ActionParamHandler sInstance = new ActionParamHandler();

    public static ActionParamHandler getInstance() {
        return sInstance;
    }

    public void handle(BaseAppCompatActivity activity, String param, boolean showLoading) {
        // An empty or null param is ignored. Passing no app or work order id makes commit claim
        // the reward with ActivitiesSubmitTask.
        if (!TextUtils.isEmpty(param)) {
            TaskCommitManager.getInstance().commit(activity, param, null, null, showLoading);
        }
    }
}

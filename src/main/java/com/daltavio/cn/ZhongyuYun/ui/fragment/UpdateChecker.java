package com.daltavio.cn.ZhongyuYun.ui.fragment;

import com.daltavio.cn.ZhongyuYun.pojo.NewUpdateVersionResultBean;
import com.daltavio.cn.ZhongyuYun.request.NewUpdateVersionTask;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks the server whether a newer version than this one is out (SUCCESS, with that version in
 * result_desc) and then shows the update prompt.
 */
public class UpdateChecker {

    private static final String TAG = "UpdateChecker";

    /**
     * The check on start: says nothing when the app is up to date or the server can't be reached.
     */
    public static void check(BaseAppCompatActivity activity) {
        request(activity, false);
    }

    /**
     * The check the user asks for (About): also says when the app is up to date.
     */
    public static void checkUpdate(BaseAppCompatActivity activity) {
        request(activity, true);
    }

    private static void request(BaseAppCompatActivity activity, boolean tellUpToDate) {
        CallDialManager manager = CallDialManager.getInstance();
        NewUpdateVersionTask task = new NewUpdateVersionTask().setParams(
                CallDialManager.getVersionCode(activity), 1, manager.getChannel(), manager.getVersionName(), null);
        // Results are handled on the main thread because they show a dialog or a toast.
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Any result other than "SUCCESS" counts as up to date.
            if ("SUCCESS".equals(result.getResult())) {
                ContactDialogs.showUpdateDialog(activity, "发现新版本，建议更新。", result.getResult_desc(), null);
            } else if (tellUpToDate) {
                ToastUtils.showShortToast("已是最新版本");
            }
        }, e -> {
            LogUtil.logErrorWithThrowable(TAG, "request", e);
            if (tellUpToDate) {
                ToastUtils.showShortToast("无法连接到网络");
            }
        });
        task.execute();
    }
}

package com.daltavio.cn.ZhongyuYun.util.manager;

import com.daltavio.cn.ZhongyuYun.request.CallLogTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Reloads the call log from the system (CallLogTask) into CallDialManager, which tells the dial
 * tab (CallLogEvent).
 */
public class DialSyncManager {

    private static final String TAG = "DialSyncManager";

    private static DialSyncManager instance;

    private CallLogTask task;

    public static synchronized DialSyncManager getInstance() {
        if (instance == null) {
            instance = new DialSyncManager();
        }
        return instance;
    }

    /**
     * Starts a reload; one that is still running is dropped for the new one.
     */
    public void sync() {
        if (task != null) {
            task.dispose();
        }
        // Only the latest task is kept, so the next call disposes just this one.
        task = new CallLogTask();
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                list -> CallDialManager.getInstance().setCallLogBeanList(list),
                e -> LogUtil.logErrorWithThrowable(TAG, "sync", e));
        task.execute();
    }

    /**
     * startSync and refresh both do the same as sync.
     */
    public void startSync() {
        sync();
    }

    public void refresh() {
        sync();
    }
}

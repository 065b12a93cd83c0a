package com.daltavio.cn.ZhongyuYun.util.manager;

import com.daltavio.cn.ZhongyuYun.request.ContactTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Reloads the contacts from the system (ContactTask) into CallDialManager, which tells the
 * contacts tab (ContactEvent).
 */
public class CallRecordSyncManager {

    private static final String TAG = "CallRecordSyncManager";

    private static CallRecordSyncManager instance;

    private ContactTask task;

    public static synchronized CallRecordSyncManager getInstance() {
        if (instance == null) {
            instance = new CallRecordSyncManager();
        }
        return instance;
    }

    /**
     * Starts a reload; one that is still running is dropped for the new one.
     */
    public void startSync() {
        // Only the latest task is held, so only that one can be disposed on the next call.
        if (task != null) {
            task.dispose();
        }
        task = new ContactTask();
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                list -> CallDialManager.getInstance().setContactBeanList(list),
                e -> LogUtil.logErrorWithThrowable(TAG, "startSync", e));
        task.execute();
    }

    /**
     * The same as startSync.
     */
    public void sync() {
        startSync();
    }
}

package com.daltavio.cn.ZhongyuYun.data;

import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.AppDownloadInfoResultBean;

import java.util.HashMap;

/**
 * The apps of the "other" prize tasks by their id, as the server described them; an app keeps its
 * work order across reloads of the task list.
 */
public class DownloadInfoCache {

    /**
     * Created eagerly, so the whole process shares one map.
     */
    private static final DownloadInfoCache sInstance = new DownloadInfoCache();

    /**
     * Guarded by this; every access goes through a synchronized method.
     */
    private final HashMap<String, AppDownloadInfoResultBean.ListBean> mInfos = new HashMap<>();

    public static DownloadInfoCache getInstance() {
        return sInstance;
    }

    public synchronized HashMap<String, AppDownloadInfoResultBean.ListBean> getDownloadInfoMap() {
        // The copy lets callers iterate while update runs, but its ListBean objects are the very
        // ones the cache holds.
        return new HashMap<>(mInfos);
    }

    /** Takes in the apps that an answer's tasks name; an app already known keeps its work order. */
    public synchronized void update(ActivitiesListWithStateResultBean bean) {
        // A null answer or one without datas leaves the cache as it is.
        if (bean == null || bean.getDatas() == null) {
            return;
        }
        for (ActivitiesListWithStateResultBean.DatasBean datas : bean.getDatas()) {
            if (datas.getAppInfoList() == null) {
                continue;
            }
            for (AppDownloadInfoResultBean.ListBean info : datas.getAppInfoList()) {
                // Entries are never removed, so an app missing from a later answer stays known.
                AppDownloadInfoResultBean.ListBean known = mInfos.get(info.getId());
                // A new non-null work order replaces the old one; only a missing one is carried
                // over.
                if (known != null && info.getWorkOrderId() == null) {
                    info.setWorkOrderId(known.getWorkOrderId());
                }
                mInfos.put(info.getId(), info);
            }
        }
    }
}

package com.daltavio.cn.ZhongyuYun.data;

import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The prize tasks of the last answer (kept by CacheStore under "ACTIVITIES_PRIZE_TASK_BEAN"),
 * grouped by their kind (tscType: "MRRWAZ" daily, "XSRWAZ" limited-time, "QTRWAZ" other tasks).
 */
public class ActivitiesCache {

    public static final String KEY = "ACTIVITIES_PRIZE_TASK_BEAN";

    private static final ActivitiesCache sInstance = new ActivitiesCache();

    public static ActivitiesCache getInstance() {
        return sInstance;
    }

    /** The running tasks by kind; empty when no answer is kept. */
    public HashMap<String, ArrayList<ActivitiesListWithStateResultBean.DatasBean>> getActivitiesMap() {
        // A new map per call, so callers can change it without touching the cache.
        HashMap<String, ArrayList<ActivitiesListWithStateResultBean.DatasBean>> map = new HashMap<>();
        // Read from CacheStore on every call, so the map follows the last stored answer.
        ActivitiesListWithStateResultBean bean = CacheStore.get(KEY, ActivitiesListWithStateResultBean.class);
        if (bean == null || bean.getDatas() == null) {
            return map;
        }
        for (ActivitiesListWithStateResultBean.DatasBean datas : bean.getDatas()) {
            // Tasks without a kind, or with a time state other than 1, are left out.
            if (datas.getTscType() != null && datas.getActivityTimeState() == 1) {
                ArrayList<ActivitiesListWithStateResultBean.DatasBean> list = map.get(datas.getTscType());
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(datas.getTscType(), list);
                }
                // Within each kind, the answer's order is kept.
                list.add(datas);
            }
        }
        return map;
    }
}

package com.daltavio.cn.ZhongyuYun.util.manager;

import com.daltavio.cn.ZhongyuYun.event.CallLogRefreshEvent;
import com.daltavio.cn.ZhongyuYun.pojo.IsActivitiesResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.IsActivitiesParamsBean;
import com.daltavio.cn.ZhongyuYun.request.IsActivitiesTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The open activities (promotions) from the server. "TYPE_FIRST" is the first of them: the dial
 * tab shows it as its floating button.
 */
public class ActivityConfigManager {

    private static final String TAG = "ActivityConfigManager";

    private static ActivityConfigManager instance;

    /**
     * Only "TYPE_FIRST" is ever put. The map is refilled only on the main thread, where load's
     * answer is observed.
     */
    private final HashMap<String, IsActivitiesResultBean.DatasBean> activities = new HashMap<>();

    public static synchronized ActivityConfigManager getInstance() {
        if (instance == null) {
            instance = new ActivityConfigManager();
        }
        return instance;
    }

    /**
     * Asks for the open activities; with notify, the dial tab is told when they are in
     * (CallLogRefreshEvent).
     */
    public void load(int requestCode, boolean notify) {
        IsActivitiesParamsBean params = new IsActivitiesParamsBean();
        params.setTime(SignUtils.getCurTime());
        // A trial user asks without a token.
        if (CallDialManager.getInstance().getLoginUser() != null) {
            params.setToken(CallDialManager.getInstance().getLoginUser().getOutdata().getTOKEN());
        }
        IsActivitiesTask task = new IsActivitiesTask().setParams(params);
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            List<IsActivitiesResultBean.DatasBean> datas = result.getDatas();
            // Cleared before refilling, so an answer with no activities leaves
            // hasActivity("TYPE_FIRST") false instead of keeping the old one.
            activities.clear();
            // web
            all = datas;
            if (datas != null && datas.size() > 0) {
                activities.put("TYPE_FIRST", datas.get(0));
            }
            // Posted after the map is refilled, so a listener calling hasActivity sees this
            // answer.
            if (notify) {
                EventBus.getDefault().post(new CallLogRefreshEvent());
            }
        }, e -> LogUtil.logErrorWithThrowable(TAG, "load " + requestCode, e));
        task.execute();
    }

    public boolean hasActivity(String type) {
        return activities.containsKey(type);
    }

    public IsActivitiesResultBean.DatasBean getActivityBean(String type) {
        return activities.get(type);
    }

    // web
    private List<IsActivitiesResultBean.DatasBean> all;

    /**
     * The page of the open activity with this custom code, which a web page opens once it has
     * loaded (X5WebView); null when no such activity is open.
     */
    public String getScript(String customCode) {
        // Read once, so the loop works on one list even if a load replaces the field meanwhile.
        List<IsActivitiesResultBean.DatasBean> datas = all;
        if (datas != null) {
            for (IsActivitiesResultBean.DatasBean bean : datas) {
                // The custom code is compared by its String.valueOf text. customCode must not be
                // null.
                if (bean.getCustomCode() != null && customCode.equals(String.valueOf(bean.getCustomCode()))) {
                    return bean.getPageUrl();
                }
            }
        }
        return null;
    }
}

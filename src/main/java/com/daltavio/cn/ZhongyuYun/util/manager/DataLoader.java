package com.daltavio.cn.ZhongyuYun.util.manager;

import android.content.Context;

import com.daltavio.cn.ZhongyuYun.event.TimeRemainingEvent;
import com.daltavio.cn.ZhongyuYun.pojo.BalanceResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BalanceParamsBean;
import com.daltavio.cn.ZhongyuYun.request.BalanceTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the logged-in user's balance and keeps the remaining minutes under "time_remaining"
 * (TimeRemainingEvent tells the screens that show them).
 */
public class DataLoader {

    private static final String TAG = "DataLoader";

    private static DataLoader instance;

    private final Context context;

    private DataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataLoader getInstance(Context context) {
        if (instance == null) {
            instance = new DataLoader(context);
        }
        return instance;
    }

    public void load() {
        loadData();
    }

    /**
     * Does nothing for a trial user; an answer without success keeps the stored minutes.
     */
    public void loadData() {
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        if (user == null) {
            return;
        }
        BalanceParamsBean params = new BalanceParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        BalanceTask task = new BalanceTask().setParams(params);
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::storeBalance, e -> LogUtil.logErrorWithThrowable(TAG, "loadData", e));
        task.execute();
    }

    private void storeBalance(BalanceResultBean result) {
        BalanceResultBean.OutdataBean outdata = result.getOutdata();
        if (outdata == null || !"SUCCESS".equals(outdata.getRESULT()) || outdata.getBALANCE_MINUTES() == null) {
            return;
        }
        new PreferenceHelper(context).putString("time_remaining", outdata.getBALANCE_MINUTES()).commit();
        EventBus.getDefault().post(new TimeRemainingEvent());
    }
}

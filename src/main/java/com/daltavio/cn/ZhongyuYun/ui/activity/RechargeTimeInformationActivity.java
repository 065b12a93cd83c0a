/*
 * Shows the account's talk time. onCreate first shows the minutes cached in shared preferences
 * under "time_remaining", and adds QueryBilledFragment once. onStart asks the server through a
 * BalanceTask each time the screen becomes visible. showBalance then replaces the cached figure
 * and fills in minutes used and balance. A failed or non-SUCCESS reply leaves whatever is already
 * shown.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.BalanceResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BalanceParamsBean;
import com.daltavio.cn.ZhongyuYun.request.BalanceTask;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.fragment.QueryBilledFragment;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 剩余时长: the account's minutes left and used and its balance, read from the server each time the
 * screen shows, a way to buy talk time, and the calls billed in the last 30 days
 * (QueryBilledFragment).
 */
public class RechargeTimeInformationActivity extends BaseAppCompatActivity {

    private TextView remainingView;
    private TextView usedView;
    private TextView balanceView;
    /**
     * The balance request in flight and its subscription; release() drops both before each new
     * request and in onDestroy.
     */
    private BalanceTask task;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_time_information);
        ((TextView) findViewById(R.id.register_title)).setText("剩余时长");
        findViewById(R.id.register_goBack).setOnClickListener(v -> finish());
        findViewById(R.id.btn_go).setOnClickListener(v -> openActivity(RechargeTimeOnlineActivity.class));
        remainingView = (TextView) findViewById(R.id.time_remaining);
        usedView = (TextView) findViewById(R.id.tv_calling_min);
        balanceView = (TextView) findViewById(R.id.tv_value);
        // The cached value shows until the server answers; when nothing was cached it reads "剩余 0
        // 分钟".
        remainingView.setText("剩余 " + getSharedPrenfenceUtil().getString("time_remaining", "0") + " 分钟");
        // Added only on first creation; after a recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_container, new QueryBilledFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        // The request runs in onStart rather than onCreate, so the figures refresh when this
        // screen returns, for example from RechargeTimeOnlineActivity.
        super.onStart();
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        if (user == null) {
            // Without a login the cached minutes are replaced by zero; the used and balance views
            // keep their layout text.
            remainingView.setText("剩余 0 分钟");
            return;
        }
        BalanceParamsBean params = new BalanceParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        // Drops the reply of an earlier onStart still pending, so an older answer cannot overwrite
        // a newer one.
        release();
        task = new BalanceTask().setParams(params);
        subscription = task.getResult().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBalance, e -> { });
        task.execute();
    }

    private void showBalance(BalanceResultBean result) {
        BalanceResultBean.OutdataBean outdata = result.getOutdata();
        // All three views change together, and only on a SUCCESS reply.
        if (outdata != null && "SUCCESS".equals(outdata.getRESULT())) {
            remainingView.setText("剩余 " + outdata.getBALANCE_MINUTES() + " 分钟");
            usedView.setText("已用 " + outdata.getMINUTES_USED() + " 分钟");
            balanceView.setText("账户余额 " + outdata.getBALANCE() + " 元");
        }
    }

    private void release() {
        if (subscription != null) {
            subscription.unsubscribe();
            task.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }
}

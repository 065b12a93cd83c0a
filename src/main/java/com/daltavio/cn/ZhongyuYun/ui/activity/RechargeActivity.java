/*
 * Pays a recharge card into the logged-in account's balance. recharge() checks the two fields and
 * the login, then builds a RechargeParamsBean signed with the current time and the user's token.
 * It runs a RechargeTask whose reply reaches onRecharged on the main thread. release() drops the
 * previous subscription and task before each new request and again in onDestroy, so only the
 * newest reply is handled.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeParamsBean;
import com.daltavio.cn.ZhongyuYun.request.RechargeTask;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 充值卡充值: pays a recharge card (number and password) into the logged-in account's balance.
 */
public class RechargeActivity extends BaseAppCompatActivity {

    private EditText cardNoView;
    private EditText cardPassView;
    /**
     * The request in flight and its subscription; recharge() sets both together and release()
     * drops both together.
     */
    private RechargeTask task;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ((TextView) findViewById(R.id.register_title)).setText("充值卡充值");
        findViewById(R.id.register_goBack).setOnClickListener(v -> finish());
        cardNoView = (EditText) findViewById(R.id.et_card_no);
        cardPassView = (EditText) findViewById(R.id.et_card_pass);
        findViewById(R.id.btn_go).setOnClickListener(v -> recharge());
    }

    private void recharge() {
        // Both values are trimmed, so a field holding only spaces counts as empty and is refused
        // below.
        String cardNo = cardNoView.getText().toString().trim();
        String cardPass = cardPassView.getText().toString().trim();
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        // The empty-field check runs before the login check, so with both problems only the field
        // message shows.
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardPass)) {
            ToastUtils.showShortToast("请输入充值卡卡号和密码");
            return;
        }
        if (user == null) {
            ToastUtils.showShortToast("请先登录");
            return;
        }
        RechargeParamsBean params = new RechargeParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        // The card is credited to the logged-in account's own phone number, not to a number typed
        // on this screen.
        params.getParams().setPHONE_NO(user.getPhoneNum());
        params.getParams().setCARD_NO(cardNo);
        params.getParams().setCARD_PASS(cardPass);
        // A second tap while a request is pending drops the earlier one, so only the newest reply
        // reaches onRecharged.
        release();
        task = new RechargeTask().setParams(params);
        // The reply is moved to the main thread because onRecharged shows toasts and edits the
        // fields.
        subscription = task.getResult().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecharged, e -> ToastUtils.showShortToast("网络连接出错，请重试"));
        task.execute();
    }

    private void onRecharged(NormalResultBean result) {
        NormalResultBean.OutdataBean outdata = result.getOutdata();
        if (outdata == null) {
            ToastUtils.showShortToast("网络连接出错，请重试");
        } else if ("SUCCESS".equals(outdata.getRESULT())) {
            ToastUtils.showShortToast("充值成功");
            cardNoView.setText("");
            cardPassView.setText("");
        } else {
            ToastUtils.showShortToast(outdata.getRESULT_DESC());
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
        // Dropping the pending reply here keeps onRecharged from running after the screen is gone.
        release();
    }
}

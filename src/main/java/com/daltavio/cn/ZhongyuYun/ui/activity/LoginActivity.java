/*
 * Turns the entered number and password into a login request and leaves the closing of the screen
 * to the login event. onClick routes each tap; onLoginClick checks the input and replaces any
 * earlier task; the static logIn builds, subscribes to and runs the AuthTask. Its result handler
 * is static and only stores the user or shows the reason, so finishing happens in
 * onEventMainThread once CallDialManager reports a login. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.LoginStateEvent;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.LoginParamsBean;
import com.daltavio.cn.ZhongyuYun.request.AuthTask;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.PhoneNumberHelper;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 登录: the server checks the phone number and password (AuthTask LOGIN) and the user that it
 * answers is kept by CallDialManager. Leads to register and to find a forgotten password; the
 * screen closes once a user is logged in.
 */
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    /**
     * The latest login request, kept so a new tap or onDestroy can dispose it.
     */
    private AuthTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.register_title)).setText("登录");
        TextView registerView = findViewById(R.id.register_next);
        registerView.setText("注册");
        registerView.setOnClickListener(this);
        findViewById(R.id.register_goBack).setOnClickListener(this);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        phoneEdit = findViewById(R.id.login_phone_edit);
        passwordEdit = findViewById(R.id.login_password_edit);
        // the number last logged in with
        phoneEdit.setText(getSharedPrenfenceUtil().getString("hitalk_account", ""));
        // Registers this screen for LoginStateEvent, which is what closes it after a successful
        // login.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_goBack:
                finish();
                break;
            case R.id.register_next:
                openActivity(RegisterActivity.class);
                break;
            case R.id.login_forget_password:
                Bundle bundle = new Bundle();
                // The same register screen is opened in password-recovery mode through this extra.
                bundle.putBoolean(RegisterActivity.EXTRA_FIND_PASSWORD, true);
                openActivity(RegisterActivity.class, bundle);
                break;
            case R.id.login_button:
                onLoginClick();
                break;
            default:
                break;
        }
    }

    private void onLoginClick() {
        // Only the number is trimmed; the password is sent exactly as typed.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (!PhoneNumberHelper.isMobileNumber(phone)) {
            ToastUtils.showShortToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast("请输入密码");
        } else {
            // Any earlier task is disposed before a new one starts, so at most one login request
            // is held at a time.
            if (loginTask != null) {
                loginTask.dispose();
            }
            loginTask = logIn(phone, password);
        }
    }

    /**
     * Logs in with phone and password. The user that the server answers is kept
     * (CallDialManager.setLoginUser, whose LoginStateEvent closes the login screens); a refusal
     * shows the server's reason.
     */
    static AuthTask logIn(String phone, String password) {
        LoginParamsBean params = new LoginParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.getParams().setPHONE_NO(phone);
        params.getParams().setPASSWORD(password);
        // The action is passed as the ordinal of AuthTask.Action.LOGIN.
        AuthTask task = new AuthTask().setLoginParams(params).setAction(AuthTask.Action.LOGIN.ordinal());
        // The handlers reference no activity, so logIn can be called without a screen instance.
        task.getLoginResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                result -> onLoginResult(phone, result), e -> ToastUtils.showShortToast("无法连接到网络"));
        task.execute();
        return task;
    }

    private static void onLoginResult(String phone, LoginResultBean result) {
        LoginResultBean.OutdataEntity outdata = result.getOutdata();
        // Success needs both an outdata and a RESULT equal to "SUCCESS"; writing the constant
        // first lets a null RESULT count as a refusal.
        if (outdata != null && "SUCCESS".equals(outdata.getRESULT())) {
            // The typed number is stored on the user before it is kept, so later screens can read
            // it from the user, as FlowRechargeActivity does for its starting number.
            result.setPhoneNum(phone);
            CallDialManager.getInstance().setLoginUser(result);
            ToastUtils.showShortToast("登录成功");
        } else {
            // Without outdata, the top-level result_desc is shown instead.
            ToastUtils.showShortToast(outdata != null ? outdata.getRESULT_DESC() : result.getResult_desc());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // Only a login closes the screen; a logout event leaves it open.
        if (event.isLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and disposes any pending login task when the screen goes away.
        EventBus.getDefault().unregister(this);
        if (loginTask != null) {
            loginTask.dispose();
        }
    }
}

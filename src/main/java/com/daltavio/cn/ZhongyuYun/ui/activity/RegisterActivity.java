/*
 * Registers a phone number, or with EXTRA_FIND_PASSWORD resets its password. onCodeClick checks
 * the number and sends an SMS-code AuthTask. onSubmitClick checks number, code and password, and
 * submit sends either a FindPWParamsBean or a RegisterParamsBean holding those same three values.
 * On SUCCESS a reset finishes the screen at once, while a registration calls LoginActivity.logIn
 * with the submitted phone and password. The screen then closes when a LoginStateEvent with
 * isLogin arrives over EventBus. EventBus is registered in onCreate and unregistered in onDestroy,
 * which also disposes the three tasks.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.LoginStateEvent;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FindPWParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RegisterParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SmsResultBean;
import com.daltavio.cn.ZhongyuYun.request.AuthTask;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.PhoneNumberHelper;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册: an SMS code is sent to the phone number (AuthTask SMS_CODE); with it and a password the
 * account is registered (REGISTER) and then logged in. With EXTRA_FIND_PASSWORD it is 找回密码:
 * the same code sets a new password (FIND_PW).
 */
public class RegisterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /** Boolean extra: find a forgotten password instead of registering. */
    public static final String EXTRA_FIND_PASSWORD = "findPassword";

    /**
     * Read once from the intent in onCreate; it picks the title, hint, button text, SMS code type
     * and which request submit sends.
     */
    private boolean findPassword;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    /**
     * Each holds the latest task of its kind so that onDestroy can dispose it.
     */
    private AuthTask smsTask;
    private AuthTask submitTask;
    private AuthTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findPassword = getIntent().getBooleanExtra(EXTRA_FIND_PASSWORD, false);
        ((TextView) findViewById(R.id.register_title)).setText(findPassword ? "找回密码" : "注册");
        // This screen submits with register_button, so the layout's register_next button stays
        // hidden.
        findViewById(R.id.register_next).setVisibility(View.GONE);
        findViewById(R.id.register_goBack).setOnClickListener(this);
        phoneEdit = findViewById(R.id.register_phone_edit);
        codeEdit = findViewById(R.id.register_code_edit);
        passwordEdit = findViewById(R.id.register_password_edit);
        passwordEdit.setHint(findPassword ? "请设置新密码" : "请设置密码");
        TextView submitButton = findViewById(R.id.register_button);
        submitButton.setText(findPassword ? "重置密码" : "注册");
        submitButton.setOnClickListener(this);
        findViewById(R.id.register_code_button).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // A single switch serves all clicks because the back arrow, code button and submit button
        // all use this activity as their listener.
        switch (v.getId()) {
            case R.id.register_goBack:
                finish();
                break;
            case R.id.register_code_button:
                onCodeClick();
                break;
            case R.id.register_button:
                onSubmitClick();
                break;
            default:
                break;
        }
    }

    /**
     * Trimmed, so spaces typed around the number don't fail the mobile-number check.
     */
    private String phone() {
        return phoneEdit.getText().toString().trim();
    }

    private void onCodeClick() {
        // The number is checked before each code request; onSubmitClick checks it again, because
        // the field can change after a code was sent.
        if (!PhoneNumberHelper.isMobileNumber(phone())) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        }
        // type 1: a code to register with, 2: a code to set a new password with
        smsTask = new AuthTask().setSmsParams(phone(), findPassword ? "2" : "1")
                .setAction(AuthTask.Action.SMS_CODE.ordinal());
        // The SMS reply only shows a toast, so its subscription is not kept; the task itself is
        // disposed in onDestroy.
        smsTask.getSmsResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onSmsResult, e -> ToastUtils.showShortToast("无法连接到网络"));
        smsTask.execute();
    }

    private void onSmsResult(SmsResultBean result) {
        // Only errorCode "0" counts as sent; any other value, null included, shows the failure
        // toast.
        ToastUtils.showShortToast("0".equals(result.getErrorCode()) ? "验证码已发送" : "验证码发送失败");
    }

    private void onSubmitClick() {
        String phone = phone();
        String code = codeEdit.getText().toString().trim();
        // Unlike phone and code, the password is not trimmed, so leading or trailing spaces stay
        // part of it.
        String password = passwordEdit.getText().toString();
        // The checks run in order and only the first failing field's message shows.
        if (!PhoneNumberHelper.isMobileNumber(phone)) {
            ToastUtils.showShortToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast("请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast("请输入密码");
        } else {
            submit(phone, code, password);
        }
    }

    private void submit(String phone, String code, String password) {
        // Both branches fill the same time, phone, password and code; they differ only in the
        // params bean and the AuthTask action.
        if (findPassword) {
            FindPWParamsBean params = new FindPWParamsBean();
            params.setTime(SignUtils.getCurTime());
            params.getParams().setPHONE_NO(phone);
            params.getParams().setPASSWORD(password);
            params.getParams().setSMS_CAPTCHA(code);
            submitTask = new AuthTask().setFindPwParams(params).setAction(AuthTask.Action.FIND_PW.ordinal());
        } else {
            RegisterParamsBean params = new RegisterParamsBean();
            params.setTime(SignUtils.getCurTime());
            params.getParams().setPHONE_NO(phone);
            params.getParams().setPASSWORD(password);
            params.getParams().setSMS_CAPTCHA(code);
            submitTask = new AuthTask().setRegisterParams(params).setAction(AuthTask.Action.REGISTER.ordinal());
        }
        // Phone and password are captured here, so a registration logs in with exactly what was
        // submitted even if the fields are edited meanwhile.
        submitTask.getNormalResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                result -> onSubmitResult(result, phone, password), e -> ToastUtils.showShortToast("无法连接到网络"));
        submitTask.execute();
    }

    private void onSubmitResult(NormalResultBean result, String phone, String password) {
        NormalResultBean.OutdataBean outdata = result.getOutdata();
        // Without outdata the reply's top-level result_desc is shown instead.
        if (outdata == null) {
            ToastUtils.showShortToast(result.getResult_desc());
            return;
        }
        // The server's description is shown on success and failure alike.
        ToastUtils.showShortToast(outdata.getRESULT_DESC());
        if ("SUCCESS".equals(outdata.getRESULT())) {
            if (findPassword) {
                // back to the login screen, to log in with the new password
                finish();
            } else {
                // The login task is kept so onDestroy can dispose it; the screen stays open until
                // the login event below arrives.
                loginTask = LoginActivity.logIn(phone, password);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // An event with isLogin false, such as a logout, leaves this screen open.
        if (event.isLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events no longer reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        // Any of the three may be null, e.g. when no code was ever requested, and is then skipped.
        for (AuthTask task : new AuthTask[]{smsTask, submitTask, loginTask}) {
            if (task != null) {
                task.dispose();
            }
        }
    }
}

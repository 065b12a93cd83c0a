/*
 * Ties each row of the settings screen to the logged-in user or to stored preferences. Profile and
 * password rows check for a login user and otherwise show the trial login prompt. The two switches
 * write their preference on every change. Logging out calls setLoginUser(null) and leaves hiding
 * the logout button to the LoginStateEvent received in onEventMainThread. The password change is
 * sent from the dialog's confirm callback and its answer is shown as a toast.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.LoginStateEvent;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyPasswordParamsBean;
import com.daltavio.cn.ZhongyuYun.request.ModifyPasswordTask;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置: the profile (AccoutDetailsActivity) and the password (ModifyPasswordTask) of the logged-in
 * user, the dial pad's key tone and vibration, and logging out.
 */
public class MyCenterSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView logoutButton;
    /**
     * Kept so onDestroy can dispose the latest password request.
     */
    private ModifyPasswordTask modifyPasswordTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycenter_setting);
        ((TextView) findViewById(R.id.register_title)).setText("设置");
        findViewById(R.id.register_next).setVisibility(View.GONE);
        findViewById(R.id.register_goBack).setOnClickListener(this);
        findViewById(R.id.setting_profile).setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);
        // the dial pad reads these two switches when a key is pressed
        bindSwitch(R.id.setting_key_sound, "SHARED_BOHAO_SOUND");
        bindSwitch(R.id.setting_key_vibrate, "SHARED_BOHAO_VIBRATE");
        logoutButton = findViewById(R.id.setting_logout);
        logoutButton.setOnClickListener(this);
        updateLogoutButton();
        EventBus.getDefault().register(this);
    }

    private void bindSwitch(int id, String key) {
        CheckBox checkBox = findViewById(id);
        // A switch that was never set counts as on.
        checkBox.setChecked(getSharedPrenfenceUtil().getBoolean(key, true));
        // Each change is committed at once, so the dial pad sees it without this screen having to
        // close.
        checkBox.setOnCheckedChangeListener((button, checked) -> getSharedPrenfenceUtil().putBoolean(key, checked).commit());
    }

    private void updateLogoutButton() {
        // The button is shown only while a login user exists; it is called at start and on every
        // login state event.
        logoutButton.setVisibility(CallDialManager.getInstance().getLoginUser() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_goBack:
                finish();
                break;
            case R.id.setting_profile:
                if (CallDialManager.getInstance().getLoginUser() == null) {
                    ContactDialogs.showTrialLoginPrompt(this);
                } else {
                    openActivity(AccoutDetailsActivity.class);
                }
                break;
            case R.id.setting_password:
                if (CallDialManager.getInstance().getLoginUser() == null) {
                    ContactDialogs.showTrialLoginPrompt(this);
                } else {
                    showModifyPasswordDialog();
                }
                break;
            case R.id.setting_logout:
                // Only arg1 == 2 logs out; any other answer leaves the user logged in. The
                // callback returns true either way.
                ContactDialogs.showConfirm(this, "确定要退出登录吗？", msg -> {
                    if (msg.arg1 == 2) {
                        // Clearing the login user produces the event that hides the logout button
                        // through onEventMainThread.
                        CallDialManager.getInstance().setLoginUser(null);
                        ToastUtils.showShortToast("已退出登录");
                    }
                    return true;
                });
                break;
            default:
                break;
        }
    }

    private void showModifyPasswordDialog() {
        // Inflated without a parent because the dialog supplies the container.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_modify_password, null);
        EditText oldEdit = view.findViewById(R.id.modify_old_password);
        EditText newEdit = view.findViewById(R.id.modify_new_password);
        ContactDialogs.showViewDialog(this, view, null, null, msg -> {
            if (msg.arg1 == 2) {
                // The fields are read only when the dialog answers with arg1 == 2, so they hold
                // what was typed at that moment.
                modifyPassword(oldEdit.getText().toString(), newEdit.getText().toString());
            }
            return true;
        });
    }

    private void modifyPassword(String oldPassword, String newPassword) {
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        // Both passwords must be non-empty; nothing is sent otherwise.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtils.showShortToast("请输入原密码和新密码");
            return;
        }
        ModifyPasswordParamsBean params = new ModifyPasswordParamsBean();
        params.setTime(SignUtils.getCurTime());
        // The request is tied to the logged-in user's token read just above.
        params.setToken(user.getOutdata().getTOKEN());
        params.getParams().setOLD_PASSWORD(oldPassword);
        params.getParams().setNEW_PASSWORD(newPassword);
        modifyPasswordTask = new ModifyPasswordTask().setParams(params);
        modifyPasswordTask.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onModifyPasswordResult, e -> ToastUtils.showShortToast("无法连接到网络"));
        modifyPasswordTask.execute();
    }

    private void onModifyPasswordResult(NormalResultBean result) {
        NormalResultBean.OutdataBean outdata = result.getOutdata();
        // The server's description is shown for success and refusal alike; without outdata, the
        // top-level result_desc is used.
        ToastUtils.showShortToast(outdata != null ? outdata.getRESULT_DESC() : result.getResult_desc());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // Keeps the logout button in step with logins and logouts made from any screen while this
        // one is open.
        updateLogoutButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregisters from EventBus and disposes the latest password request when the screen
        // closes.
        if (modifyPasswordTask != null) {
            modifyPasswordTask.dispose();
        }
    }
}

/*
 * Shows a prompt whose button runs signIn. When no user is logged in it posts a failed event at
 * once; otherwise it shows the spinner, disables the button, builds the parameters from the
 * current time and the user's token, and starts SignInTask. The result comes back on the main
 * thread to onResult, which on "SUCCESS" reloads data through DataLoader and posts a success event
 * with the minutes won, and otherwise posts a failure carrying the server's description. Nothing
 * here hides the spinner again or closes the dialog; setProgressVisible(false) and dismiss are
 * left to the caller.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.SignInEvent;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInResultBean;
import com.daltavio.cn.ZhongyuYun.request.SignInTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.manager.DataLoader;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The daily sign-in prompt. Signing in asks the server (SignInTask) and posts the outcome as a
 * SignInEvent of type 0, which the main screen shows; a trial user is told to log in first.
 */
public class SignInDialog extends Dialog {

    private final ProgressBar progressBar;
    private final Button signInButton;

    public SignInDialog(Context context) {
        super(context, R.style.simpleDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = ViewDialog.dp(context, 20);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("每日签到");
        title.setTextSize(20);
        title.setTextColor(context.getResources().getColor(R.color.main_black));
        root.addView(title);
        TextView hint = new TextView(context);
        hint.setText("每天签到送通话分钟");
        hint.setTextColor(context.getResources().getColor(R.color.main_text_gray_light));
        hint.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(hint);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);
        signInButton = new Button(context);
        signInButton.setText("立即签到");
        signInButton.setOnClickListener(v -> signIn());
        root.addView(signInButton);
        setContentView(root);
    }

    /**
     * The button is disabled while the spinner shows, so a second tap cannot start a second
     * request.
     */
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        signInButton.setEnabled(!visible);
    }

    private void signIn() {
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        if (user == null) {
            // No request is made; the event carries the message "登录后才能签到" and no success text.
            EventBus.getDefault().post(new SignInEvent(0, false, "登录后才能签到", null));
            return;
        }
        setProgressVisible(true);
        SignInParamsBean params = new SignInParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        SignInTask task = new SignInTask().setParams(params);
        // observeOn runs onResult and the error handler on the main thread; an error posts a
        // failed type-0 event with no message.
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onResult, e -> EventBus.getDefault().post(new SignInEvent(0, false, null, null)));
        task.execute();
    }

    private void onResult(SignInResultBean result) {
        SignInResultBean.OutdataBean outdata = result.getOutdata();
        // The literal comes first, so a null RESULT just counts as failure.
        if (outdata != null && "SUCCESS".equals(outdata.getRESULT())) {
            // Other data is reloaded only after a successful sign-in.
            DataLoader.getInstance(getContext()).loadData();
            // With AMOUNT_MINUTES 10 the success text reads "签到成功，获得10分钟通话时长".
            EventBus.getDefault().post(new SignInEvent(0, true, outdata.getRESULT_DESC(),
                    "签到成功，获得" + outdata.getAMOUNT_MINUTES() + "分钟通话时长"));
        } else {
            // When there is no outdata at all, the failure carries no description.
            EventBus.getDefault().post(new SignInEvent(0, false,
                    outdata == null ? null : outdata.getRESULT_DESC(), null));
        }
    }
}

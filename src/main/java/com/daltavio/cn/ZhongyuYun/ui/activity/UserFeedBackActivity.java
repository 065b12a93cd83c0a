/*
 * Sends the logged-in user's typed feedback to the server and closes the screen when the server
 * reports success. onCreate sets up the title bar, the back button and the submit button.
 * onSubmitClick checks the text and the login, then builds the request from the current time, the
 * user's token and the text. It subscribes to the task's result on the main thread before starting
 * the task. onResult shows the server's message, and onDestroy disposes the last task started, if
 * there is one.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.FeedBackResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FeedBackParamsBean;
import com.daltavio.cn.ZhongyuYun.request.FeedBackTask;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 意见反馈: the logged-in user's text goes to the server (FeedBackTask, the text in the request's
 * desc); the screen closes once the server has it.
 */
public class UserFeedBackActivity extends BaseAppCompatActivity {

    private EditText feedbackEdit;
    private FeedBackTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        ((TextView) findViewById(R.id.register_title)).setText("意见反馈");
        // The title bar's next button is hidden; on this screen only back and submit act.
        findViewById(R.id.register_next).setVisibility(View.GONE);
        findViewById(R.id.register_goBack).setOnClickListener(v -> finish());
        feedbackEdit = findViewById(R.id.feedback_edit);
        findViewById(R.id.feedback_submit).setOnClickListener(v -> onSubmitClick());
    }

    final void onSubmitClick() {
        // Trimmed, so text made only of spaces counts as empty and gets the prompt instead of
        // being sent.
        String text = feedbackEdit.getText().toString().trim();
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToast("请输入您的意见或建议");
        } else if (user == null) {
            ContactDialogs.showTrialLoginPrompt(this);
        } else {
            FeedBackParamsBean params = new FeedBackParamsBean();
            params.setTime(SignUtils.getCurTime());
            params.setToken(user.getOutdata().getTOKEN());
            params.setDesc(text);
            // Each tap makes a new task, and the field keeps only the latest one, which is the one
            // onDestroy disposes.
            task = new FeedBackTask().setParams(params);
            // The subscription is made before execute, and results are handled on the main thread
            // because they show toasts and may call finish.
            task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                    this::onResult, e -> ToastUtils.showShortToast("无法连接到网络"));
            task.execute();
        }
    }

    private void onResult(FeedBackResultBean result) {
        FeedBackResultBean.OutdataBean outdata = result.getOutdata();
        // The message comes from outdata when it is present, else from the top-level result_desc;
        // for example, a reply without outdata still shows its result_desc but leaves the screen
        // open.
        ToastUtils.showShortToast(outdata != null ? outdata.getRESULT_DESC() : result.getResult_desc());
        // Only a RESULT of exactly SUCCESS closes the screen; any other reply keeps the typed text
        // for another try.
        if (outdata != null && "SUCCESS".equals(outdata.getRESULT())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.dispose();
        }
    }
}

/*
 * Shows the end-of-call screen: the party called and a status line chosen from the call type, the
 * normal-end flag and the call state that CallStateManager holds. Callers go through start, which
 * packs the four extras that onCreate reads back.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.voip.CallStateManager;

/**
 * The end of a call: who was called and how it went. Type 1 is a VoIP call (answered and ended,
 * given up before an answer, or failed); type 2 a call-back that the server has placed, which
 * rings the user's phone.
 */
public class VoipEndCallActivity extends BaseAppCompatActivity {

    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_NUMBER = "EXTRA_NUMBER";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_NORMAL = "EXTRA_NORMAL";

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, such as a service or
     * application context, because Android needs that flag to start an activity from outside one.
     */
    public static void start(Context context, String name, String number, int type, boolean normal) {
        Intent intent = new Intent(context, VoipEndCallActivity.class)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_NUMBER, number)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_NORMAL, normal);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voip_end_call);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String number = getIntent().getStringExtra(EXTRA_NUMBER);
        TextView nameView = (TextView) findViewById(R.id.callup_Name);
        TextView numberView = (TextView) findViewById(R.id.callup_telNum);
        // With no name, the number moves up into the name line and the number line is hidden, so
        // the number is not shown twice.
        if (TextUtils.isEmpty(name)) {
            nameView.setText(number);
            numberView.setVisibility(View.GONE);
        } else {
            nameView.setText(name);
            numberView.setText(number);
        }
        int status;
        // A missing type counts as 1. Type 2 always shows the call-back text. Otherwise, a missing
        // or false EXTRA_NORMAL means failure, and a normal end asks CallStateManager whether the
        // call succeeded, which shows the normal text, or not, which shows the cancel text.
        if (getIntent().getIntExtra(EXTRA_TYPE, 1) == 2) {
            status = R.string.voip_end_return_call;
        } else if (!getIntent().getBooleanExtra(EXTRA_NORMAL, false)) {
            status = R.string.voip_end_fail;
        } else {
            status = CallStateManager.getInstance().isCallSuccess() ? R.string.voip_end_normal : R.string.voip_end_cancel;
        }
        ((TextView) findViewById(R.id.tv_voip_call_status)).setText(status);
        // The close button only finishes this screen; nothing else is cleaned up here.
        findViewById(R.id.tv_end_call_close).setOnClickListener(v -> finish());
    }
}

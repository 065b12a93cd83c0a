/*
 * Shows a fixed explanation page whose text lives in the layout; onCreate only sets the title and
 * makes the back arrow finish the screen.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * 充值说明: how talk time and recharges work.
 */
public class RechargeTimeExplainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_time_explain);
        ((TextView) findViewById(R.id.register_title)).setText("充值说明");
        findViewById(R.id.register_goBack).setOnClickListener(v -> finish());
    }
}

/*
 * Shows the service terms in the activity_clause layout under the title 服务协议. The header's next
 * button is hidden, and its back button just finishes.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * 服务协议: the service terms (R.string.clause_text).
 */
public class ClauseActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        ((TextView) findViewById(R.id.register_title)).setText("服务协议");
        findViewById(R.id.register_next).setVisibility(View.GONE);
        findViewById(R.id.register_goBack).setOnClickListener(v -> finish());
    }
}

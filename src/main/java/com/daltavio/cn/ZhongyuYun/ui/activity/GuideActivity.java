package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * The usage guide, shown on the first start and from About (extra isOtherActivity). Its button
 * goes on to the main screen, or back to About when About opened it.
 */
public class GuideActivity extends BaseAppCompatActivity {

    /** Set once the guide has been gone through, so later starts go straight to the main screen. */
    public static final String SHARED_GUIDE_SHOWN = "SHARED_GUIDE_SHOWN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.rgb(0x12, 0xb7, 0xf5));
        TextView text = new TextView(this);
        text.setText("免费网络电话：拨号、联系人分组、签到送分钟");
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setPadding(40, 40, 40, 40);
        root.addView(text);
        Button start = new Button(this);
        start.setText("立即体验");
        start.setOnClickListener(v -> onStartClick());
        root.addView(start);
        setContentView(root);
    }

    final void onStartClick() {
        // The flag is written before leaving, so EnterActivity's next start skips the guide. Going
        // through it from About sets it too.
        getSharedPrenfenceUtil().putBoolean(SHARED_GUIDE_SHOWN, true).commit();
        // Any isOtherActivity value means About opened the guide, and finishing returns there.
        // Without it (first start), the main screen opens.
        if (getIntent().getStringExtra("isOtherActivity") == null) {
            openActivity(MainActivity.class);
        }
        finish();
    }
}

/*
 * Shows a full-screen layout that closes itself when its tappable area is clicked or when a
 * JsEvent of type SCREEN_ON arrives on the EventBus. The subscription lasts from registration in
 * onCreate to unregistration in onDestroy.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.JsEvent;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdScreenOffActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_screenoff);
        // Registering here is what lets onEventMainThread receive SCREEN_ON; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        findViewById(R.id.fl_null).setOnClickListener(this::onCloseClick);
    }

    final void onCloseClick(View v) {
        LogUtil.logDebug("ScreenService", "AdScreenOffActivity___onClick");
        // The isFinishing check keeps a tap and a SCREEN_ON event that arrive close together from
        // calling finish twice.
        if (!isFinishing()) {
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JsEvent event) {
        if (event == null) {
            return;
        }
        // Only SCREEN_ON is handled; any other type falls through the switch and is ignored.
        switch (event.getType()) {
            case "SCREEN_ON":
                LogUtil.logDebug("ScreenService", "AdScreenOffActivity___SCREEN_ON");
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}

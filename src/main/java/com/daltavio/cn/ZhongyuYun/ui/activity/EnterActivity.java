package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;

import com.albenia.SaidConfig;
import com.albenia.tools.InterAdListener;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

/**
 * The launcher: the splash ad (when the ad server has one), then the guide on the first start,
 * the main screen after that.
 */
public class EnterActivity extends BaseAppCompatActivity {

    /**
     * Set when the splash ad opened its own screen. The start then waits for onRestart, which runs
     * when that screen closes and this one shows again.
     */
    private boolean adShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SaidConfig.showSplashAd(this, CallDialManager.getInstance().getChannel(), this::onSplashAd);
    }

    /**
     * No ad or no answer in time goes straight on; a shown ad opens its own screen, and the start
     * goes on when that closes.
     */
    final void onSplashAd(int code) {
        if (code == InterAdListener.AD_SHOWN) {
            adShown = true;
        } else {
            goOn();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (adShown) {
            goOn();
        }
    }

    private void goOn() {
        // Both the ad callback and onRestart lead here. After finish() has run, isFinishing() is
        // true, so a second call opens nothing.
        if (isFinishing()) {
            return;
        }
        if (getSharedPrenfenceUtil().getBoolean(GuideActivity.SHARED_GUIDE_SHOWN, false)) {
            openActivity(MainActivity.class);
        } else {
            openActivity(GuideActivity.class);
        }
        finish();
    }
}

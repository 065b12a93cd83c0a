package com.ss.android.sdk.article.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.ArticleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the SDK laid out from getLayoutId(), with a title bar (back button and progress)
 * and the day or night theme of the settings. Helpers registered with setClickListener follow
 * its lifecycle.
 */
public abstract class BaseActivity extends SSActivity {

    protected ArticleConfig mAppData;
    protected boolean mNightMode;
    /** 0 while the content is shown. */
    protected int mState = 0;
    protected ProgressBar mTitleBarProgress;
    private final List<LifecycleCallback> mLifecycleCallbacks = new ArrayList<LifecycleCallback>();

    protected abstract int getLayoutId();

    /** Binds the content views, here the title bar's; called once the layout is set. */
    protected void initContent() {
        ResourceHelper res = ResourceHelper.getInstance();
        mTitleBarProgress = (ProgressBar) findViewById(res.getIdentifier("id", "jrtt_progress"));
        View back = findViewById(res.getIdentifier("id", "jrtt_back"));
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackButton();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppData = ArticleConfig.getInstance();
        // Subclasses choose the mode by overriding getStatusBarMode. Only 0 hides the status bar.
        if (getStatusBarMode() == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // initContent looks views up by id, so it has to follow setContentView.
        initContent();
        // Read here and again on every resume through refreshTheme, so a change made on another
        // screen is picked up.
        mNightMode = mAppData.isNightMode();
        applyTheme();
    }

    /** 1 shows the status bar, 0 hides it. */
    protected int getStatusBarMode() {
        return 1;
    }

    protected boolean isUseSwipe() {
        return false;
    }

    protected int getWindowBgColor() {
        return 0;
    }

    protected int getWindowBgColorNight() {
        return 0;
    }

    /** Colors the window for the current theme. */
    protected void applyTheme() {
        int color = mNightMode ? getWindowBgColorNight() : getWindowBgColor();
        // 0 stands for no color resource, so the window keeps its own background.
        if (color != 0) {
            // The value is a color resource id, resolved to a color here.
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(color));
        }
    }

    /** Picks up a change of the night mode setting. */
    public void refreshTheme() {
        boolean night = mAppData.isNightMode();
        // Only a change re-applies the theme, so resuming in the same mode does nothing.
        if (night != mNightMode) {
            mNightMode = night;
            applyTheme();
        }
    }

    /** Registers a helper (an adapter, a loader) to follow this screen's lifecycle. */
    public void setClickListener(LifecycleCallback callback) {
        // Duplicates are ignored, so each helper gets every callback once.
        if (callback != null && !mLifecycleCallbacks.contains(callback)) {
            mLifecycleCallbacks.add(callback);
        }
    }

    protected void onBackButton() {
        onBackPressed();
    }

    public boolean isAlive() {
        return !isDestroyedOrFinishing();
    }

    public boolean isDestroyedOrFinishing() {
        return !isViewValid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTheme();
        for (LifecycleCallback callback : mLifecycleCallbacks) {
            callback.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifecycleCallback callback : mLifecycleCallbacks) {
            callback.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleCallback callback : mLifecycleCallbacks) {
            callback.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Helpers hear onDestroy before super. The list is then dropped so no helper is called
        // again.
        for (LifecycleCallback callback : mLifecycleCallbacks) {
            callback.onDestroy();
        }
        mLifecycleCallbacks.clear();
        super.onDestroy();
    }
}

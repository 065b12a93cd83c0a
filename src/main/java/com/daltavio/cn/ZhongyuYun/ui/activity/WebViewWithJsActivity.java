package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.js.JavaScriptInterface;
import com.daltavio.cn.ZhongyuYun.js.JsRequestBean;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.fragment.WebViewWithJsFragment;
import com.daltavio.cn.ZhongyuYun.ui.widget.ShareChooseDialog;
import com.daltavio.cn.ZhongyuYun.ui.widget.X5WebView;

/**
 * A web page of the app with the JS bridge (WebViewWithJsFragment): its title and the page at its
 * url; with an activity's custom code, that activity's page follows once the page has loaded.
 */
public class WebViewWithJsActivity extends BaseAppCompatActivity {

    private WebViewWithJsFragment fragment;
    private ShareChooseDialog shareChooseDialog;

    public static void startActivity(Context context, String title, String url) {
        startActivity(context, title, url, null);
    }

    public static void startActivity(Context context, String title, String url, String activitiesCustomCode) {
        start(context, WebViewWithJsActivity.class, title, url, activitiesCustomCode);
    }

    /**
     * screen is the class to open, so subclasses share these extras. A null code comes back as
     * null from getStringExtra, and onPostCreate skips it.
     */
    static void start(Context context, Class<?> screen, String title, String url, String activitiesCustomCode) {
        context.startActivity(new Intent(context, screen).putExtra("title", title).putExtra("url", url)
                .putExtra("activities_custom_code", activitiesCustomCode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        args.putString("title", getIntent().getStringExtra("title"));
        args.putString("url", getIntent().getStringExtra("url"));
        // The flag goes to the fragment as the string "true", not as a boolean.
        args.putString("is_save_cache", "true");
        fragment = new WebViewWithJsFragment();
        fragment.setArguments(args);
        // The fragment fills android.R.id.content, so it is the whole screen. commitNow, not
        // commit, makes the fragment and its view exist before onPostCreate and onRestart read its
        // web view.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate and onStart, once the fragment's view is in place.
        String code = getIntent().getStringExtra("activities_custom_code");
        if (!TextUtils.isEmpty(code)) {
            ((X5WebView) fragment.getView().findViewById(R.id.webview)).setActivitiesCustomCode(code);
        }
    }

    /**
     * Keeps a page's request that waits for a late answer (on the main thread, where the answers
     * come in).
     */
    public void addRequestBean(JsRequestBean bean) {
        runOnUiThread(() -> fragment.doSomething(5001, bean));
    }

    /**
     * The share dialog that the page opened; it closes with the page.
     */
    public void setShareChooseDialog(ShareChooseDialog shareChooseDialog) {
        this.shareChooseDialog = shareChooseDialog;
    }

    /**
     * Back from a screen that the page jumped to (login, register, recharge card, talk time, data
     * flow): the page's callback for that jump is answered.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        X5WebView webView = (X5WebView) fragment.getView().findViewById(R.id.webview);
        // onRestart runs on every return after onStop, not only from the jump screens. Each time,
        // all five jump callbacks get an empty result, whichever screen was left.
        for (String jump : JUMPS) {
            webView.sendEmptyResult(jump);
        }
    }

    private static final String[] JUMPS = {JavaScriptInterface.DO_TYPE_JUMP_LOGIN,
            JavaScriptInterface.DO_TYPE_JUMP_REGISTER, JavaScriptInterface.DO_TYPE_JUMP_RECHARGE_CARD,
            JavaScriptInterface.DO_TYPE_JUMP_RECHARGE_TIME, JavaScriptInterface.DO_TYPE_JUMP_RECHARGE_FLOW};

    /**
     * The results of the screens that the page opened (contact, QR code, file) go to its web view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is handed every result, whatever the request code.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when the fragment reports that it did not use the press.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so a showing dialog does not outlive its
        // window.
        if (shareChooseDialog != null && shareChooseDialog.isShowing()) {
            shareChooseDialog.dismiss();
        }
        super.onDestroy();
    }
}

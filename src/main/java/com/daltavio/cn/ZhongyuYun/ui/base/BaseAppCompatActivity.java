/*
 * Base activity for the app's screens: it removes the title bar, wraps the base context with
 * CalligraphyContextWrapper, pairs the analytics and push agents with the lifecycle, and hides the
 * soft keyboard when a touch lands outside the focused EditText. The launch helpers start
 * activities with a slide transition and record the slide direction in EXTRA_DIRECTION_RIGHT. The
 * started activity reads that extra in initData and plays the mirrored slide in outAnim when
 * finish runs. Except in EnterActivity, GuideActivity and MainActivity, finish also opens
 * MainActivity when AppManagerHolder's containsActivity reports none.
 */
package com.daltavio.cn.ZhongyuYun.ui.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.AppManagerHolder;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.daltavio.cn.ZhongyuYun.util.WeakHandler;
import com.daltavio.cn.ZhongyuYun.ui.activity.EnterActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.GuideActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseAppCompatActivity extends FragmentActivity {

    private String TAG = BaseAppCompatActivity.class.getSimpleName();

    /**
     * Only openActivityFromLeftToRight sets this extra, to false; when it is absent, initData
     * falls back to true.
     */
    private static final String EXTRA_DIRECTION_RIGHT = "EXTRA_DIRECTION_RIGHT";



    public static WeakHandler mHandler = new WeakHandler();
    private PreferenceHelper sharedPrenfenceUtil;
    /**
     * Set before super.onCreate so it already reads true while the superclass is creating, and
     * cleared again in onDestroy.
     */
    private boolean isHaveCreate;

    /**
     * Read by outAnim: true plays the slide back to the right, false plays the slide to the left.
     * outAnim resets it to true after each use.
     */
    private boolean isOutDirectionRight = true;//默认activity的出场动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to run before any content view is set, so it comes ahead of
        // everything else.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isHaveCreate = true;
        super.onCreate(savedInstanceState);
        AppManagerHolder.getAppManager().addActivity(this);
        // Any Throwable from the push agent is printed and swallowed, so a push failure cannot
        // stop the activity from being created.
        try {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.onAppStart();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs last in onCreate; through maybeLogin it can open MainActivity and finish this
        // activity before any subclass code runs.
        initData();
    }

    public boolean isHaveCreate() {
        return isHaveCreate;
    }

    /**
     * 按需打开主界面
     */
    private void maybeStartMainActivity() {
        // MainActivity is opened only when AppManagerHolder's containsActivity reports no instance
        // of it; openActivity also plays the right-to-left enter slide.
        if (!AppManagerHolder.getAppManager().containsActivity(MainActivity.class)) {

            openActivity(MainActivity.class);

        }

    }

    private void initData() {

        Intent intent = getIntent();
        maybeLogin(intent);
        // getIntent may be null here. The default of true makes activities opened without the
        // extra slide out to the right.
        if (intent != null)
            isOutDirectionRight = intent.getBooleanExtra(EXTRA_DIRECTION_RIGHT, true);
    }

    private void maybeLogin(Intent intent) {
        if (intent != null) {
            String isLogin = intent.getStringExtra("isLogin");
            // TextUtils.equals returns false for a null extra, so only an explicit "true" string
            // triggers the check. When CallDialManager has no login user, MainActivity is opened
            // and this activity finishes.
            if (TextUtils.equals(isLogin, "true")) {
                if (CallDialManager.getInstance().getLoginUser() == null) {
                    openActivity(MainActivity.class);
                    finish();
                }

            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        try {

            // If wrapping returns null or throws, the unwrapped newBase is attached instead, so
            // every path ends in super.attachBaseContext.
            ContextWrapper context = CalligraphyContextWrapper.wrap(newBase);
            if (context != null) {
                super.attachBaseContext(context);
            } else {

                super.attachBaseContext(newBase);
            }
        } catch (Exception pE) {

            super.attachBaseContext(newBase);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every subclass gets the analytics onResume/onPause pair without adding it itself.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the keyboard is hidden when the touch fell outside the focused EditText,
        // and the event then takes the normal dispatch. Other actions go to the window and, if it
        // does not consume them, to onTouchEvent, the same steps Activity's default dispatch takes
        // for them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for an
                    // EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch is not strictly inside its window
     * rectangle; a null or other view gives false. Example: a field at (100, 200) sized 300x80
     * spans x 100–400 and y 200–280. A touch at (50, 240) returns true, one at (250, 240) returns
     * false, and one exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is removed from the app manager only after the superclass teardown has run.
        AppManagerHolder.getAppManager().removeActivity(this);
        isHaveCreate = false;
    }


    /**
     * 打开新的activity
     */
    public void openActivity(Class<?> object) {
        openActivity(object, null);
    }




    /**
     * 打开activity,传递bundle类型的数据
     */
    public void openActivity(Class<?> object, Bundle bundle) {

        Intent intent = new Intent(this, object);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply to this launch. A
        // null bundle simply adds no extras.
        enterAnimFromRightToleft();
    }


    public void openActivityForResult(Class<?> object, Bundle bundle,int req_code){
        Intent intent = new Intent(this, object);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Works like openActivity with a bundle, but the result comes back to onActivityResult
        // under req_code.
        startActivityForResult(intent,req_code);
        enterAnimFromRightToleft();
    }

    /**
     * 从左到右打开activity
     */
    public void openActivityFromLeftToRight(Class<?> object, Bundle bundle) {
        //通过组件名打开新的Activity
        Intent intent = new Intent(this, object);
        if (bundle != null) {

            intent.putExtras(bundle);
        }
        // The new activity will slide out to the left when it finishes, mirroring this
        // left-to-right entry.
        intent.putExtra(EXTRA_DIRECTION_RIGHT, false);
        startActivity(intent);
        enterAnimFromLeftToRight();


    }

    /**
     * 打开activity,不添加动画
     */
    protected void openActivityWithoutAnim(Class<?> object) {
        openActivityWithoutAnim(object, null);

    }

    /**
     * 打开activity,传递bundle类型的数据,不添加动画
     */
    protected void openActivityWithoutAnim(Class<?> object, Bundle bundle) {


        //通过组件名打开新的Activity
        Intent intent = new Intent(this, object);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // No overridePendingTransition call follows, so the system's default transition plays.
        startActivity(intent);

    }

    /**
     * 进入到activity的动画，由右到左
     */
    protected void enterAnimFromRightToleft() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 进入到activity的动画，由左到右
     */
    protected void enterAnimFromLeftToRight() {
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 从当前的Activity进入到上一个Activity的动画，由左到右（-1，1）
     */
    protected void outAnim() {
        // true (the default) brings the previous screen in from the left while this one leaves to
        // the right; false, set by openActivityFromLeftToRight, uses the opposite pair.
        if (isOutDirectionRight) {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else {
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }

        //注意默认的是右方出场
        isOutDirectionRight = true;


    }


    @Override
    public void finish() {

        // Screens other than these three open MainActivity before closing when the manager holds
        // none. outAnim runs after super.finish because the transition override has to follow
        // finish.
        if (!(this instanceof EnterActivity) && !(this instanceof GuideActivity) && !(this instanceof MainActivity)) {
            maybeStartMainActivity();
        }
        super.finish();
        outAnim();
    }

    public PreferenceHelper getSharedPrenfenceUtil() {
        // Created on the first call and reused by later calls.
        if (sharedPrenfenceUtil == null) {
            sharedPrenfenceUtil = new PreferenceHelper(this);
        }
        return sharedPrenfenceUtil;
    }
}

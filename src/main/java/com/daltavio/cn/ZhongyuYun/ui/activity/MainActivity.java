/*
 * Main screen that hosts four tabs in a FragmentTabHost and a dial pad that slides in over the
 * first tab, sending key presses to TabDialFragment. onCreate builds the tabs before binding the
 * other views, registers with EventBus (undone in onDestroy) and schedules the startup work, the
 * update check and the daily sign-in prompt on delays. The shared state is keyboardShown:
 * showKeyboard and hideKeyboard change it together with the pad views, and refreshDialTab then
 * repaints the first tab's icon and label to match, so most callers run the two back to back.
 * Sign-in results and login changes arrive as EventBus events on the main thread, and leaving the
 * screen takes two back presses within 2000 ms.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.calls.ContactCallLogManager;
import com.daltavio.cn.ZhongyuYun.common.AppManagerHolder;
import com.daltavio.cn.ZhongyuYun.event.LoginStateEvent;
import com.daltavio.cn.ZhongyuYun.event.SignInEvent;
import com.daltavio.cn.ZhongyuYun.service.ServiceManager;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabContactFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabDialFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabDiscoverFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabMyCenterFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.UpdateChecker;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;
import com.daltavio.cn.ZhongyuYun.ui.widget.SignInDialog;
import com.daltavio.cn.ZhongyuYun.ui.widget.SignInMessageDialog;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.DeviceUtils;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.util.manager.ActivityConfigManager;
import com.daltavio.cn.ZhongyuYun.util.manager.DataLoader;
import com.daltavio.cn.ZhongyuYun.util.manager.DialSyncManager;
import com.daltavio.cn.ZhongyuYun.util.manager.RechargeTimeManager;
import com.daltavio.cn.ZhongyuYun.util.manager.StartupTaskManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in initTabs and read without null checks by most methods, so initTabs has to run
     * before anything that touches the tabs.
     */
    private FragmentTabHost tabHost;
    private LayoutInflater inflater;

    private View tabLine;
    private View dialPad;

    private LinearLayout bottomCallLayout;
    private ImageView hideKeyboardIcon;
    private TextView hideKeyboardText;
    private ImageView deleteNumberIcon;
    private RelativeLayout footerCallLayout;
    /**
     * Cached by getDialFragment and refreshed from it in onClick, showKeyboard and hideKeyboard.
     */
    TabDialFragment dialFragment;
    private SignInDialog signInDialog;

    TextView discoverRedDot;

    /**
     * tabIconResIds, tabTitles and tabTags are parallel to tabClasses and indexed by tab position
     * 0 to 3, so all four must keep the same length and order.
     */
    private int[] tabIconResIds = new int[]{R.drawable.tab_dial_btu, R.drawable.tab_contact_btu,
            R.drawable.tab_discover_btu, R.drawable.tab_mine_btu};
    private String[] tabTitles = new String[]{"展开键盘", "联系人", "发现·头条", "我的"};
    /**
     * The tags are also lookup keys: "tab1" in getDialFragment, "tab2" in onBackPressed and "tab4"
     * in onActivityResult.
     */
    private String[] tabTags = new String[]{"tab1", "tab2", "tab3", "tab4"};
    private Class[] tabClasses = null;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;

    /**
     * True while the dial pad is visible; showKeyboard and hideKeyboard check it first, so calling
     * either twice has no extra effect.
     */
    boolean keyboardShown = false;
    /**
     * Set through setKeyboardChanged and cleared when the already selected first tab is tapped.
     */
    boolean keyboardPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so it is already in place if the base class reads
        // it during creation.
        CallDialManager.getInstance().setStartByLaunchActivity(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initTabs comes first because initUI posts resetDialTab and handleIntentDial at the end
        // both use tabHost.
        initTabs();
        initUI();
        EventBus.getDefault().register(this);
        refreshUserInfo();

        // Deferred through mHandler so the startup tasks are queued instead of running inside
        // onCreate.
        mHandler.post(MainActivity::initDelayedTasks);

        ContactArrayActivity.preload();

        // Both checks are posted on tabHost: the update check after 5000 ms, the sign-in prompt
        // after 200 ms.
        tabHost.postDelayed(this::checkForUpdate, 5000);

        tabHost.postDelayed(this::checkDailySignIn, 200);

        ServiceManager.getInstance().init(getApplicationContext());

        // Handles the launching intent; later intents go through onNewIntent.
        handleIntentDial(getIntent());
    }

    /**
     * 初始化首页延迟加载的任务
     */
    static void initDelayedTasks() {
        // Static, so the queued task holds no reference to the activity.
        StartupTaskManager.getInstance().runTasks();
        ActivityConfigManager.getInstance().load(1111, true);
    }

    /**
     * 检测APP更新
     */
    final void checkForUpdate() {
        // The 5000 ms delay can outlast the activity, so the check is skipped once it is
        // finishing.
        if (!isFinishing()) {
            UpdateChecker.check(this);
        }
    }

    /**
     * 签到
     */
    final void checkDailySignIn() {
        // Compares the saved sign-in date with today formatted as yyyy-MM-dd; only when they
        // differ and the "do not remind" flag is false is the dialog shown.
        PreferenceHelper preferenceHelper = getSharedPrenfenceUtil();
        String date = preferenceHelper.getString("SHARED_SIGN_IN_DATE", "");
        String currentDate = CommonUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        boolean notTips = getSharedPrenfenceUtil().getBoolean("SHARED_SIGN_IN_NOT_TIPS", false);
        if (!date.equals(currentDate) && !notTips) {
            showSignInDialog();
            // Today's date is saved as soon as the dialog is shown, not when sign-in succeeds, so
            // closing it without signing in still keeps it away for the rest of the day.
            preferenceHelper.putString("SHARED_SIGN_IN_DATE", currentDate);
            preferenceHelper.commit();
        }
    }

    /**
     * 签到
     */
    private void showSignInDialog() {
        // Kept in a field so handleSignInResult can stop its progress display and dismiss it when
        // the result event arrives.
        signInDialog = new SignInDialog(this);
        Window win = signInDialog.getWindow();
        win.getAttributes();
        win.setGravity(Gravity.CENTER);
        signInDialog.setCanceledOnTouchOutside(true);
        ContactDialogs.showDialogIfActive(signInDialog, this);
    }

    /**
     * Shows the sign-in result text from the event in a centered dialog that closes on an outside
     * touch.
     */
    private void showSignInMessage(SignInEvent signInEvent) {
        String message = signInEvent.getSignInText();
        SignInMessageDialog dialog = new SignInMessageDialog(this, message);
        Window win = dialog.getWindow();
        win.getAttributes();
        win.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        ContactDialogs.showDialogIfActive(dialog, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignInEvent signInEvent) {
        // Only events of type 0 are handled here; other SignInEvent types are ignored by this
        // screen.
        if (signInEvent.getType() == 0) {
            handleSignInResult(signInEvent);
        }
    }

    private void handleSignInResult(SignInEvent signInEvent) {
        // 不管成功与否，都不显示转动的信息。
        if (signInDialog != null) {
            signInDialog.setProgressVisible(false);
            signInDialog.dismiss();
        }

        if (signInEvent.isSuccess()) {
            showSignInMessage(signInEvent);
        } else {
            // On failure the event's own message is preferred; the fixed text is used only when it
            // carries none.
            if (signInEvent.getMessage() != null) {
                ToastUtils.showShortToast(signInEvent.getMessage());
            } else {
                ToastUtils.showShortToast("签到失败！请前往签到有礼页面重试~");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // started the activity.
        setIntent(intent);
        handleIntentDial(intent);
    }

    /**
     * A non-empty number parsed from the intent switches to the first tab, opens the pad and saves
     * the number under the DAIL_CALL_BY_OTHER_APP preference; it is not handed to the dial
     * fragment here.
     */
    private void handleIntentDial(Intent intent) {
        if (intent != null) {
            // 来自外部APP拨打电话过来
            String inputByOtherApp = DeviceUtils.parseIntentData(intent);
            LogUtil.logError("xxxx", "MainActivity____inputByOtherApp: " + inputByOtherApp);
            if (!TextUtils.isEmpty(inputByOtherApp)) {
                tabHost.setCurrentTab(0);
                showKeyboard();
                refreshDialTab(true);
                getSharedPrenfenceUtil().putString("DAIL_CALL_BY_OTHER_APP", inputByOtherApp).commit();
            }
        }
    }

    private void initUI() {
        // All twelve keys share this listener; onClick sends each key's view tag as the typed
        // text, so the tags set in the layout decide what each key enters.
        findViewById(R.id.dialNum1).setOnClickListener(this);
        findViewById(R.id.dialNum2).setOnClickListener(this);
        findViewById(R.id.dialNum3).setOnClickListener(this);
        findViewById(R.id.dialNum4).setOnClickListener(this);
        findViewById(R.id.dialNum5).setOnClickListener(this);
        findViewById(R.id.dialNum6).setOnClickListener(this);
        findViewById(R.id.dialNum7).setOnClickListener(this);
        findViewById(R.id.dialNum8).setOnClickListener(this);
        findViewById(R.id.dialNum9).setOnClickListener(this);
        findViewById(R.id.dialNum10).setOnClickListener(this);
        findViewById(R.id.dialNum11).setOnClickListener(this);
        findViewById(R.id.dialNum12).setOnClickListener(this);
        tabLine = findViewById(R.id.main_tab_line);
        bottomCallLayout = (LinearLayout) findViewById(R.id.ll_buttom_call);
        hideKeyboardIcon = (ImageView) findViewById(R.id.iv_hide_keybord);
        hideKeyboardText = (TextView) findViewById(R.id.tv_hide_keybord);
        findViewById(R.id.hide_keybord).setOnClickListener(this);
        deleteNumberIcon = (ImageView) findViewById(R.id.iv_delete_number);
        findViewById(R.id.delete_number).setOnClickListener(this);
        // A long press on delete clears the whole input instead of one character.
        findViewById(R.id.delete_number).setOnLongClickListener(deleteLongClickListener);
        footerCallLayout = (RelativeLayout) findViewById(R.id.rl_footer_call);
        footerCallLayout.setOnClickListener(this);

        dialPad = findViewById(R.id.bohaopan);
        // The pad starts hidden, matching keyboardShown starting as false.
        dialPad.setVisibility(View.GONE);

        // 200 ms after layout, if the first tab is still selected, the pad is closed and the tab
        // is given its expand look.
        dialPad.postDelayed(this::resetDialTab, 200);
    }

    final void resetDialTab() {
        if (tabHost.getCurrentTab() == 0) {
            hideKeyboard();
            refreshDialTab(true);
        }
    }

    private View.OnLongClickListener deleteLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // 重置、清除所有号码
            TabDialFragment dialFragment = getDialFragment();
            // The fragment can be absent before tab1 is attached; returning false then leaves the
            // long press unconsumed.
            if (dialFragment != null) {
                dialFragment.clearInput();
                return true;
            }
            return false;
        }
    };

    /**
     * 初始化主页Tab
     */
    private void initTabs() {
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab content goes into android.R.id.tabcontent through the support FragmentManager, and
        // tabs are added under their tags so findFragmentByTag can find them later.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // getInstance is called before isSdkInitialized is read, so the singleton already exists
        // at that point.
        CallDialManager.getInstance();
        // When the SDK is initialized, the third tab uses the class of the fragment that
        // MinusScreenSdk.createFragment returns; the created instance is used only for its class.
        tabClasses = new Class[]{
                TabDialFragment.class,
                TabContactFragment.class,
                CallDialManager.isSdkInitialized() ? com.ss.android.sdk.minusscreen.MinusScreenSdk.createFragment(null).getClass() : TabDiscoverFragment.class,
                TabMyCenterFragment.class
        };

        int tabSize = tabClasses.length;
        for (int i = 0; i < tabSize; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]);
            tabHost.addTab(tabSpec, createTabView(i), tabClasses[i], null);
        }
        tabHost.setCurrentTab(0);
        // 0 equals LinearLayout.SHOW_DIVIDER_NONE, so no dividers are drawn between tabs.
        tabHost.getTabWidget().setShowDividers(0);

        // Replaces the first tab's own click handling so that tapping it while it is selected
        // toggles the pad instead of only reselecting it.
        tabHost.getTabWidget().getChildAt(0).setOnClickListener(this::onFirstTabClicked);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Entering the first tab opens the pad only when the "changeTab" preference is
                // true; leaving it closes the pad if it is open.
                if (tabId.equals(tabTags[0])) {
                    if (getSharedPrenfenceUtil().getBoolean("changeTab", false)) {
                        showKeyboard();
                    }
                } else {
                    if (keyboardShown) {
                        hideKeyboard();
                    }
                }
                // The bottom call bar shows only on the first two tabs and is removed from layout
                // on the others.
                if (tabId.equals(tabTags[0]) || tabId.equals(tabTags[1])) {
                    bottomCallLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomCallLayout.setVisibility(View.GONE);
                }

                // "changeTab" is reset after every switch, so a true value affects only the next
                // switch.
                getSharedPrenfenceUtil().putBoolean("changeTab", false).commit();
            }
        });

        tabHost.refreshTabs();
    }

    /**
     * From another tab this only switches, leaving the pad to the tab change listener; on the
     * first tab it toggles the pad and repaints the tab to match.
     */
    final void onFirstTabClicked(View v) {
        if (tabHost.getCurrentTab() != 0) {
            tabHost.setCurrentTab(0);
        } else {
            if (keyboardShown) {
                hideKeyboard();
                refreshDialTab(true);
            } else {
                showKeyboard();
                refreshDialTab(true);
            }
            keyboardPending = false;
        }
    }

    /**
     * Each tab is the screen width divided by the tab count, cast down to whole pixels; for
     * example 1080 / 4 gives 270 px.
     */
    private View createTabView(int index) {
        View tabView = inflater.inflate(R.layout.tab_item_view, null);
        View rbTabRoot = tabView.findViewById(R.id.rb_tab_root);
        float width = this.getResources().getDisplayMetrics().widthPixels;
        int targetSize = tabClasses.length;
        float tabWidth = width / targetSize;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rbTabRoot.getLayoutParams();
        params.width = (int) tabWidth;
        rbTabRoot.setLayoutParams(params);
        ImageView imageview = (ImageView) tabView.findViewById(R.id.imageview);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        imageview.setImageResource(tabIconResIds[index]);
        TextView textview = (TextView) tabView.findViewById(R.id.textview);
        textview.setText(tabTitles[index]);

        // 发现处显示小红点
        if (index == 2) {
            discoverRedDot = (TextView) tabView.findViewById(R.id.main_red_dot);
            boolean isShow = getSharedPrenfenceUtil().getBoolean("SHARED_DISCOVER_RED_DOT", true);
            discoverRedDot.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }

        return tabView;
    }

    /**
     * On the contacts tab ("tab2") the fragment gets the back press first and exit handling runs
     * only if it returns false; a NullPointerException or IllegalStateException is printed and the
     * press is dropped.
     */
    @Override
    public void onBackPressed() {
        try {
            String currentTag = tabHost.getCurrentTabTag();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentTag);
            if (currentTag.equals("tab2")) {
                BaseFragment fragement = (BaseFragment) fragment;
                if (!fragement.onBackPressed()) {
                    handleBackExit();
                }
            } else {
                handleBackExit();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void handleBackExit() {
        // For example, a first press at 10000 ms sets exitTime; a press at 11500 gives 1500, not
        // over 2000, and exits, while one at 12500 gives 2500 and shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            if (keyboardShown) {
                hideKeyboard();
                refreshDialTab(true);
            }
            ToastUtils.showShortToastById(R.string.again_back);
            exitTime = System.currentTimeMillis();
        } else {
            // When SHARED_TINKER_SUCCESS is true, the process is killed after all activities are
            // finished, so super.onBackPressed is reached only when it is false.
            boolean success = getSharedPrenfenceUtil().getBoolean("SHARED_TINKER_SUCCESS", false);
            AppManagerHolder.getAppManager().finishAllActivity();
            if (success) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // With no dial fragment every click here is ignored, including the pad toggle.
        dialFragment = getDialFragment();
        if (dialFragment != null) {
            switch (view.getId()) {
                case R.id.dialNum1:
                case R.id.dialNum2:
                case R.id.dialNum3:
                case R.id.dialNum4:
                case R.id.dialNum5:
                case R.id.dialNum6:
                case R.id.dialNum7:
                case R.id.dialNum8:
                case R.id.dialNum9:
                case R.id.dialNum10:
                case R.id.dialNum11:
                case R.id.dialNum12:
                    dialFragment.input(view.getTag().toString());
                    break;
                case R.id.hide_keybord:
                    if (keyboardShown) {
                        hideKeyboard();
                    } else {
                        showKeyboard();
                    }
                    refreshDialTab(true);
                    break;
                case R.id.rl_footer_call:
                    // A tap on the footer call area goes to saveDialedNumber on the dial fragment.
                    dialFragment.saveDialedNumber();
                    break;
                case R.id.delete_number:
                    dialFragment.delete();
                    break;
            }
        }
    }

    public TabDialFragment getDialFragment() {
        // Looked up by the "tab1" tag and cached; a null result is not kept, so later calls look
        // again.
        if (dialFragment == null) {
            dialFragment = (TabDialFragment) getSupportFragmentManager().findFragmentByTag("tab1");
        }
        return dialFragment;
    }

    /**
     * Plays the slide-out animation and hides the pad, then restyles the divider line and the
     * footer toggle; the first tab's icon is left for refreshDialTab.
     */
    public void hideKeyboard() {
        if (keyboardShown) {
            keyboardShown = false;
            if (dialPad != null) {
                dialPad.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_up));
                dialPad.setVisibility(View.GONE);
            }
            tabLine.setBackgroundColor(getResources().getColor(R.color.register_divide));
            hideKeyboardIcon.setImageResource(R.mipmap.tab_dialing_put_up);
            hideKeyboardText.setText("展开键盘");
            dialFragment = getDialFragment();
            if (dialFragment != null) {
            }
        }
    }

    /**
     * The pad is made visible before its slide-in animation starts, and the dial fragment is told
     * the pad is shown.
     */
    public void showKeyboard() {
        if (!keyboardShown) {
            keyboardShown = true;
            if (dialPad != null) {
                dialPad.setVisibility(View.VISIBLE);
                dialPad.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_down));
            }
            tabLine.setBackgroundColor(getResources().getColor(R.color.main_white));
            hideKeyboardIcon.setImageResource(R.mipmap.tab_dialing_put_away);
            hideKeyboardText.setText("收起键盘");
            dialFragment = getDialFragment();
            if (dialFragment != null) {
                dialFragment.setDialPadShown(true);
            }
        }
    }

    /**
     * 刷新已登录用户的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent loginEvent) {
        // Only login events refresh user data and reload DataLoader; events with isLogin false are
        // ignored.
        if (loginEvent.isLogin()) {
            LogUtil.logInfo("xxxx", "token refreshed");
            refreshUserInfo();
            DataLoader.getInstance(this).load();
        }
    }

    /**
     * 刷新充值套餐相关数据
     */
    private void refreshUserInfo() {
        // Recharge data is refreshed only when a user is logged in, with its hint turned off
        // first.
        if (CallDialManager.getInstance().getLoginUser() != null) {
            RechargeTimeManager.getInstance().setIsShowHint(false);
            RechargeTimeManager.getInstance().refresh();
        }
    }

    @Override
    protected void onResume() {
        // TextSpans.applySpans is given the tab host on every resume; off the first tab the pad is
        // closed and the first tab goes back to the plain dial look.
        super.onResume();
        if (tabHost != null) {
            TextSpans.applySpans(this, tabHost);
        }
        if (tabHost.getCurrentTab() != 0) {
            hideKeyboard();
            refreshDialTab(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // If the add-contact flag is still set at destroy time, it is cleared and an error toast
        // is shown; request code 2 in onActivityResult clears it first.
        if (ContactCallLogManager.getInstance().isAddSystemContact()) {
            ContactCallLogManager.getInstance().setAddSystemContact(false);
            ToastUtils.showLongToastById(R.string.add_contact_error_by_system);
        }

        RechargeTimeManager.getInstance().onDestroy();

        DeviceUtils.clearInputMethodViews(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 clears the add-contact flag, 11 refreshes DialSyncManager, 1001 opens the picked
        // contact, and 2049 to 2051 are forwarded to the "tab4" fragment.
        switch (requestCode) {
            case 2:
                ContactCallLogManager.getInstance().setAddSystemContact(false);
                break;
            case 11:
                DialSyncManager.getInstance().refresh();
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    Uri contactUri = data.getData();
                    // The first row's _ID and "lookup" columns build a contact lookup URI that is
                    // opened with ACTION_VIEW; the cursor is closed whether or not a row was
                    // found.
                    Cursor cusor = getContentResolver().query(contactUri, null, null, null, null);
                    if (cusor.moveToFirst()) {
                        Long id = cusor.getLong(cusor.getColumnIndex(ContactsContract.Contacts._ID));
                        String sdmd = cusor.getString(cusor.getColumnIndex("lookup"));
                        Uri uri = ContactsContract.Contacts.getLookupUri(id, sdmd);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                    CommonUtils.closeCursor(cusor);
                }
                break;
            case 2049:
            case 2050:
            case 2051:
                try {
                    // A missing fragment or wrong type is caught by the catch-all and only
                    // printed.
                    TabMyCenterFragment myCenterFragment = ((TabMyCenterFragment) getSupportFragmentManager().findFragmentByTag("tab4"));
                    myCenterFragment.onActivityResult(requestCode, resultCode, data);
                } catch (Throwable exp) {
                    exp.printStackTrace();
                }
                break;
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * Whether a number is typed: the delete key shows only then.
     */
    public void setHasInput(boolean hasInput) {
        // INVISIBLE keeps the delete key's space so the footer layout does not shift.
        deleteNumberIcon.setVisibility(hasInput ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Notes that the pad was opened or closed by something other than the dial tab's button.
     */
    public void setKeyboardChanged(boolean changed) {
        keyboardPending = changed;
    }

    /**
     * 隐藏、显示Footer
     */
    public void setFooterVisible(boolean isVisible) {
        // Hiding uses INVISIBLE, so the space stays, unlike the tab change listener, which uses
        // GONE.
        if (isVisible) {
            bottomCallLayout.setVisibility(View.VISIBLE);
        } else {
            bottomCallLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新键盘显示状态时的Tab(拨号按键部分)
     */
    public void refreshDialTab(boolean isDialTab) {
        // With true, the first tab reflects the pad: "收起键盘" while shown, "展开键盘" while hidden; with
        // false it shows the plain dial icon and "拨号".
        if (isDialTab) {
            if (keyboardShown) {
                showTabIconCollapse();
            } else {
                showTabIconExpand();
            }
        } else {
            resetTabIconToDial();
        }
    }

    /**
     * Reads "keyBoradStatus" (default true), sets the first tab's look and then opens or closes
     * the pad to match.
     */
    public void restoreKeyboardState() {
        View mTabView = tabHost.getTabWidget().getChildAt(0);
        ImageView mTab1ImageView = (ImageView) mTabView.findViewById(R.id.imageview);
        TextView mTab1TextView = (TextView) mTabView.findViewById(R.id.textview);
        boolean status = getSharedPrenfenceUtil().getBoolean("keyBoradStatus", true);
        // 显示键盘
        if (status) {
            mTab1ImageView.setImageResource(R.mipmap.tab_dialing_put_away);
            mTab1TextView.setText("收起键盘");
            showKeyboard();
        } else {
            // 收起键盘
            mTab1ImageView.setImageResource(R.mipmap.tab_dialing_put_up);
            mTab1TextView.setText("展开键盘");
            hideKeyboard();
        }
    }

    /**
     * 显示Tab(展开键盘)
     */
    public void showTabIconExpand() {
        // Only the first tab view changes here; keyboardShown and the pad stay as they are.
        View mTabView = tabHost.getTabWidget().getChildAt(0);
        ImageView mTab1ImageView = (ImageView) mTabView.findViewById(R.id.imageview);
        TextView mTab1TextView = (TextView) mTabView.findViewById(R.id.textview);
        mTab1ImageView.setImageResource(R.mipmap.tab_dialing_put_up);
        mTab1TextView.setText("展开键盘");
    }

    /**
     * 显示Tab(收起键盘)
     */
    public void showTabIconCollapse() {
        View mTabView = tabHost.getTabWidget().getChildAt(0);
        ImageView mTab1ImageView = (ImageView) mTabView.findViewById(R.id.imageview);
        TextView mTab1TextView = (TextView) mTabView.findViewById(R.id.textview);
        mTab1ImageView.setImageResource(R.mipmap.tab_dialing_put_away);
        mTab1TextView.setText("收起键盘");
    }

    /**
     * Used off the dial tab, where the first tab shows its normal dial icon instead of a keyboard
     * toggle.
     */
    public void resetTabIconToDial() {
        View mTabView = tabHost.getTabWidget().getChildAt(0);
        ImageView mTab1ImageView = (ImageView) mTabView.findViewById(R.id.imageview);
        TextView mTab1TextView = (TextView) mTabView.findViewById(R.id.textview);
        mTab1ImageView.setImageResource(R.drawable.tab_dial_btu);
        mTab1TextView.setText("拨号");
    }

    /**
     * Disables the fourth tab for 1000 ms and then enables it again, so taps in that window do
     * nothing.
     */
    public void disableMyCenterTab() {
        final View mTabView = tabHost.getTabWidget().getChildAt(3);
        mTabView.setFocusable(false);
        mTabView.setEnabled(false);
        mTabView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabView.setFocusable(true);
                mTabView.setEnabled(true);
            }
        }, 1000);
    }

    // web: members that the discover tab as a web page (TabDiscoverWebViewFragment, from another
    // version, not joined) calls
    private boolean discoverGoBackVisible;

    /**
     * The third tab's title: the name of the discover web page.
     */
    public void setDiscoverTabName(String name) {
        // A null or empty name leaves the title as it is.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Saved in tabTitles as well, so tab views built later also get the name; an existing view
        // is updated only when the tab widget has more than two children.
        tabTitles[2] = name;
        if (tabHost != null && tabHost.getTabWidget().getChildCount() > 2) {
            ((TextView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview)).setText(name);
        }
    }

    /**
     * True while the screen is being built (its tabs are not there yet).
     */
    public boolean isCreate() {
        // For example, with two of the four tabs added the count is 2, below 4, so this returns
        // true.
        return tabHost == null || tabHost.getTabWidget().getChildCount() < tabTags.length;
    }

    /**
     * Whether the discover web page can step back in its history.
     */
    public void setGoBackVisible(boolean visible) {
        discoverGoBackVisible = visible;
    }
}

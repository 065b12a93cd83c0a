package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.calls.CallRecordCacheManager;
import com.daltavio.cn.ZhongyuYun.common.AppComponent;
import com.daltavio.cn.ZhongyuYun.common.AppManagerHolder;
import com.daltavio.cn.ZhongyuYun.event.CallLogEvent;
import com.daltavio.cn.ZhongyuYun.event.ClearInputEvent;
import com.daltavio.cn.ZhongyuYun.event.ContactEvent;
import com.daltavio.cn.ZhongyuYun.event.LoginEvent;
import com.daltavio.cn.ZhongyuYun.event.LoginStateEvent;
import com.daltavio.cn.ZhongyuYun.js.ShareH5Info;
import com.daltavio.cn.ZhongyuYun.event.HangupEvent;
import com.daltavio.cn.ZhongyuYun.pjsip2.PJSIPCallHelper;
import com.daltavio.cn.ZhongyuYun.pjsip2.VoipDirectCallActivity;
import com.daltavio.cn.ZhongyuYun.pojo.Base;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VoipCallApplyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.VoipCallApplyResultBean;
import com.daltavio.cn.ZhongyuYun.request.VoipCallApplyTask;
import com.daltavio.cn.ZhongyuYun.service.LocationService;
import com.daltavio.cn.ZhongyuYun.ui.activity.VoipEndCallActivity;
import com.daltavio.cn.ZhongyuYun.ui.adapter.MulticallChooseAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The app-wide state: the application context, the logged-in user, the app's version and channel,
 * and the flags that the screens share.
 */
public class CallDialManager {

    private static final String TAG = "CallDialManager";

    private static CallDialManager instance;

    private Context appContext;
    private LoginResultBean loginUser;
    private boolean startByLaunchActivity;
    private String shortUrl;

    /**
     * Made lazily under the class lock. init must still run before anything that reads appContext.
     */
    public static synchronized CallDialManager getInstance() {
        if (instance == null) {
            instance = new CallDialManager();
        }
        return instance;
    }

    /**
     * Called once by the application: keeps the context and restores the user saved at the last
     * login.
     */
    public void init(Context context) {
        // The application context, so the singleton holds on to no activity.
        appContext = context.getApplicationContext();
        loginUser = LoginResultBean.loadLoginResultBean(appContext);
        if (loginUser != null) {
            // A user saved at the last login counts as logged in from start-up, without logging in
            // again.
            loginUser.setLogin(true);
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * The logged-in user, or null for a trial user.
     */
    public LoginResultBean getLoginUser() {
        return loginUser;
    }

    // data layer
    private AppComponent appComponent;

    /**
     * The Dagger component that injects the request tasks; built on first use.
     */
    public synchronized AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = AppComponent.Factory.create();
        }
        return appComponent;
    }

    // the news SDK
    private static volatile boolean sdkInitialized;

    /**
     * True once the news SDK has been initialised; the main screen then shows its feed as the
     * third tab, else the discover tab.
     */
    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * Called by the news SDK's host when the SDK is ready.
     */
    public static void setSdkInitialized(boolean initialized) {
        // The field is volatile, so a value set on one thread is seen on the others.
        sdkInitialized = initialized;
    }

    // voip
    private boolean serviceregister;

    /**
     * True once the SIP account is registered with the switch; the next VoIP call is then placed
     * at once.
     */
    public boolean isServiceregister() {
        return serviceregister;
    }

    public void setServiceregister(boolean serviceregister) {
        this.serviceregister = serviceregister;
    }

    /**
     * Dials number. When it is one of a contact's several numbers, the user first chooses one of
     * them, each shown with its city. clearInput clears the dial pad's number once the call is
     * under way. An empty number only asks for one.
     */
    public void dialWithSelection(Activity activity, String number, String name, Boolean clearInput) {
        // An empty number only shows a toast: nothing is dialled or recorded.
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showShortToast("请输入电话号码");
            return;
        }
        // A null clearInput counts as false.
        boolean clear = clearInput != null && clearInput;
        ArrayList<String> numbers = numbersOfContact(number);
        // A number that matches no contact, or a contact with only one distinct number, is dialled
        // at once with no dialog.
        if (numbers.size() < 2) {
            dial(activity, number, name, clear);
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(TextUtils.isEmpty(name) ? activity.getString(R.string.voip_choose_number) : name);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MulticallChooseAdapter adapter = new MulticallChooseAdapter(activity, numbers);
        // The dialog closes first, then the chosen number is dialled with the caller's name and
        // clear flag.
        adapter.setOnItemClickListener((view, position) -> {
            dialog.dismiss();
            dial(activity, numbers.get(position), name, clear);
        });
        list.setAdapter(adapter);
        dialog.setContentView(list);
        ContactDialogs.showDialogIfActive(dialog, activity);
    }

    /**
     * Dials number as it is.
     */
    public void dialDefault(Activity activity, String number, String name) {
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showShortToast("请输入电话号码");
            return;
        }
        dial(activity, number, name, false);
    }

    /**
     * A trial user, or a phone with no network, calls through the phone's own dialler (the call
     * kept in the app's call record); a user calls by VoIP on a fast network (WiFi, 3G, 4G), and
     * by call-back on a slow one.
     */
    private void dial(Activity activity, String number, String name, boolean clearInput) {
        // The trial check comes before the network check. Only this branch keeps the call record
        // here; the call-back branch asks startReturnCall to keep it.
        if (loginUser == null || !NetworkUtil.isAnyNetwork(activity)) {
            CallRecordCacheManager.saveCallRecord(name, number);
            DeviceUtils.dial(activity, number, clearInput);
            return;
        }
        if (NetworkUtil.isFastNetwork(activity)) {
            activity.startActivity(new Intent(activity, VoipDirectCallActivity.class)
                    .putExtra(VoipDirectCallActivity.EXTRA_CALL_NAME, name)
                    .putExtra(VoipDirectCallActivity.EXTRA_CALL_NUMBER, number));
        } else {
            startReturnCall(activity, name, number, false, true);
        }
        // Posted only for the VoIP and call-back branches. The dialler branch passes clearInput to
        // DeviceUtils.dial instead.
        if (clearInput) {
            EventBus.getDefault().post(new ClearInputEvent(true));
        }
    }

    /**
     * The numbers of the contact that has number, or number alone.
     */
    private ArrayList<String> numbersOfContact(String number) {
        // Numbers are compared normalized, so "+86 138-0000-0000" matches "13800000000": both
        // normalize to "13800000000".
        String normalized = normalizePhoneNumber(number);
        for (ContactBean contact : contactBeanList) {
            for (String each : contact.getPhoneNumList()) {
                if (normalized.equals(normalizePhoneNumber(each))) {
                    // The first matching contact wins. Its numbers are de-duplicated as written,
                    // not normalized, in first-seen order, so "138 0000 0000" and "13800000000"
                    // both remain as choices.
                    return new ArrayList<>(new LinkedHashSet<>(contact.getPhoneNumList()));
                }
            }
        }
        // A number no contact has is returned as given, not normalized.
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add(number);
        return numbers;
    }

    /**
     * A call-back: once the server allows the call (not without balance or minutes), its switch
     * rings the user's phone and then number; the end screen says so. hangupVoip ends the VoIP
     * call in progress first (its screen closes on the HangupEvent); saveRecord keeps the call in
     * the app's call record.
     */
    public void startReturnCall(Activity activity, String name, String number, boolean hangupVoip, boolean saveRecord) {
        // Both steps run before the login check, so even for a trial user the VoIP call is ended
        // and the call recorded.
        if (hangupVoip) {
            EventBus.getDefault().post(new HangupEvent(true));
        }
        if (saveRecord) {
            CallRecordCacheManager.saveCallRecord(name, number);
        }
        if (loginUser == null) {
            ToastUtils.showShortToast("请先登录");
            return;
        }
        VoipCallApplyParamsBean params = new VoipCallApplyParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(loginUser.getOutdata().getTOKEN());
        // The destination is sent normalized, e.g. "0086 138 0000 0000" becomes "13800000000".
        params.getParams().setDEST_PHONE_NO(normalizePhoneNumber(number));
        VoipCallApplyTask task = new VoipCallApplyTask().setParams(params);
        // The answer is handled on the main thread. A request error shows the network toast
        // instead.
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            VoipCallApplyResultBean.OutdataBean outdata = result.getOutdata();
            // Only a RESULT of exactly "SUCCESS" counts. Otherwise the toast shows outdata's
            // description, or the result's own when outdata is missing.
            if (outdata != null && "SUCCESS".equals(outdata.getRESULT())) {
                // If the activity finished while the request ran, the end screen is started from
                // the application context.
                VoipEndCallActivity.start(activity.isFinishing() ? appContext : activity, name, number, 2, true);
            } else {
                ToastUtils.showShortToast(outdata == null ? result.getResult_desc() : outdata.getRESULT_DESC());
            }
        }, e -> ToastUtils.showShortToast("网络异常，请稍后重试"));
        task.execute();
    }

    public boolean isStartByLaunchActivity() {
        return startByLaunchActivity;
    }

    public void setStartByLaunchActivity(boolean startByLaunchActivity) {
        this.startByLaunchActivity = startByLaunchActivity;
    }

    /**
     * The short link that invites share; a default until the short-link service answers.
     */
    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    // invite
    private volatile ShareH5Info shareH5Info;

    /**
     * What an invite's text ends with: the app's invite link, or nothing before there is one (a
     * trial user has none).
     */
    public String getShareSuffix() {
        // No invite link yet, or one dropped at a login change, gives "".
        return shortUrl == null ? "" : shortUrl;
    }

    /**
     * The web page's share that the share dialog offers; null when no page has asked for one.
     */
    public ShareH5Info getShareH5Info() {
        return shareH5Info;
    }

    /**
     * Keeps the share that a web page asks for (JS performShareByH5). When the page gave only its
     * long link, the short-link service is asked for a short one on behalf of the page's screen
     * (handleShareUrlMessage).
     */
    public void setShareH5Info(ShareH5Info shareH5Info) {
        // Kept before the request so the answer can be matched to this share by its long link.
        this.shareH5Info = shareH5Info;
        if (shareH5Info != null && TextUtils.isEmpty(shareH5Info.getShareShortUrl())) {
            String longUrl = shareH5Info.getShareLongUrl();
            // The long link is sent URI-encoded, and the answer is decoded in
            // handleShareUrlMessage. The request is made for whichever activity is current now.
            NetworkUtil.requestShortUrl(Uri.encode(longUrl), ShareUrlCallback.create(
                    AppManagerHolder.getAppManager().currentActivity(), longUrl, true));
        }
    }

    /**
     * The short-link service's answer (msg.obj, on a network thread) for longUrl, asked for on
     * activity's behalf. On activity's main thread it becomes the short link of the web page's share
     * (isH5), while that share still stands for longUrl, else the app's invite link; nothing when
     * activity has closed. An answer that is the long link sent back is read as that link.
     */
    static boolean handleShareUrlMessage(Activity activity, String longUrl, boolean isH5, Message msg) {
        // Always true: the message counts as handled even when the answer is dropped, i.e. when it
        // is missing or the activity is gone or finishing.
        if (msg.obj == null || activity == null || activity.isFinishing()) {
            return true;
        }
        String url = Uri.decode((String) msg.obj);
        // The share is read on the UI thread. If a newer share with another long link has been set
        // meanwhile, it does not get this answer.
        activity.runOnUiThread(() -> {
            CallDialManager manager = getInstance();
            ShareH5Info share = manager.shareH5Info;
            if (!isH5) {
                manager.setShortUrl(url);
            } else if (share != null && longUrl.equals(share.getShareLongUrl())) {
                share.setShareShortUrl(url);
            }
        });
        return true;
    }

    /**
     * The channel the build was published on (FYDH_xx), from the manifest's UMENG_CHANNEL.
     */
    public String getChannel() {
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data or no UMENG_CHANNEL key.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logErrorWithThrowable(TAG, "getChannel", e);
            return null;
        }
    }

    public String getVersion() {
        return getVersionName();
    }

    public String getVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logErrorWithThrowable(TAG, "getVersionName", e);
            // An empty name when the package cannot be found.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logErrorWithThrowable(TAG, "getVersionCode", e);
            // Zero when the package cannot be found.
            return 0;
        }
    }

    /**
     * True for a non-empty string of digits only; false for null or empty.
     */
    public static boolean isDigitsOnly(String str) {
        // TextUtils.isDigitsOnly alone would pass "", hence the emptiness check.
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    /**
     * The number as it is dialled and stored: separators dropped and a China prefix (+86, 0086,
     * or 86 before an 11-digit number) removed. Null stays null.
     */
    public static String normalizePhoneNumber(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            // Digits, '+', '*' and '#' are kept; spaces, dashes and brackets are dropped. A '+'
            // anywhere stays, e.g. "+1 555" becomes "+1555".
            if (Character.isDigit(c) || c == '+' || c == '*' || c == '#') {
                digits.append(c);
            }
        }
        String normalized = digits.toString();
        // Examples: "+86 138 0000 0000" and "0086-13800000000" both become "13800000000".
        if (normalized.startsWith("+86")) {
            normalized = normalized.substring(3);
        } else if (normalized.startsWith("0086")) {
            normalized = normalized.substring(4);
        } else if (normalized.startsWith("86") && normalized.length() == 13) {
            normalized = normalized.substring(2);
        }
        return normalized;
    }

    // contacts and call log

    private volatile ArrayList<ContactBean> contactBeanList = new ArrayList<>();
    private volatile ArrayList<CallLogBean> callLogBeanList = new ArrayList<>();
    private volatile List<Base> callLogSearchBeanList = new ArrayList<>();
    private volatile boolean contactLoaded;
    private volatile boolean callLogLoaded;

    /**
     * The contacts read from the system, sorted for the contacts tab; empty until they are loaded.
     */
    public ArrayList<ContactBean> getContactBeanList() {
        return contactBeanList;
    }

    /**
     * Keeps a newly loaded contact list, renews the dial pad's search list and tells the tabs
     * (ContactEvent).
     */
    public void setContactBeanList(ArrayList<ContactBean> contactBeanList) {
        // Stored first, so the merge pairs the new contacts with the current call log.
        this.contactBeanList = contactBeanList;
        contactLoaded = true;
        mergeContactsIntoCallLog(callLogBeanList, contactBeanList);
        EventBus.getDefault().post(new ContactEvent(contactBeanList));
    }

    /**
     * The call log grouped by number, newest first; empty until it is loaded.
     */
    public ArrayList<CallLogBean> getCallLogBeanList() {
        return callLogBeanList;
    }

    /**
     * Keeps a newly loaded call log, renews the dial pad's search list and tells the tabs
     * (CallLogEvent).
     */
    public void setCallLogBeanList(ArrayList<CallLogBean> callLogBeanList) {
        // Stored first, so the merge pairs the new call log with the current contacts.
        this.callLogBeanList = callLogBeanList;
        callLogLoaded = true;
        mergeContactsIntoCallLog(callLogBeanList, contactBeanList);
        EventBus.getDefault().post(new CallLogEvent(callLogBeanList));
    }

    public boolean isContactLoaded() {
        return contactLoaded;
    }

    public boolean isCallLogLoaded() {
        return callLogLoaded;
    }

    /**
     * What the dial pad searches: the call-log entries and the contacts that are not in them.
     */
    public List<Base> getCallLogSearchBeanList() {
        return callLogSearchBeanList;
    }

    /**
     * Renews the dial pad's search list from these call-log entries and contacts: every entry,
     * then each contact none of whose numbers is in the call log, so that a number is found once.
     * Numbers are compared normalized.
     */
    public void mergeContactsIntoCallLog(List<CallLogBean> callLogs, List<ContactBean> contacts) {
        // Built in a new list and swapped in at the end, so a reader sees the old list or the new
        // one, never one half filled.
        List<Base> searchList = new ArrayList<>();
        HashSet<String> numbers = new HashSet<>();
        if (callLogs != null) {
            for (CallLogBean callLog : callLogs) {
                searchList.add(callLog);
                numbers.add(normalizePhoneNumber(callLog.getNumber()));
            }
        }
        if (contacts != null) {
            for (ContactBean contact : contacts) {
                boolean inCallLog = false;
                for (String number : contact.getPhoneNumList()) {
                    if (numbers.contains(normalizePhoneNumber(number))) {
                        inCallLog = true;
                        break;
                    }
                }
                // A contact with no numbers is left out of the search list.
                if (!inCallLog && contact.getPhoneNumList().size() > 0) {
                    searchList.add(contact);
                }
            }
        }
        callLogSearchBeanList = searchList;
    }

    // account

    /**
     * Keeps user as the logged-in user (null: logged out), saves it for the next start with its
     * number under "hitalk_account", and tells the screens (LoginStateEvent, LoginEvent). What
     * belonged to the user before (the SIP account and its registration, the invite link) is dropped.
     */
    public void setLoginUser(LoginResultBean user) {
        loginUser = user;
        // The old user's state is dropped before saving and posting, so screens reacting to the
        // events see the new user with no SIP registration and no invite link.
        serviceregister = false;
        PJSIPCallHelper.getInstance().dropAccount();
        shortUrl = null;
        LoginResultBean.saveLoginResultBean(appContext, user);
        if (user != null) {
            // The number is saved only at login. At logout the key keeps its last value.
            new PreferenceHelper(appContext).putString("hitalk_account", user.getPhoneNum()).commit();
        }
        EventBus.getDefault().post(new LoginStateEvent(user != null));
        EventBus.getDefault().post(new LoginEvent(user != null));
    }

    // web
    /**
     * Starts looking up the device's city for web pages (LocationService).
     */
    public void startLocationService() {
        LocationService.start(appContext);
    }

    // apps

    /**
     * Hands the patch that the last patch check downloaded (its MD5 checked) to the hot-patch
     * engine.
     */
    public void maybeHotFix(Context context) {
        String path = DownloadManager.getHotPatchPath(context);
        // Only a path that names an existing regular file is handed to Tinker.
        if (!TextUtils.isEmpty(path) && new java.io.File(path).isFile()) {
            com.tencent.tinker.lib.tinker.TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), path);
        }
    }
}

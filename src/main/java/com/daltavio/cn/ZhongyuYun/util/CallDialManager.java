package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;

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
        appContext = context.getApplicationContext();
        loginUser = LoginResultBean.loadLoginResultBean(appContext);
        if (loginUser != null) {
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

    /**
     * The channel the build was published on (FYDH_xx), from the manifest's UMENG_CHANNEL.
     */
    public String getChannel() {
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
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
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logErrorWithThrowable(TAG, "getVersionCode", e);
            return 0;
        }
    }

    /**
     * True for a non-empty string of digits only; false for null or empty.
     */
    public static boolean isDigitsOnly(String str) {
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
            if (Character.isDigit(c) || c == '+' || c == '*' || c == '#') {
                digits.append(c);
            }
        }
        String normalized = digits.toString();
        if (normalized.startsWith("+86")) {
            normalized = normalized.substring(3);
        } else if (normalized.startsWith("0086")) {
            normalized = normalized.substring(4);
        } else if (normalized.startsWith("86") && normalized.length() == 13) {
            normalized = normalized.substring(2);
        }
        return normalized;
    }
}

/*
 * Device-level helpers for calling, SIM detection, WebView interface removal, intent data parsing,
 * vibration, relative date labels, the phone number, notifications and input-method cleanup. dial
 * checks hasSim first and, when asked, reports its outcome to other components by posting a
 * ClearInputEvent on EventBus. showNotification stores the NotificationManager in a static field,
 * and cancelNotification reuses it. Cancelling therefore does nothing until a notification has
 * been shown in this process. Both methods use the fixed id 1, so each new notification replaces
 * the previous one.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.event.ClearInputEvent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class DeviceUtils {
    /**
     * Set only by showNotification and read by cancelNotification.
     */
    private static NotificationManager notificationManager;
    private static int[] sampleRates = {8000, 11025, 22050, 44100};

    /**
     * 拨打电话
     *
     * @param activity
     * @param number
     * @param needLog
     * @return true表示拨打开始，false未能拨打
     */
    public static boolean dial(Activity activity, String number, boolean needLog) {
        // Returns true only when startActivity returned normally. When needLog is set, exactly one
        // ClearInputEvent is posted: true on success, false when there is no SIM or the call
        // intent throws.
        boolean bDial = false;
        if (DeviceUtils.hasSim()) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                // ACTION_CALL places the call directly rather than opening the dialer. Any
                // exception it throws, such as a missing call permission, is caught below and
                // counts as not dialled.
                activity.startActivity(intent);
                if (needLog) {
                    EventBus.getDefault().post(new ClearInputEvent(true));
                }
                bDial = true;
            } catch (Throwable e) {
                e.printStackTrace();
                if (needLog) {
                    EventBus.getDefault().post(new ClearInputEvent(false));
                }
            }
        } else {
            ToastUtils.showShortToast("请先安装sim卡");
            if (needLog) {
                EventBus.getDefault().post(new ClearInputEvent(false));
            }
        }
        return bDial;
    }

    public static void openSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有SIM卡（未知或缺失状态视为没有）
     */
    public static boolean hasSim() {
        // Only SIM_STATE_UNKNOWN and SIM_STATE_ABSENT count as "no SIM". Every other state,
        // including locked states, counts as present.
        TelephonyManager telephonyManager = (TelephonyManager) AppApplicationLike.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        boolean bReady = true;
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                bReady = false;
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                bReady = false;
                break;
            default:
                break;
        }
        LogUtil.logDebug("xxxx", bReady ? "有SIM卡" : "无SIM卡");
        return bReady;
    }

    /**
     * 关闭JS代码接口注入，防止安全漏洞
     */
    public static void removeJsInterfaces(WebView webView) {
        // Removes these three named JavaScript interfaces from the WebView and turns off password
        // saving. A null WebView is ignored.
        if (webView != null) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
            webView.getSettings().setSavePassword(false);
        }
    }

    /**
     * 取出Intent数据中scheme之后的部分
     *
     * @param intent
     * @return
     */
    public static String parseIntentData(Intent intent) {
        if (intent != null) {
            String scheme = intent.getScheme();
            String dataStr = intent.getDataString();
            LogUtil.logError("xxxx", "dataStr: " + dataStr + ", scheme: " + scheme);
            if (!TextUtils.isEmpty(dataStr) && scheme != null) {
                LogUtil.logError("xxxx", dataStr.substring(scheme.length() + 1, dataStr.length()));
                return dataStr.substring(scheme.length() + 1, dataStr.length());
            }
        }
        return null;
    }

    /**
     * 震动提醒，需要VIBRATE权限
     *
     * @param context
     * @param milliseconds
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * 格式化日期
     *
     * @param votedDate
     * @param todayFormat
     * @param yesterdayFormat
     * @param anyFormat
     * @return
     */
    public static String formatRelativeDate(Date votedDate, SimpleDateFormat todayFormat,
                                            SimpleDateFormat yesterdayFormat, SimpleDateFormat anyFormat) {
        // Today's boundary is the current date with hour and minute set to zero. A time after it
        // uses todayFormat. After the boundary moves back one day, a time after that uses
        // yesterdayFormat. Anything older uses anyFormat. Comparisons are strict, so a time
        // exactly on a boundary falls to the older format.
        String retDate = null;
        final Calendar calVoted;
        calVoted = Calendar.getInstance();
        calVoted.setTime(votedDate);

        Date today = new Date();
        Calendar calToday = Calendar.getInstance();
        calToday.setTime(today);
        calToday.set(Calendar.HOUR_OF_DAY, 0);
        calToday.set(Calendar.MINUTE, 0);
        if (calVoted.after(calToday)) {
            retDate = todayFormat.format(votedDate);
        } else {
            // Moves the boundary back one day, to the start of yesterday.
            calToday.add(Calendar.DAY_OF_MONTH, -1);
            if (calVoted.after(calToday)) {
                retDate = yesterdayFormat.format(votedDate);
            } else {
                retDate = anyFormat.format(votedDate);
            }
        }
        return retDate;
    }

    /**
     * 获取手机号码
     *
     * @param activity
     * @return
     */
    public static String getPhoneNumber(Activity activity) {
        // The raw line number from TelephonyManager is passed through CallDialManager's normalizer
        // before it is returned.
        String phoneNumber = null;
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        phoneNumber = telephonyManager.getLine1Number();
        phoneNumber = CallDialManager.getInstance().normalizePhoneNumber(phoneNumber);
        return phoneNumber;
    }


    /**
     * 显示通知
     *
     * @param context
     */
    public static void showNotification(Context context, Class<?> clz, String title, String content) {
        // Tapping the notification opens clz. FLAG_CANCEL_CURRENT with request code 0 discards a
        // matching earlier PendingIntent so the new one replaces it.
        Intent intent = new Intent(context, clz);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent).build();
        // Fixed id 1, the same id cancelNotification removes.
        notificationManager.notify(1, notification);
    }

    public static void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    /**
     * 内存泄漏分析：
     * InputMethodManager mCurRootView，mServedView，mNextServedView 属性的生命周期比Activity更长，造成内存泄漏
     * 在输入法弹出过程中，旋转屏幕等操作导致 Activity 异常销毁
     *
     * @param context
     */
    public static void clearInputMethodViews(Context context) {
        // Uses reflection to clear three private InputMethodManager fields whose View belongs to
        // the given context. Fields are visited in array order. A field that holds a View from
        // another context makes the method return at once, leaving later fields untouched. A field
        // that is missing or fails to be read is skipped through the catch, and non-View values
        // are left alone.
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                String[] arr = {"mCurRootView", "mServedView", "mNextServedView"};
                for (int i = 0; i < arr.length; i++) {
                    String param = arr[i];
                    try {
                        Field field = inputMethodManager.getClass().getDeclaredField(param);
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        Object obj = field.get(inputMethodManager);
                        if (obj != null && obj instanceof View) {
                            View view = (View) obj;
                            if (view.getContext() == context) {
                                field.set(inputMethodManager, null);
                            } else {
                                return;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

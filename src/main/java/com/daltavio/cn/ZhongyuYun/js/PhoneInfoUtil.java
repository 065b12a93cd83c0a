package com.daltavio.cn.ZhongyuYun.js;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

/**
 * The device's identity for web pages and work orders, read from the platform's TelephonyManager
 * and WifiManager; a value the device does not give (or the app may not read) is "".
 */
public class PhoneInfoUtil {

    private static final String TAG = "PhoneInfoUtil";

    /** The system's version, as "Android 15". */
    public static String getSysVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getIMEI() {
        String imei = CommonUtils.getIMEI();
        // CommonUtils may return null; "" keeps this class's rule that it never returns null.
        return imei == null ? "" : imei;
    }

    /** The SIM's subscriber id. */
    public static String getIMSI(Context context) {
        // getSubscriberId throws SecurityException without phone permission, and a null manager
        // throws NullPointerException; catching Throwable turns both into "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Throwable e) {
            LogUtil.logErrorWithThrowable(TAG, "getIMSI", e);
            return "";
        }
    }

    /** The id of the GSM cell the phone is in. */
    public static String getCid() {
        try {
            // No Context parameter here, so the application context is used.
            TelephonyManager tm = (TelephonyManager) AppApplicationLike.getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = tm.getCellLocation();
            // A CDMA location or null is not a GsmCellLocation and gives "".
            if (location instanceof GsmCellLocation) {
                // getCid gives -1 when the cell is unknown, which comes out as "-1" rather than
                // "".
                return String.valueOf(((GsmCellLocation) location).getCid());
            }
        } catch (Throwable e) {
            LogUtil.logErrorWithThrowable(TAG, "getCid", e);
        }
        return "";
    }

    public static String getWifiMac(Context context) {
        WifiInfo info = wifiInfo(context);
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** The Wi-Fi address as a dotted quad. */
    public static String getWifiIP(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null) {
            return "";
        }
        int ip = info.getIpAddress();
        // & 0xff masks the sign bits that >> copies in, so octets above 127 still print as 128 to
        // 255.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    private static WifiInfo wifiInfo(Context context) {
        try {
            // A WifiManager taken from an activity context can leak that activity, so the
            // application context is used.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo();
        } catch (Throwable e) {
            LogUtil.logErrorWithThrowable(TAG, "wifiInfo", e);
            return null;
        }
    }
}

package com.daltavio.cn.ZhongyuYun.js;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.daltavio.cn.ZhongyuYun.util.CommonUtils;

/**
 * The device's identities that work orders carry: IMEI, IMSI, Wi-Fi MAC, the device's serial
 * (CID) and the system version. A value the device does not give is null.
 */
public class PhoneInfoUtil {

    public static String getIMEI() {
        return CommonUtils.getIMEI();
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? null : telephony.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getWifiMac(Context context) {
        return CommonUtils.getMacAddress2(context);
    }

    public static String getCid() {
        return Build.SERIAL;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }
}

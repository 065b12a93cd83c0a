package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Reads the device id (IMEI) of a SIM slot.
 */
final class DeviceIdHelper {

    private static TelephonyManager telephonyManager;

    private DeviceIdHelper() {
    }

    static void init(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The id of slot 0 or 1; null when the slot has none or the system refuses it.
     */
    @SuppressWarnings("deprecation")
    static String getDeviceId(int slot) {
        // Until init has run, every slot gives null.
        if (telephonyManager == null) {
            return null;
        }
        // API 26 and later read the IMEI by slot. API 23 to 25 use the per-slot getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.getImei(slot);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return telephonyManager.getDeviceId(slot);
        }
        // Before API 23 only the single default id exists, so slot 1 gets null.
        return slot == 0 ? telephonyManager.getDeviceId() : null;
    }
}

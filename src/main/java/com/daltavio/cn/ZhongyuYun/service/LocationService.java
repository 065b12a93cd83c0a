package com.daltavio.cn.ZhongyuYun.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.daltavio.cn.ZhongyuYun.event.JsEvent;
import com.daltavio.cn.ZhongyuYun.js.JavaScriptInterface;
import com.daltavio.cn.ZhongyuYun.pojo.BaiduGPSInfoBean;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * The device's city for web pages (do_type_get_gps), from the platform's LocationManager (the last
 * known fix of any enabled provider) and Geocoder. Once a city is found, a web page that waits for it
 * is told (JsEvent do_type_get_gps).
 */
public class LocationService {

    private static final String TAG = "LocationService";

    /**
     * Volatile, so a reader on another thread sees the bean the worker stored; a bean is replaced
     * whole, never changed after it is stored.
     */
    private static volatile BaiduGPSInfoBean location;

    /**
     * Looks up the city of the device's newest known fix, on a worker thread (Geocoder blocks).
     */
    public static void start(Context context) {
        // The application context keeps the worker thread from holding on to an activity.
        Context appContext = context.getApplicationContext();
        // Each call starts its own thread; when two overlap, the one that finishes last decides
        // the city.
        new Thread(() -> locate(appContext), TAG).start();
    }

    private static void locate(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            // Only enabled providers are asked; each gives its last fix without a new measurement.
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                // The newest fix wins by its time, not by its accuracy.
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
            // Without any fix, the stored city (null or an earlier one) stays and no event is
            // posted.
            if (newest == null) {
                return;
            }
            // Locale.CHINA asks for place names in Chinese; one result is enough for the city.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                BaiduGPSInfoBean bean = new BaiduGPSInfoBean();
                bean.setCity(addresses.get(0).getLocality());
                // Stored before the event is posted, so a handler that reads getLocation sees the
                // new city.
                location = bean;
                EventBus.getDefault().post(new JsEvent(JavaScriptInterface.DO_TYPE_GET_GPS, null));
            }
        } catch (Throwable e) {
            // no permission, no provider or no geocoder: no city
            LogUtil.logErrorWithThrowable(TAG, "locate", e);
        }
    }

    /** The city found last, or null before one is found. */
    public static BaiduGPSInfoBean getGpsInfo(Context context) {
        return location;
    }

    /** The city found last, or null before one is found. */
    public static BaiduGPSInfoBean getLocation() {
        return location;
    }
}

/*
 * Reports the device's connection state and kind, and builds a shortened share link for the
 * logged-in user. getNetworkTypeName classifies the active connection as WIFI, 2G, 3G, 4G, a raw
 * subtype name, or empty, and isWifi, isFastNetwork and isAnyNetwork each test that one string.
 * getShortUrl encodes the user's phone number into a share URL, stores a default short URL at
 * once, then requests a shortened link over HTTP; handleShortUrlMessage replaces the stored value
 * when the reply carries a non-empty one.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.network.HttpClient;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NetworkUtil {

    // 0: no connection, 1: mobile, 2: wifi
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, reports 0; a type name other than
        // WIFI or MOBILE also stays 0.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return netType;
        }
        String nType = networkInfo.getTypeName();
        if (nType.equalsIgnoreCase("WIFI")) {
            netType = 2;
        } else if (nType.equalsIgnoreCase("MOBILE")) {
            netType = 1;
        }
        return netType;
    }

    public static String getNetworkTypeName(Context context) {
        String type = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Both no network and a connected network that is neither Wi-Fi nor mobile return the
        // empty string.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return type;
        }

        if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
            type = "WIFI";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String typeName = networkInfo.getSubtypeName();
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    type = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    type = "4G";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    type = "2G";
                    break;

                // Unlisted subtypes are matched by name; any other name is returned as-is, so
                // callers comparing against 2G, 3G or 4G treat it as unknown.
                default:
                    // 3G standards that are only reported by their subtype name
                    if (typeName.equalsIgnoreCase("TD-SCDMA") || typeName.equalsIgnoreCase("WCDMA") || typeName.equalsIgnoreCase("CDMA2000")) {
                        type = "3G";
                    } else {
                        type = typeName;
                    }
            }
        }
        return type;
    }

    public static boolean isWifi(Context context) {
        return "WIFI".equals(getNetworkTypeName(context));
    }

    public static boolean isFastNetwork(Context context) {
        String type = getNetworkTypeName(context);
        return "3G".equals(type) || "4G".equals(type) || "WIFI".equals(type);
    }

    /**
     * A connected mobile network whose subtype name is not recognised counts as no network here.
     */
    public static boolean isAnyNetwork(Context context) {
        String type = getNetworkTypeName(context);
        return "2G".equals(type) || "3G".equals(type) || "4G".equals(type) || "WIFI".equals(type);
    }

    /**
     * Returns null only if UTF-8 is unsupported; the UTF-8 bytes of the number go to ByteEncoder,
     * whose output is placed in the share link. A null phoneNum throws.
     */
    public static String encodeMobileNumber(String phoneNum){

        byte[] phoneData = null;
        try {
            phoneData = phoneNum.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(null != phoneData){
            com.daltavio.cn.ZhongyuYun.util.codec.ByteEncoder encoder = new com.daltavio.cn.ZhongyuYun.util.codec.ByteEncoder();
            return encoder.encode(phoneData);
        }

        return null;
    }

    public static void getShortUrl(){
        if(CallDialManager.getInstance().getLoginUser() != null){

            // The encoded number is appended without escaping; the whole link is then URL-encoded
            // below so that it can travel as the url_long query value.
            String longUrl = "https://www.shop.example/share/v2/?brand_code=SZ-NS-0001&mobile=" + NetworkUtil.encodeMobileNumber(CallDialManager.getInstance().getLoginUser().getPhoneNum());
            String encodeUrl = longUrl;
            try {
                encodeUrl = URLEncoder.encode(longUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Set before the request, so a short URL is available even when the request fails or
            // returns nothing; a later non-empty reply overwrites it.
            CallDialManager.getInstance().setShortUrl("http://short.example/default");
            requestShortUrl(encodeUrl, NetworkUtil::handleShortUrlMessage);
        }
    }

    static boolean handleShortUrlMessage(Message msg){
        String shortUrl = (String) msg.obj;
        if(!TextUtils.isEmpty(shortUrl)) {
            CallDialManager.getInstance().setShortUrl(shortUrl);
        }
        // Returning true tells the Handler that the message is fully handled.
        return true;
    }

    /**
     * longUrl is inserted into the query string as given, so callers must URL-encode it first, as
     * getShortUrl does; the request is queued asynchronously, and handlerCallback is passed to
     * ShortUrlCallback together with the long URL and a Gson instance.
     */
    public static void requestShortUrl(String longUrl, Handler.Callback handlerCallback){
        String url = HostConfig.shortUrlApiUrl + "2/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long=" + longUrl;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Request request = new Request.Builder().url(url).build();
        HttpClient.enqueue(request, new ShortUrlCallback(longUrl, gson, handlerCallback));
    }

    public static boolean isSimReady(){
        boolean isReady = false;

        try{
            // Any exception while reading the SIM state, including a missing telephony service, is
            // treated as not ready.
            isReady = TelephonyManager.SIM_STATE_READY == ((TelephonyManager)AppApplicationLike.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        }catch (Exception e){
            isReady = false;
            e.printStackTrace();
        }

        return isReady;
    }

    /**
     * 检测当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated as no network.
        if (connectivityManager == null)
            return false;
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo(); // 获取网络连接管理的对象
        if (activeNetworkInfo == null)
            return false;

        return activeNetworkInfo.isConnected();
    }
}

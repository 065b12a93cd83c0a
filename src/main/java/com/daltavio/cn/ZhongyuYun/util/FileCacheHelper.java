package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

/**
 * The discover tab's last banner and app lists, kept as JSON so the tab has content before the
 * server answers.
 */
public class FileCacheHelper {

    private static final String KEY_BANNER = "SHARED_DISCOVER_BANNER_CACHE";
    private static final String KEY_APPS = "SHARED_DISCOVER_APP_CACHE";
    private static final String KEY_GAMES = "SHARED_DISCOVER_GAME_CACHE";

    public static String readBannerCache(Context context) {
        // Gives an empty string when nothing was ever written, so "" means no cache.
        return new PreferenceHelper(context).getString(KEY_BANNER, "");
    }

    public static void writeBannerCache(Context context, List<?> list) {
        // An empty list is stored as "[]", which differs from the "" read back when no cache
        // exists.
        new PreferenceHelper(context).putString(KEY_BANNER, new Gson().toJson(list)).commit();
    }

    /**
     * isApp: the necessary apps; else the hot games.
     */
    public static String readListCache(Context context, boolean isApp) {
        // Apps and games use separate keys, so writing one never overwrites the other.
        return new PreferenceHelper(context).getString(isApp ? KEY_APPS : KEY_GAMES, "");
    }

    public static void writeListCache(Context context, List<?> list, boolean isApp) {
        new PreferenceHelper(context).putString(isApp ? KEY_APPS : KEY_GAMES, new Gson().toJson(list)).commit();
    }
}

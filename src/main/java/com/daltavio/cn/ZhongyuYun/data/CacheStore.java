package com.daltavio.cn.ZhongyuYun.data;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The last answers of the server that screens show before the next one comes, kept as JSON in the
 * app's preferences under a key ("SHARED_INVITE_LAST_RANKING_DATA" ...).
 */
public class CacheStore {

    /**
     * The value kept under key, or null when none is kept or it can't be read as type.
     */
    public static <T> T get(String key, Class<T> type) {
        // A missing key gives null here without trying to parse anything.
        String json = new PreferenceHelper(AppApplicationLike.getAppContext()).getString(key, null);
        try {
            // Gson's syntax errors extend JsonParseException, so stored text that is broken or no
            // longer fits type comes back as null instead of throwing.
            return json == null ? null : new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The list kept under key, its items read as type; null when none is kept or it can't be read.
     */
    public static <T> List<T> getList(String key, Class<T> type) {
        String json = new PreferenceHelper(AppApplicationLike.getAppContext()).getString(key, null);
        try {
            // Type erasure keeps List<T>.class from naming T, so the list type is built at run
            // time from type.
            return json == null ? null : new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static void put(String key, Object value) {
        // Each write uses a fresh Gson with default rules, the same ones get and getList read it
        // back with.
        new PreferenceHelper(AppApplicationLike.getAppContext()).putString(key, new Gson().toJson(value)).commit();
    }
}

/*
 * Turns a JSON array string into a list of objects of the given class, with one Gson conversion
 * per array element; null or empty input gives null, while "[]" gives an empty list.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonListParser {
    public static <T> List<T> parseList(String result, Class<T> c) {
        List<T> tList = null;
        if (TextUtils.isEmpty(result)) {
            return tList;
        }

        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
        tList = new ArrayList<>();
        com.google.gson.JsonParser parse = new com.google.gson.JsonParser();
        com.google.gson.JsonElement el = parse.parse(result);
        // Input whose top level is not an array makes getAsJsonArray throw.
        Iterator<com.google.gson.JsonElement> iterator = el.getAsJsonArray().iterator();

        while (iterator.hasNext()) {
            tList.add(gson.fromJson(iterator.next(), c));
        }

        return tList;
    }
}

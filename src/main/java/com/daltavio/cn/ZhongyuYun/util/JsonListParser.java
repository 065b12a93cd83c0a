package com.daltavio.cn.ZhongyuYun.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonListParser {
    public static <T> List<T> parseList(String result, Class<T> c) {
        List<T> tList = null;
        // Null or empty input gives null rather than an empty list.
        if (TextUtils.isEmpty(result)) {
            return tList;
        }

        com.a.a.k gson = new com.a.a.q().kt();
        tList = new ArrayList<>();
        com.a.a.aa parse = new com.a.a.aa();
        com.a.a.v el = parse.aw(result);
        // Each element of the parsed array is turned into one object of the given class, in the
        // order they appear.
        Iterator<com.a.a.v> iterator = el.kF().iterator();

        while (iterator.hasNext()) {
            tList.add(gson.a(iterator.next(), c));
        }

        return tList;
    }
}

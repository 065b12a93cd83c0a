/*
 * Base for stores that read items from a content provider and republish them when it changes. The
 * constructor registers a StoreObserver on baseUri() with descendants included. load records one
 * subject per resolved uri, and StoreObserver later calls queryItems and feeds the result to that
 * subject. Subclasses supply baseUri and queryItems.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.util.ContactComparator;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.pinyinsearch.model.PinyinSearchUnit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class ContentStoreBase<T, U> {
    private static final String TAG = ContentStoreBase.class.getSimpleName();

    /**
     * Keyed by resolved uri and read by StoreObserver on each change; load keeps the first subject
     * stored for a uri.
     */
    final Map<Uri, Object> subjects = new HashMap<>();

    protected ContactComparator sortComparator;

    /**
     * Static, so both caches are shared by every store instance and keyed by display name.
     */
    protected static HashMap<String, PinyinSearchUnit> pinyinUnitCache = new HashMap<>();
    protected static HashMap<String, String> pinyinLetterCache = new HashMap<>();

    private final ContentObserver observer = new StoreObserver(this, new Handler());

    protected final ContentResolver resolver =
        AppApplicationLike.getAppContext().getContentResolver();

    public ContentStoreBase() {
        String s = String.valueOf(this.baseUri());
        LogUtil.logError("xxxx", "ContentProviderStoreBase--------------: " + s);
        this.resolver.registerContentObserver(this.baseUri(), true, this.observer);
        sortComparator = new ContactComparator();
    }

    /**
     * Every id maps to baseUri(), so all ids share one entry in subjects.
     */
    private Uri resolveUri (U id) {
        Uri ret = this.baseUri();
        return ret;
    }

    public void load(U id, Object subject) {
        Uri uri = this.resolveUri(id);
        if (!this.subjects.containsKey(uri)) {
            LogUtil.logVerbose(TAG, "Creating subject for id=" + id);
            this.subjects.put(uri, subject);
        }
    }

    protected T getItems(U id) {
        Uri uri = this.resolveUri(id);
        return this.queryItems(uri);
    }

    protected abstract Uri baseUri();

    protected abstract T queryItems(Uri uri);

    /**
     * Returns the first character when it is A to Z, otherwise #; null, empty and lowercase input
     * also give #, which is why callers uppercase first.
     */
    public static String firstLetter(String str) {
        String sortLetter = "#";
        if (!TextUtils.isEmpty(str)) {
            sortLetter = str.substring(0, 1);
            if (!sortLetter.matches("[A-Z]")) {
                sortLetter = "#";
            } else {
                sortLetter = sortLetter.toUpperCase(Locale.CHINESE);
            }
        }

        return sortLetter;
    }
}

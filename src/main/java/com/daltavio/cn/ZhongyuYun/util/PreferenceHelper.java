/*
 * Wraps one SharedPreferences file named "BmTalk". Its typed getters return a caller-given
 * default, and its putters stage values on a single Editor until commit is called. The two static
 * methods build a new helper on each call to read and write one flag, which defaults to true.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceHelper {

    private SharedPreferences mPrefernece = null;
    /**
     * Each helper has one Editor, so several puts on the same instance are written together by one
     * commit. Puts made through a different instance need their own commit.
     */
    private Editor editor;

    public PreferenceHelper(Context mContext) {
        // Mode 0 is Context.MODE_PRIVATE.
        mPrefernece = mContext.getSharedPreferences("BmTalk", 0);
        editor = mPrefernece.edit();
    }

    public String getString(String key, String value) {
        return mPrefernece.getString(key, value);
    }

    public int getInt(String key, int value) {
        return mPrefernece.getInt(key, value);
    }

    public long getLong(String key, long value) {
        return mPrefernece.getLong(key, value);
    }

    public boolean getBoolean(String key, boolean value) {
        return mPrefernece.getBoolean(key, value);
    }

    /**
     * Each putter returns the editor, so a caller can chain commit onto it directly, as
     * setUnloginDialogShown does.
     */
    public Editor putLong(String key, long value) {
        editor.putLong(key, value);
        return editor;
    }

    public Editor putString(String key, String value) {
        editor.putString(key, value);
        return editor;
    }

    public Editor putInt(String key, int value) {
        editor.putInt(key, value);
        return editor;
    }

    public Editor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return editor;
    }

    public void commit() {
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here.
        editor.commit();
    }
        /**
         * Returns true until a value has been stored under this key.
         */
        public static boolean isUnloginDialogShown(Context context) {
        return new PreferenceHelper(context).getBoolean("SHARED_PRENFENCE_DOCALL_UNLONGIN_DIALOG_ISSHOW", true);
    }

    public static void setUnloginDialogShown(Context context, boolean value) {
        new PreferenceHelper(context).putBoolean("SHARED_PRENFENCE_DOCALL_UNLONGIN_DIALOG_ISSHOW", value).commit();
    }
}

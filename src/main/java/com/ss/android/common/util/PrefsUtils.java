package com.ss.android.common.util;

import android.content.SharedPreferences;

/** Writes preference edits in the background. */
public class PrefsUtils {

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            // Returns at once; a null editor is ignored.
            editor.apply();
        }
    }
}

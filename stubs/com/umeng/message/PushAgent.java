/*
 * Stand-in for Umeng's push SDK (com.umeng.message, not served; a push service is not rebuilt):
 * onAppStart, which every screen calls, only notes the start in the log.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "onAppStart (no push service here)");
    }
}

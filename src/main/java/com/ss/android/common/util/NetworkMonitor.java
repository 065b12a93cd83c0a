package com.ss.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * The device's network type as a page sees it: read when made and whenever the connection
 * changes while the page is in front (between resume and stop).
 */
public class NetworkMonitor {
    /**
     * The application context, so the monitor keeps no page alive; register and unregister must go
     * through this same context.
     */
    private final Context appContext;
    private NetworkUtils.NetworkType networkType;
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the type on any connectivity broadcast instead of reading the intent's
            // extras.
            networkType = NetworkUtils.getNetworkType(appContext);
        }
    };

    public NetworkMonitor(Context context) {
        appContext = context.getApplicationContext();
        networkType = NetworkUtils.getNetworkType(appContext);
    }

    public NetworkUtils.NetworkType getNetworkType() {
        return networkType;
    }

    public boolean isWifi() {
        return networkType == NetworkUtils.NetworkType.WIFI;
    }

    public void resume() {
        // Read again here because changes made while stopped were not heard.
        networkType = NetworkUtils.getNetworkType(appContext);
        // The flag keeps a second resume from registering twice, and keeps stop from unregistering
        // a receiver that is not registered, which throws.
        if (!registered) {
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void stop() {
        if (registered) {
            appContext.unregisterReceiver(receiver);
            registered = false;
        }
    }

    // feed
    public boolean isNetworkOn() {
        // Every connected type counts as on, whether wifi or any mobile generation.
        return networkType != null && networkType != NetworkUtils.NetworkType.NONE;
    }

    /** Images are kept small: the network is slow (2G). */
    public boolean isCompact() {
        return networkType == NetworkUtils.NetworkType.MOBILE_2G;
    }
}

package com.ss.android.sdk.host.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known location, refreshed when a screen of the app comes to the front. */
public class LocationHelper {
    private static LocationHelper sInstance;

    private final Context context;
    private Location location;

    private LocationHelper(Context context) {
        // The application context is kept, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads get the same instance; only the first call's context is used.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationHelper(context);
        }
        return sInstance;
    }

    /** Takes the network provider's last fix, when the app may read the location. */
    public void tryRefreshLocation() {
        // Without the coarse location permission nothing changes and the old location stays.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = lm != null ? lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
            if (last != null) {
                // A null fix keeps the earlier one, so the location returned may be old.
                location = last;
            }
        } catch (Exception e) {
            // no location this time
        }
    }

    public Location getLocation() {
        // Null until a fix has been read.
        return location;
    }
}

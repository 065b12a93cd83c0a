package com.ss.android.sdk.article.base.app;

import com.ss.android.common.util.CallbackList;

import java.util.Map;

/**
 * The day / night theme of the SDK's resources: in night mode a day resource id is swapped for
 * its night twin, from the day-to-night map the SDK fills at start.
 */
public class AppHelper {
    /**
     * These are volatile so a value set on one thread is seen on the others. The map is kept as
     * given, not copied.
     */
    private static volatile Map<Integer, Integer> sDayToNightIds;
    private static volatile boolean sNightMode;

    public static void setDayToNightIds(Map<Integer, Integer> dayToNightIds) {
        sDayToNightIds = dayToNightIds;
    }

    /** The mode the settings are in, for the SDK's views to theme by. */
    public static void setNightMode(boolean nightMode) {
        // Listeners hear only a real change. Setting the same mode twice notifies nobody.
        boolean changed = sNightMode != nightMode;
        sNightMode = nightMode;
        if (changed) {
            for (NightModeListener listener : sListeners) {
                // Null entries in the list are skipped.
                if (listener != null) {
                    listener.onNightModeChanged(nightMode);
                }
            }
        }
    }

    public static boolean isNightMode() {
        return sNightMode;
    }

    /** The night twin of a resource in night mode, when the map has one; else the resource itself. */
    public static int getThemedResId(int resId, boolean nightMode) {
        // The map is read once, so a concurrent set cannot swap it between the null check and the
        // lookup.
        Map<Integer, Integer> map = sDayToNightIds;
        if (nightMode && map != null) {
            Integer night = map.get(resId);
            // A night id of 0 counts as no twin, as 0 is never a valid resource id.
            if (night != null && night != 0) {
                return night;
            }
        }
        // In day mode, or for a resource with no twin, the id comes back unchanged.
        return resId;
    }

    // feed
    /** Hears the night mode being switched on or off. */
    public interface NightModeListener {
        void onNightModeChanged(boolean nightMode);
    }

    private static final CallbackList<NightModeListener> sListeners = new CallbackList<NightModeListener>();

    public static void register(NightModeListener listener) {
        sListeners.add(listener);
    }

    public static void unregister(NightModeListener listener) {
        sListeners.remove(listener);
    }
}

package com.meituan.android.singleton;

import android.location.Location;
import android.util.Log;

/**
 * How location loads went; kept in the device log.
 */
public class LocationLoadReporter {

    private static final String TAG = "LocationLoad";

    public static void onLocationLoaded(Location location, long costMillis) {
        Log.d(TAG, "loaded in " + costMillis + "ms: " + (location == null ? "null" : location.getProvider()));
    }

    public static void onLocationFailed(long costMillis) {
        Log.d(TAG, "failed after " + costMillis + "ms");
    }
}

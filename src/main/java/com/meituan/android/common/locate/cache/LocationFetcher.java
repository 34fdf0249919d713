/*
 * Wraps a privacy-gated location manager in a lazily created shared instance. It turns the last
 * known location for a business tag into an MtLocation, or returns null when none is available or
 * the lookup throws.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.ExceptionReporter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;

public class LocationFetcher {
    private PrivacyLocationManager locationManager;
    /**
     * volatile works with the double-checked locking in getInstance so that other threads see a
     * fully built instance.
     */
    private volatile static LocationFetcher instance;

    public LocationFetcher(Context context) {
        locationManager = Privacy.createLocationManager(context,"YOUR_PRIVACY_TOKEN");
    }
    public static LocationFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationFetcher.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance; only the first call's context is used.
                if (instance == null) {
                    instance = new LocationFetcher(context);
                }
            }
        }
        return instance;
    }

    public MtLocation getLocation(String bizTag) {
        PrivacyLocationManager manager = locationManager;
        if (manager == null) return null;
        MtLocation loc = null;
        try {
            Location location = manager.getLastKnownLocation(bizTag);
            if (location != null) {
                loc = new MtLocation(location);
            }
        } catch (Exception e) {
            // Exceptions are reported and swallowed, so callers get null instead.
            ExceptionReporter.reportException(this.getClass().getName(), e);
        }
        return loc;
    }

}

package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;

/**
 * Without the location permission, reads answer null and updates are not started.
 */
public class PrivacyLocationManager {

    private static volatile PrivacyLocationManager instance;

    private final Context context;
    private final String token;
    private final LocationManager manager;

    public PrivacyLocationManager(Context context, String token) {
        this.context = context;
        this.token = token;
        this.manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The manager of the context Privacy was last handed; null before any.
     */
    public static PrivacyLocationManager getInstance() {
        return instance;
    }

    static void remember(PrivacyLocationManager manager) {
        if (instance == null) {
            instance = manager;
        }
    }

    private boolean allowed() {
        if (context == null || manager == null) {
            return false;
        }
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    public Location getLastKnownLocation(String provider) {
        if (!allowed()) {
            return null;
        }
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The newest location any provider knows, for the business token.
     */
    public Location getLocation(String token) {
        Location best = null;
        if (!allowed()) {
            return null;
        }
        for (String provider : manager.getAllProviders()) {
            Location location = getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public boolean isProviderEnabled(String provider) {
        try {
            return manager != null && manager.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        if (!allowed()) {
            return;
        }
        try {
            manager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
        requestLocationUpdates(provider, minTime, minDistance, listener, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public void removeUpdates(LocationListener listener) {
        if (manager != null && listener != null) {
            manager.removeUpdates(listener);
        }
    }

    @SuppressWarnings("deprecation")
    public boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (!allowed()) {
            return false;
        }
        try {
            return manager.addGpsStatusListener(listener);
        } catch (Throwable e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public void removeGpsStatusListener(GpsStatus.Listener listener) {
        try {
            if (manager != null) {
                manager.removeGpsStatusListener(listener);
            }
        } catch (Throwable ignored) {
        }
    }
}

/*
 * Keeps the last known location in a static memory field and in two SharedPreferences stores, a
 * private one and a multi-process one, each as JSON under "last_loc_locate". saveLocation
 * refreshes the privacy switches, updates memory and the cache manager, then, at most once per 15
 * seconds, writes to each enabled store on a new thread. getLastLocation reads both stores and
 * keeps the one with the later time. In the cache manager's load-only-once mode, the disk read
 * happens only while loadPending is set; after that, the memory value is returned until
 * setLoadPending(true) re-arms the read.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.LocationSourceFilter;
import com.meituan.android.common.locate.util.LocatePreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationSpCache {

    /**
     * Elapsed-realtime of the last scheduled disk write; starting at 0 lets the first save pass
     * the 15-second check unless the device booted less than 15 seconds ago.
     */
    private static long lastSaveElapsedTime = 0L;

    /**
     * Both switches default to true and are reloaded from "privacy_horn_config" on each save; the
     * writer thread reads them when it runs.
     */
    private static volatile boolean multiProSpEnabled = true;
    private static volatile boolean privateProSpEnabled = true;
    private static volatile MtLocation cachedLocation;
    /**
     * Starts true so the first load-once call reads disk.
     */
    private static AtomicBoolean loadPending = new AtomicBoolean(true);
    private static volatile SharedPreferences locateCachePrefs = null;
    private static volatile SharedPreferences multiProCachePrefs = null;

    @WorkerThread
    public static MtLocation getLastLocation(Context context) {
        if (LocationCacheManager.getInstance().isOnlyLoadSpOnce()) {
            if (loadPending.get()) {
                MtLocation locateCacheLocation = readLocateCacheLocation(context);
                MtLocation multiProCacheLocation = readMultiProCacheLocation(context);
                MtLocation diskLocation;
                // The comparison is strict, so equal times (for example both 1000, or both stores
                // empty) pick the multi-process value.
                if (isNewerLocation(locateCacheLocation, multiProCacheLocation)) {
                    diskLocation = locateCacheLocation;
                } else {
                    diskLocation = multiProCacheLocation;
                }
                MtLocation memLocation = cachedLocation;
                // Disk replaces memory only when memory is empty or disk is strictly newer, so a
                // value stored by saveLocation is not overwritten by an older persisted one.
                if (memLocation == null || isNewerLocation(diskLocation, memLocation)) {
                    cachedLocation = diskLocation;
                }
                loadPending.set(false);
            }
            return cachedLocation;
        }
        // Outside load-once mode, every call reads both stores and leaves the memory field
        // untouched.
        MtLocation locateCacheLocation = readLocateCacheLocation(context);
        MtLocation multiProCacheLocation = readMultiProCacheLocation(context);
        if (isNewerLocation(locateCacheLocation, multiProCacheLocation)) {
            return locateCacheLocation;
        } else {
            return multiProCacheLocation;
        }
    }

    /**
     * Stops early when saving is disallowed, the info or its location is null, the source filter
     * rejects it, or the manager already holds this very instance.
     */
    public static void saveLocation(MtLocationInfo locationInfo, boolean isAllowSaveSP) {

        if (!isAllowSaveSP) {
            return;
        }
        if (locationInfo == null || locationInfo.location == null) {
            return;
        }
        // Switches are refreshed before the writer thread below checks them.
        updatePrivacyConfig();
        final MtLocation location = locationInfo.location;
        if (!LocationSourceFilter.getInstance().isFromAllowed(location)) {
            return;
        }

        // This is a reference comparison: an equal but distinct MtLocation still goes on to be
        // saved.
        if (LocationCacheManager.getInstance().getCachedLocation() == location) {
            LogUtils.log("LocationCacheUtils location is the same as memCache");
            return;
        }

        LocationUtils.prepareForCache(location);

        // The field and the manager each get their own new MtLocation built from location.
        cachedLocation = new MtLocation(location);
        LocationCacheManager.getInstance().updateCache(new MtLocation(location));

        // persist to SharedPreferences at most once every 15 seconds
        if (SystemClock.elapsedRealtime() - lastSaveElapsedTime > 15_000) {
            // Each store is written in its own try block, so a failure in one is logged and does
            // not stop the other; apply() commits asynchronously.
            ThreadCenter.newThread(new Runnable() {
                @Override
                public void run() {
                    if (isPrivateProSpEnabled()) {
                        try {
                            LogUtils.log("LocationCacheUtils updateLocation2Sp");
                            SharedPreferences.Editor mLocationEditor = getLocateCacheEditor();
                            mLocationEditor.putString("last_loc_locate",
                                    LocationJsonCodec.locationToJson(location));
                            mLocationEditor.apply();
                        } catch (Exception e) {
                            LocationLogger.log("LocationCacheUtils saveLocation2Sp Exception: " + Log.getStackTraceString(e));
                        }
                    }
                    if (isMultiProSpEnabled()) {
                        try {
                            LogUtils.log("LocationCacheUtils saveLocation2MultiProSp");
                            SharedPreferences.Editor multiProCacheEditor = getMultiProCacheEditor();
                            // The editor is null when the multi-process preferences could not be
                            // obtained.
                            if (multiProCacheEditor != null) {
                                multiProCacheEditor.putString("last_loc_locate",
                                        LocationJsonCodec.locationToJson(location));
                                multiProCacheEditor.apply();
                            }
                        } catch (Exception e) {
                            LocationLogger.log("LocationCacheUtils saveLocation2MultiProSp Exception: " + Log.getStackTraceString(e));
                        }
                    }

                }
            }, "last_loc_thread").start();
            // Set once the thread starts, whether or not either write is enabled or succeeds; a
            // save 10 seconds later still updates memory but skips disk.
            lastSaveElapsedTime = SystemClock.elapsedRealtime();
        }

    }

    /**
     * Passing true makes the next load-once getLastLocation consult disk again.
     */
    public static void setLoadPending(boolean pending) {
        loadPending.set(pending);
    }

    public static boolean isPrivateProSpEnabled() {
        return privateProSpEnabled;
    }

    /**
     * A null location counts as time -1, so a non-null location with time 5 beats null, while null
     * against time 5 returns false; only a strictly later local time returns true.
     */
    public static boolean isNewerLocation(MtLocation local, MtLocation processMarketLocation) {
        long localLocalTime = -1L;
        long mpLocalTime = -1L;
        if (local != null) {
            localLocalTime = local.getTime();
        }
        if (processMarketLocation != null) {
            mpLocalTime = processMarketLocation.getTime();
        }
        if (localLocalTime > mpLocalTime) {
            return true;
        } else {
            LogUtils.log("LocationCacheUtils location is older than bTime");
            return false;
        }
    }


    public static SharedPreferences.Editor getLocateCacheEditor() {
        return getDefaultLocateCacheEditor();
    }

    /**
     * The context only gates the lookup; the preferences come from LocatePreferences by name.
     */
    private static SharedPreferences getLocateCachePrefs(Context context) {
        if (context == null) {
            return null;
        }
        // Double-checked locking on the volatile field ensures only one instance is stored even
        // with concurrent first calls.
        if (locateCachePrefs == null) {
            synchronized (LocationSpCache.class) {
                if (locateCachePrefs == null) {
                    locateCachePrefs = LocatePreferences.getPreferences("locate_cache");
                }
            }
        }
        return locateCachePrefs;
    }

    private static SharedPreferences getMultiProCachePrefs(Context context) {
        if (context == null) {
            return null;
        }
        if (multiProCachePrefs == null) {
            synchronized (LocationSpCache.class) {
                if (multiProCachePrefs == null) {
                    multiProCachePrefs = LocatePreferences.getMultiProcessPreferences("multi_pro_locate_cache");
                }
            }
        }
        return multiProCachePrefs;
    }

    public static boolean isMultiProSpEnabled() {
        return multiProSpEnabled;
    }

    public static SharedPreferences.Editor getMultiProCacheEditor() {
        return getDefaultMultiProCacheEditor();
    }

    /**
     * A null context falls back to the application context; an absent key yields an empty string,
     * which is passed to the codec as is.
     */
    @WorkerThread
    private static MtLocation readLocateCacheLocation(Context context) {
        if (context == null) {
            context = AppContextProvider.getAppContext();
        }
        SharedPreferences locateCachePrefs = getLocateCachePrefs(context);
        if (locateCachePrefs == null) {
            return null;
        }
        String locationJson = locateCachePrefs.getString("last_loc_locate", "");
        return LocationJsonCodec.jsonToLocation(locationJson);
    }

    private static SharedPreferences getDefaultLocateCachePrefs() {
        return getLocateCachePrefs(AppContextProvider.getAppContext());
    }

    @WorkerThread
    private static MtLocation readMultiProCacheLocation(Context context) {
        if (context == null) {
            context = AppContextProvider.getAppContext();
        }
        SharedPreferences multiProCachePrefs = getMultiProCachePrefs(context);
        if (multiProCachePrefs == null) {
            return null;
        }
        String locationJson = multiProCachePrefs.getString("last_loc_locate", "");
        return LocationJsonCodec.jsonToLocation(locationJson);
    }

    private static SharedPreferences.Editor getDefaultLocateCacheEditor() {
        return getDefaultLocateCachePrefs().edit();
    }

    private static SharedPreferences getDefaultMultiProCachePrefs() {
        return getMultiProCachePrefs(AppContextProvider.getAppContext());
    }

    private static SharedPreferences.Editor getDefaultMultiProCacheEditor() {
        // The second call returns the instance cached by the first, so both calls see the same
        // preferences.
        if (getDefaultMultiProCachePrefs() == null) {
            return null;
        }
        return getDefaultMultiProCachePrefs().edit();
    }

    /**
     * If the preferences are unavailable, the switches keep their previous values; absent keys
     * read as true.
     */
    private static void updatePrivacyConfig() {
        SharedPreferences pref = LocatePreferences.getMultiProcessPreferences("privacy_horn_config");
        if (pref == null) {
            LogUtils.log("LocationCacheUtils updatePrivacyConfig sp is null processName:" + ProcessUtils.getCurrentProcessName());
            return;
        }
        multiProSpEnabled = pref.getBoolean("enable_multi_pro_sp", true);
        privateProSpEnabled = pref.getBoolean("enable_private_pro_sp", true);
    }
}

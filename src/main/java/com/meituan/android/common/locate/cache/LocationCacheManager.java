/*
 * Keeps the single in-memory location for the process and the remote-config switches that govern
 * it. The constructor sets defaults, then overlays values read from the privacy_horn_config shared
 * preferences. It registers itself as a listener, so every config update re-runs that load.
 * Callers store a location with updateCache, refresh it from local storage with
 * updateCacheFromLocal, or read it. Before a read, it can ask InnerMTLocationManager for an
 * automatic update when the bid passes the blacklist check.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.util.SharedPreferencesUtils;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

import org.json.JSONObject;

/**
 * 用于管理内存中定位信息的存取
 */
public class LocationCacheManager implements LocatePreferences.ConfigUpdateListener {
    private static volatile LocationCacheManager instance;
    /**
     * Volatile, so a location stored or cleared on one thread is seen by readers on others; null
     * means nothing is cached.
     */
    private volatile MtLocation cachedLocation;
    private boolean enableCache;
    private boolean enableCacheLogan;
    private boolean onlyLoadSpOnce;
    private boolean enableOptBabelReport;
    private double maxDistanceThreshold;
    private boolean permissionCheck;

    /**
     * Comma-wrapped blacklist of bids, e.g. ",a,b,", so that a bid is matched only as a whole
     * entry.
     */
    private String autoLocBtkList;
    private boolean openLastAutoLoc;

    private String logTag = "LocationCacheImpl ";

    /**
     * Defaults are set first because loadConfig returns early when the preferences are
     * unavailable, and these values then stay in force.
     */
    public LocationCacheManager() {
        enableCache = true;
        enableCacheLogan = false;
        onlyLoadSpOnce = true;
        enableOptBabelReport = true;
        maxDistanceThreshold = 100.0;
        autoLocBtkList = "";
        openLastAutoLoc = false;
        permissionCheck = true;
        LocationCacheUtils.setLoadPending(true);
        loadConfig();
        LocatePreferences.addConfigUpdateListener(this);
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance, built on the
     * first call.
     */
    public static LocationCacheManager getInstance() {
        if (instance == null) {
            synchronized (LocationCacheManager.class) {
                if (instance == null) {
                    instance = new LocationCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the switch is on and the bid is non-empty and not listed. For a list
     * "a,b" stored as ",a,b,", bid "b" finds ",b," and is refused, while bid "ab" matches nothing
     * and passes.
     */
    private boolean shouldTriggerAutoLoc (String bid) {
        if (openLastAutoLoc) {
            if (TextUtils.isEmpty(bid)) {
                return false;
            } else if (TextUtils.isEmpty(autoLocBtkList)){  //空字符串黑名单返回true
                return true;
            } else {
                //黑名单非空直接判断是否包含指定bid
                return !autoLocBtkList.contains("," + bid + ",");
            }
        }
        return false;
    }

    // 从 SP 读取云控配置
    private void loadConfig() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences("privacy_horn_config");
        if (sharedPreferences == null) {
            return;
        }
        enableCache = sharedPreferences.getBoolean("enable_locate_cache", true);
        enableCacheLogan = sharedPreferences.getBoolean("enable_locate_cache_logan", false);
        onlyLoadSpOnce = sharedPreferences.getBoolean("only_load_sp_once", true);
        // Wrapping in commas means the stored list is never empty after a load, so the empty-list
        // branch in shouldTriggerAutoLoc applies only while the constructor's "" default stands.
        autoLocBtkList = "," + sharedPreferences.getString("autoLocBTK", "") + ",";
        openLastAutoLoc = sharedPreferences.getBoolean("openLastAutoLoc", false);
        permissionCheck = sharedPreferences.getBoolean("permissionCheck", true);

        String locateCacheOptConfig = sharedPreferences.getString("locate_cache_opt", "");
        // With no opt JSON, the two fields below keep their previous values rather than returning
        // to their defaults.
        if(TextUtils.isEmpty(locateCacheOptConfig)) {
            return;
        }
        // Malformed JSON is ignored; for each missing key the opt calls fall back to true and
        // 100.0.
        try {
            JSONObject jsonObject = new JSONObject(locateCacheOptConfig);
            enableOptBabelReport = jsonObject.optBoolean("enable_opt_babel_report", true);
            maxDistanceThreshold = jsonObject.optDouble("max_distance_threshold", 100.0);
        } catch (Exception e) {
        }
    }

    public MtLocation triggerAutoUpdateAndGet(String bid) {
        if (shouldTriggerAutoLoc(bid)) {
            InnerMTLocationManager.triggerAutoUpdate(bid);
        }
        return getCachedLocation();
    }

    public void updateCacheFromLocal(Context context) {
        MtLocation newLocation = LocationCacheUtils.getLastLocation(context);
        // The locally stored location replaces the one in memory only when LocationCacheUtils
        // judges it newer.
        if (LocationCacheUtils.isNewerLocation(newLocation, cachedLocation)) {
            cachedLocation = newLocation;
        }
    }

    public void updateCache(MtLocation newLocation) {
        // The argument must be non-null, since its scene is read before anything else.
        if (newLocation.getLocationScene() != 0) {
            // 场景定位结果不更新到缓存中
            return;
        }
        cachedLocation = newLocation;
    }

    public MtLocation getCachedLocation() {
        return cachedLocation;
    }

    public MtLocation getLatestCache(Context context) {
        // Refreshing first means the read returns whichever of memory and local storage won the
        // newer-location check.
        updateCacheFromLocal(context);
        return getCachedLocation();
    }

    public void clearCache() {
        cachedLocation = null;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public boolean isOnlyLoadSpOnce() {
        return onlyLoadSpOnce;
    }

    public boolean isEnableOptBabelReport() {
        return enableOptBabelReport;
    }

    public double getMaxDistanceThreshold() {
        return maxDistanceThreshold;
    }

    @Override
    public void onConfigUpdate() {
        loadConfig();
    }

    public boolean isPermissionCheck(){
        return permissionCheck;
    }
}

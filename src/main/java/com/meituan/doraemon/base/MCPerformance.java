/*
 * Collects timing figures for each mini app, keyed by app id, plus one SDK-wide init time, and
 * returns them together for one app. The three add methods each fill their own HashMap, while
 * setSDKInitTime sets a single value shared by all apps. getPerfData reads all four at call time
 * into a new map, so later additions do not change a map that was already returned.
 */
package com.meituan.doraemon.base;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MCPerformance {

    private Map<String, Double> MCPageLoadTimes;
    private Map<String, Double> MCMiniAppInstallTimes;
    private Map<String, Double> MCMRNFSTimes;

    /**
     * One value for the whole SDK, not keyed by app id; it stays 0.0 until setSDKInitTime is
     * called.
     */
    private double MCSDKInitTime;

    public static ChangeQuickRedirect changeQuickRedirect;
    public MCPerformance() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2963b9cd5a4ac3b1a3f8b9e05d0105e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2963b9cd5a4ac3b1a3f8b9e05d0105e3");
            return;
        }
        // The maps start empty; getPerfData and the add methods use them without null checks.
        MCPageLoadTimes = new HashMap<>();
        MCMiniAppInstallTimes = new HashMap<>();
        MCMRNFSTimes = new HashMap<>();
    }

    /**
     * Builds a fresh map on each call, always with four fixed keys. For an app id never recorded,
     * MCPageLoadTime, MCBundleInstallTime and MCFSTime map to null, since HashMap.get returns null
     * and HashMap stores null values.
     */
    public Map<String, Double> getPerfData(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, this, changeQuickRedirect, false, "31f2d43c27c8f468a84fef9acdbd966c", 4611686018427387904L)) {
            return (Map<String, Double>) PatchProxy.accessDispatch(new Object[]{appId}, this, changeQuickRedirect, false, "31f2d43c27c8f468a84fef9acdbd966c");
        }
        Map<String,Double> map = new HashMap<>();
        map.put("MCPageLoadTime", MCPageLoadTimes.get(appId));
        // Stored under the same key for every app id, because the field is shared.
        map.put("MCSDKInitTime", MCSDKInitTime);
        map.put("MCBundleInstallTime", MCMiniAppInstallTimes.get(appId));
        map.put("MCFSTime", MCMRNFSTimes.get(appId));
        return map;
    }

    public void setSDKInitTime(double time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "4a163f31cc27e1574dec168b6eeb7bfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "4a163f31cc27e1574dec168b6eeb7bfa");
            return;
        }
        // A later call overwrites the earlier time; no history is kept.
        MCSDKInitTime = time;
    }

    public void addPageLoadTime(String appId, double time) {
        if (PatchProxy.isSupport(new Object[]{appId,time}, this, changeQuickRedirect, false, "87764b3f924e1e5ccb94c1538d6d7247", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appId,time}, this, changeQuickRedirect, false, "87764b3f924e1e5ccb94c1538d6d7247");
            return;
        }
        // Null or empty ids are dropped silently, and a repeated id replaces its earlier time.
        if (!TextUtils.isEmpty(appId)) {
            MCPageLoadTimes.put(appId, time);
        }
    }

    public void addInstallTime(String appId, double time) {
        if (PatchProxy.isSupport(new Object[]{appId,time}, this, changeQuickRedirect, false, "f90fb8301db1a4adb59895c557016c3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appId,time}, this, changeQuickRedirect, false, "f90fb8301db1a4adb59895c557016c3b");
            return;
        }
        // Follows the same rule as addPageLoadTime; the value is reported by getPerfData as
        // MCBundleInstallTime.
        if (!TextUtils.isEmpty(appId)) {
            MCMiniAppInstallTimes.put(appId, time);
        }
    }

    public void addFSTime(String appId, double time) {
        if (PatchProxy.isSupport(new Object[]{appId,time}, this, changeQuickRedirect, false, "83e01039be34bf2e68fca11f38e83516", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appId,time}, this, changeQuickRedirect, false, "83e01039be34bf2e68fca11f38e83516");
            return;
        }
        // Follows the same rule; the value is reported by getPerfData as MCFSTime.
        if (!TextUtils.isEmpty(appId)) {
            MCMRNFSTimes.put(appId, time);
        }
    }
}

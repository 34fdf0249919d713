/*
 * Decides whether a location fix may be used, based on its source name and a comma-delimited
 * blacklist. One shared instance, created lazily by getInstance, reads the blacklist once in its
 * constructor from the "cacheConfig" JSON in the "privacy_horn_config" preferences, falling back
 * to ",fast,". isFromAllowed then rejects null or invalid-coordinate locations, treats scene 1 as
 * the source "fast", and checks the source against the list. Each method first offers the call to
 * PatchProxy and, when isSupport accepts, returns the dispatched result instead of running its
 * body.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.LocatePreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class LocationSourceFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile LocationSourceFilter instance;
    // Comma-delimited list of blocked location sources, e.g. ",fast,"
    private String sourceBlackList;
    private static final String logPrefix = LocationSourceFilter.class.getSimpleName() + " ";

    public LocationSourceFilter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "472b8714c096b903bbf39ea2b78ba8fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "472b8714c096b903bbf39ea2b78ba8fa");
            return;
        }
        // The default is set before any early return, so a missing preferences object, an empty
        // config or a JSON error all leave ",fast,".
        this.sourceBlackList = ",fast,";
        SharedPreferences preferences = LocatePreferences.getPreferences("privacy_horn_config");
        if (preferences == null) {
            return;
        }
        String string = preferences.getString("cacheConfig", "");
        if ("".equals(string)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(string);
            // Wrapping in commas lets whole entries match exactly: "fast,gps" becomes
            // ",fast,gps,". A missing key yields "fast".
            this.sourceBlackList = "," + jSONObject.optString("fromBlackList", "fast") + ",";
        } catch (Exception e) {
            // malformed config keeps the default list
        }
    }

    public static LocationSourceFilter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "54a416682cc089f5d4c896665242520d", 4611686018427387904L)) {
            return (LocationSourceFilter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "54a416682cc089f5d4c896665242520d");
        }
        // Double-checked locking on the volatile field builds the instance only once, even with
        // concurrent callers.
        if (instance == null) {
            synchronized (LocationSourceFilter.class) {
                if (instance == null) {
                    instance = new LocationSourceFilter();
                }
            }
        }
        return instance;
    }

    public boolean isFromAllowed(MtLocation mtLocation) {
        Object[] objArr = {mtLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7b9b902d922e07c511535af816e2933", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7b9b902d922e07c511535af816e2933")).booleanValue();
        }
        if (mtLocation == null) {
            return false;
        }
        if (!LocationUtils.isValidLatLon(mtLocation)) {
            LogUtils.log(logPrefix + "location is not valid");
            return false;
        }
        String from = mtLocation.getFrom();
        // Scene 1 overrides the reported source, so the default list blocks it.
        if (mtLocation.getLocationScene() == 1) {
            from = "fast";
        }
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        // For example, "gps" becomes ",gps,", which is not in ",fast,", so it is allowed, while
        // "fa" is not matched by a partial hit inside "fast".
        return !this.sourceBlackList.contains("," + from + ",");
    }
}

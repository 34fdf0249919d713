/*
 * Keeps InnerMTLocation objects keyed by string, so code can store one location per key and look
 * it up later. The constructor builds a HashMap; addInnerMTLocation writes into it and
 * getInnerMTLocation reads from it. Both methods catch any Throwable, log it and report it instead
 * of passing it to the caller. A second add with the same key replaces the earlier entry.
 */
package com.sankuai.meituan.location.core.algorithm.fusionlocation.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.HashMap;
import java.util.Map;

public class MtSingleFusionBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, InnerMTLocation> mtLocationMap;

    public MtSingleFusionBean() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch handles construction, the else branch is skipped and the map is not created
        // here.
        if (PatchProxy.isSupport(params, this, redirect, false, "a5008f471ab6ad6154e298cb85572429", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "a5008f471ab6ad6154e298cb85572429");
        } else {
            this.mtLocationMap = new HashMap<>();
        }
    }

    public void addInnerMTLocation(String key, InnerMTLocation innerMTLocation) {
        Object[] params = {key, innerMTLocation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a559f2016c1f118bc6a8c8faad0030a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "a559f2016c1f118bc6a8c8faad0030a7");
            return;
        }
        try {
            // HashMap accepts a null key and null values, so neither argument is rejected.
            this.mtLocationMap.put(key, innerMTLocation);
        } catch (Throwable t) {
            LocateLog.log(6, t.getMessage() + ":" + t.getStackTrace(), true);
            LocateLog.reportException(getClass().getName(), t);
        }
    }

    public InnerMTLocation getInnerMTLocation(String key) {
        Object[] params = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "aa0dc4faa7347c0d3b6fd83162ed271c", 4611686018427387904L)) {
            return (InnerMTLocation) PatchProxy.accessDispatch(params, this, redirect, false, "aa0dc4faa7347c0d3b6fd83162ed271c");
        }
        try {
            // A missing key falls through to return null. A key stored with a null value also
            // yields null, so callers cannot tell the two cases apart.
            if (this.mtLocationMap.containsKey(key)) {
                return this.mtLocationMap.get(key);
            }
        } catch (Throwable t) {
            LocateLog.log(6, t.getMessage() + ":" + t.getStackTrace(), true);
            LocateLog.reportException(getClass().getName(), t);
        }
        // This is reached both for an absent key and after a caught exception.
        return null;
    }
}

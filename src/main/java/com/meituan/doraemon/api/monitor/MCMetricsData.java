/*
 * Builds one metric report through chained calls and hands it to MCMonitor. The constructor,
 * reached through obtain, creates a fresh tag map, a value map and a monitor from
 * MCMonitor.newMetricMonitorService. The set and add methods fill the maps and an optional extra
 * string, and each returns this. send passes the object to MCMonitor.sendWithMetricsData, which
 * reads it back through the getters. Nothing is cleared after send, so a second send passes the
 * same tags and values again.
 */
package com.meituan.doraemon.api.monitor;

import android.os.DeadObjectException;
import android.text.TextUtils;

import com.dianping.monitor.impl.l;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCMetricsData {

    private static final String TAG = "MCMetricsData";

    /**
     * Made per instance by MCMonitor.newMetricMonitorService, which has already passed the
     * platform, app id, app version, debug flag and base version pairs to it.
     */
    private l mMetricMonitor;

    /**
     * Tag keys to string values. A later put with the same key replaces the earlier value; null
     * values are kept here but skipped by MCMonitor when sending.
     */
    private Map<String, String> mMetricsTags;
    /**
     * Each key maps to a list of samples. addValue stores a one-element list; addValues stores the
     * caller's list.
     */
    private Map<String, List<Float>> mMetricsValues;
    private String mExtraInfo;

    public static ChangeQuickRedirect changeQuickRedirect;

    public MCMetricsData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13c69809338df81a1308283344b444e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13c69809338df81a1308283344b444e7");
        } else {
            mMetricsTags = new HashMap<>();
            mMetricsValues = new HashMap<>();
            mMetricMonitor = MCMonitor.newMetricMonitorService(APIEnviroment.getInstance().getAppContext());
        }
    }

    public static MCMetricsData obtain() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c8dff3932dd7ab966b42b738ce6af32a", 4611686018427387904L)) {
            return (MCMetricsData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c8dff3932dd7ab966b42b738ce6af32a");
        }
        return new MCMetricsData();
    }

    public MCMetricsData setMiniAppKey(String biz, String miniAppId) {
        if (PatchProxy.isSupport(new Object[]{biz, miniAppId}, this, changeQuickRedirect, false, "ca4427dbc9d7dada3397742bb5346f8a", 4611686018427387904L)) {
            return (MCMetricsData) PatchProxy.accessDispatch(new Object[]{biz, miniAppId}, this, changeQuickRedirect, false, "ca4427dbc9d7dada3397742bb5346f8a");
        }
        // Merges biz and miniAppId into one bundle name, then stores it under
        // MCMonitorTag.BUNDLE_NAME through the one-argument overload.
        final String bundleName = CommonUtils.convertToBundleName(biz, miniAppId);
        return setMiniAppKey(bundleName);
    }

    public MCMetricsData setMiniAppKey(String miniAppKey) {
        if (PatchProxy.isSupport(new Object[]{miniAppKey}, this, changeQuickRedirect, false, "24d1ada1f8499ddeaacc86a86eef17ac", 4611686018427387904L)) {
            return (MCMetricsData) PatchProxy.accessDispatch(new Object[]{miniAppKey}, this, changeQuickRedirect, false, "24d1ada1f8499ddeaacc86a86eef17ac");
        }
        mMetricsTags.put(MCMonitorTag.BUNDLE_NAME, miniAppKey);
        return this;
    }

    public MCMetricsData setMiniAppVersion(String miniAppVersion) {
        if (PatchProxy.isSupport(new Object[]{miniAppVersion}, this, changeQuickRedirect, false, "21c7596b7256a8b5627cf7df3a86f8da", 4611686018427387904L)) {
            return (MCMetricsData) PatchProxy.accessDispatch(new Object[]{miniAppVersion}, this, changeQuickRedirect, false, "21c7596b7256a8b5627cf7df3a86f8da");
        }
        mMetricsTags.put(MCMonitorTag.BUNDLE_VERSION, miniAppVersion);
        return this;
    }

    public MCMetricsData addTag(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "1c25f66fdbcd1e9ace13eebfdea0fa96", 4611686018427387904L)) {
            return (MCMetricsData) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "1c25f66fdbcd1e9ace13eebfdea0fa96");
        }
        // A null or empty key is dropped without error so the chain goes on; a null value is
        // accepted and later skipped at send time.
        if (!TextUtils.isEmpty(key)) {
            mMetricsTags.put(key, value);
        }
        return this;
    }

    public MCMetricsData addTag(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "63e61f900b3f78ad2d4fcb1370d748dc", 4611686018427387904L)) {
            return (MCMetricsData) PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "63e61f900b3f78ad2d4fcb1370d748dc");
        }
        // The boolean becomes the string "true" or "false".
        addTag(key, String.valueOf(value));
        return this;
    }

    public MCMetricsData addValue(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "ac68432918bfbdba999d7525306e9bc0", 4611686018427387904L)) {
            return (MCMetricsData) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "ac68432918bfbdba999d7525306e9bc0");
        }
        if (!TextUtils.isEmpty(key)) {
            // The int is widened to float, so 1 is stored as 1.0 in an immutable one-element list,
            // replacing any earlier list for that key.
            mMetricsValues.put(key, Collections.singletonList((float) value));
        }
        return this;
    }

    public MCMetricsData addValues(String key, List<Float> values) {
        if (PatchProxy.isSupport(new Object[]{key, values}, this, changeQuickRedirect, false, "353a0119e4179b924249eccf0540c40c", 4611686018427387904L)) {
            return (MCMetricsData) PatchProxy.accessDispatch(new Object[]{key, values}, this, changeQuickRedirect, false, "353a0119e4179b924249eccf0540c40c");
        }
        if (!TextUtils.isEmpty(key)) {
            // The list is stored by reference, so changes the caller makes before send show up in
            // the report.
            mMetricsValues.put(key, values);
        }
        return this;
    }

    public MCMetricsData addExtra(String extra) {
        // Only one extra string is kept; a later call overwrites it, and MCMonitor skips it when
        // null or empty.
        mExtraInfo = extra;
        return this;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public Map<String, String> getMetricsTags() {
        return mMetricsTags;
    }

    public Map<String, List<Float>> getMetricsValues() {
        return mMetricsValues;
    }

    public void send() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d26a5091398dddb0df1f67c3ca4415ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d26a5091398dddb0df1f67c3ca4415ed");
            return;
        }
        // With no values, the error is only logged; the send still goes ahead with tags alone.
        if (mMetricsValues.isEmpty()) {
            MCLog.e(TAG, "You must call addValue() before send.");
        }
        // A DeadObjectException from MCMonitor is logged through codeLog instead of reaching the
        // caller; other exceptions still propagate.
        try {
            MCMonitor.sendWithMetricsData(this);
        } catch (DeadObjectException e) {
            MCLog.codeLog(TAG, e);
        }
    }

    public l getMetricMonitor() {
        return mMetricMonitor;
    }
}

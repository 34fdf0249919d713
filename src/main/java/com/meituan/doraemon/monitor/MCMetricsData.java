/*
 * Builds one metric record. Tags and values collect into maps, and send passes the whole object to
 * MCMonitor.sendWithMetricsData, which reads it back through the getters. Each instance creates
 * its own monitor service in the constructor, so obtain returns a new object every time and none
 * is reused. A tag or value key set twice keeps only its last value.
 */
package com.meituan.doraemon.monitor;

import android.os.DeadObjectException;
import android.text.TextUtils;

import com.dianping.monitor.impl.n;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.utils.CommonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCMetricsData {

    private static final String TAG = "MCMetricsData";

    private Map<String, String> mMetricsTags;
    /**
     * Each key maps to a list of floats; addValue wraps a single int, so 1 becomes [1.0].
     */
    private Map<String, List<Float>> mMetricsValues;
    private String mExtraInfo;
    private n mMetricMonitor;

    public MCMetricsData() {
        mMetricsTags = new HashMap<>();
        mMetricsValues = new HashMap<>();
        mMetricMonitor = MCMonitor.newMetricMonitorService(MCEnviroment.getAppContext());
    }

    public static MCMetricsData obtain() {
        return new MCMetricsData();
    }

    public MCMetricsData setMiniAppKey(String miniAppKey) {
        // The bundle name tag holds the converted key, not the raw key passed in.
        mMetricsTags.put(MCMonitorTag.BUNDLE_NAME,  CommonUtils.convertToBundleName(miniAppKey));
        return this;
    }

    public MCMetricsData setMiniAppVersion(String miniAppVersion) {
        mMetricsTags.put(MCMonitorTag.BUNDLE_VERSION, miniAppVersion);
        return this;
    }

    public MCMetricsData addTag(String key, String value) {
        // Empty or null keys are dropped without notice; a null value is stored but later skipped
        // by the sender.
        if (!TextUtils.isEmpty(key)) {
            mMetricsTags.put(key, value);
        }
        return this;
    }

    public MCMetricsData addValue(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            // Collections.singletonList is immutable, so nothing can be appended to this entry
            // through getMetricsValues.
            mMetricsValues.put(key, Collections.singletonList((float) value));
        }
        return this;
    }

    public MCMetricsData addValues(String key, List<Float> values) {
        if (!TextUtils.isEmpty(key)) {
            mMetricsValues.put(key, values);
        }
        return this;
    }

    public MCMetricsData addExtra(String value) {
        mExtraInfo = value;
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
        // This check only logs; the record is still sent without any values.
        if (mMetricsValues.isEmpty()) {
            MCLog.e(TAG, "You must call addValue() before send.");
        }

        try {
            MCMonitor.sendWithMetricsData(this);
        } catch (DeadObjectException e) {
            MCLog.codeLog(TAG, e);
        }
    }

    public n getMetricMonitor() {
        return mMetricMonitor;
    }
}

// Stand-in for the CAT monitor SDK (not served here): metrics of one app id, kept in the device log.
package com.dianping.monitor.impl;

import android.content.Context;

import java.util.List;

public class MetricMonitor extends BaseMonitor {

    private final String unionId;

    public MetricMonitor(int appId, Context context) {
        this(appId, context, "");
    }

    public MetricMonitor(int appId, Context context, String unionId) {
        super(context, null, appId);
        this.unionId = unionId;
    }

    @Override
    public String getUnionid() {
        return unionId;
    }

    @Override
    public MetricMonitor addTag(String key, String value) {
        super.addTag(key, value);
        return this;
    }

    public MetricMonitor addTags(String key, String value) {
        return addTag(key, value);
    }

    @Override
    public MetricMonitor addValues(String key, List<Float> values) {
        super.addValues(key, values);
        return this;
    }
}

// Stand-in for the CAT monitor SDK (not served here): MetricMonitor under the short name some callers use.
package com.dianping.monitor.impl;

import android.content.Context;

import java.util.List;

public class m extends MetricMonitor implements l {

    private String extra;

    public m(int appId, Context context) {
        super(appId, context);
    }

    public m(int appId, Context context, String unionId) {
        super(appId, context, unionId);
    }

    public m a(String key, String value) {
        addTag(key, value);
        return this;
    }

    public m a(String key, List<Float> values) {
        addValues(key, values);
        return this;
    }

    public m a(String extra) {
        this.extra = extra;
        return this;
    }

    public void a() {
        if (extra != null) {
            addTag("extra", extra);
            extra = null;
        }
        send();
    }
}

/*
 * Collects key-value fields for one tagged log entry and sends it through Babel.log when report is
 * called. The fields go in as optional data, and the entry's value is 1 only if setType was
 * called, otherwise 0.
 */
package com.meituan.cronet.report;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MetricReport {
    /**
     * Public and mutable, so callers can add entries directly; a later put with the same key
     * replaces the earlier value.
     */
    public Map<String, Object> extras;
    private String tag;
    private boolean hasType;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MetricReport(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "047f9500451c0962bdd9a64165e0602b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "047f9500451c0962bdd9a64165e0602b");
        } else {
            hasType = false;
            extras = new HashMap<>();
            this.tag = tag;
        }
    }

    public void report() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe58b786bdb89ba3a93373f1e36231fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe58b786bdb89ba3a93373f1e36231fb");
        } else {
            // Each call builds and logs a new entry from the current tag, extras and type flag, so
            // calling report twice logs two entries.
            Babel.log(new Log.Builder("")
                    .tag(tag)
                    .optional(extras)
                    .value(hasType ? 1L : 0L)
                    .generalChannelStatus(true)
                    .build());
        }
    }

    public void setType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "d525ae67afd2d4c164832cb0f80ff020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "d525ae67afd2d4c164832cb0f80ff020");
        } else {
            // Only this method sets the flag: putParam("type", "x") stores the same field but
            // leaves the entry's value at 0.
            hasType = true;
            extras.put("type", type);
        }
    }

    public void putParam(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "dc8702fff6a3eed1f1dfa7258024d353", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "dc8702fff6a3eed1f1dfa7258024d353");
        } else {
            extras.put(key, value);
        }
    }
}

/*
 * Holds one key and value pair as a ReportParam whose enabled flag is false.
 */
package com.dianping.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportKeyValue implements com.dianping.logreportswitcher.ReportParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;
    private String value;

    public ReportKeyValue(String key, String value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch takes over this constructor, it returns before key and value are assigned,
        // so both fields stay null here.
        if (PatchProxy.isSupport(args, this, redirect, false, "376bce5ee03a11fdd2fb07f45284a311", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "376bce5ee03a11fdd2fb07f45284a311");
            return;
        }
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean isEnabled() {
        // Returns false for every instance, whatever key or value it holds.
        return false;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}

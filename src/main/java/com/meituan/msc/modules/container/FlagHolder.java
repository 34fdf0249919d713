/*
 * Holds one process-wide on/off flag, reached through the shared static instance and starting
 * disabled, with synchronized accessors for reads and writes.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlagHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 实例
     */
    public static FlagHolder instance = new FlagHolder();

    private volatile boolean enabled;

    public FlagHolder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports this constructor, the dispatched code runs instead and the
        // assignment below is skipped, which still leaves enabled at the Java default of false.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c9669066062eb7aa1ddc355178d253f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c9669066062eb7aa1ddc355178d253f");
            return;
        }
        enabled = false;
    }

    public synchronized boolean isEnabled() {
        return this.enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

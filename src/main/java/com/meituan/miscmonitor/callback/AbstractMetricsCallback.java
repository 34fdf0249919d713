/*
 * Base MetricsContext for the monitor callbacks. Features stay off unless a subclass overrides
 * isEnabled, while isDebug and getLibraryLoader defer to MetricsContextDefaults, passing this
 * object.
 */
package com.meituan.miscmonitor.callback;

import com.meituan.metrics.LibraryLoader;
import com.meituan.metrics.MetricsContextDefaults;
import com.meituan.metrics.MetricsContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用父类
 */
public abstract class AbstractMetricsCallback implements MetricsContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isEnabled() {
        // PatronPlugin and SafeGuardPlugin both read isEnabled, so a context that keeps this
        // default never starts either of them.
        return false;//默认关闭
    }

    @Override
    public boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc23a94f8037b841ba33fb178f04b05c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc23a94f8037b841ba33fb178f04b05c");
        }
        return MetricsContextDefaults.isDebug(this);
    }

    @Override
    public LibraryLoader getLibraryLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5063f67b63f008572f5e09daa12e7267", 4611686018427387904L)) {
            return (LibraryLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5063f67b63f008572f5e09daa12e7267");
        }
        return MetricsContextDefaults.getLibraryLoader(this);
    }

}

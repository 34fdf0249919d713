/*
 * Holds one shared plugin that, on its first accepted init, starts the Patrons monitor with the
 * given MetricsContext. getInstance creates the singleton lazily. init turns away a null or
 * disabled context without marking itself initialized, so a later call can still succeed. isActive
 * reports whether that start has happened.
 */
package com.meituan.miscmonitor;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsContext;
import com.meituan.metrics.Plugin;
import com.meituan.miscmonitor.monitor.Patrons;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PatronPlugin implements Plugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile PatronPlugin instance;
    private static volatile boolean initialized;

    /**
     * Double-checked locking: the volatile instance lets the unlocked first check see a fully
     * built object, and the second check inside the lock stops two threads from each creating one.
     */
    public static PatronPlugin getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b0dc57616394ce080702a2ff435aee35", 4611686018427387904L)) {
            return (PatronPlugin) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b0dc57616394ce080702a2ff435aee35");
        }
        if (instance == null) {
            synchronized (PatronPlugin.class) {
                if (instance == null) {
                    instance = new PatronPlugin();
                }
            }
        }
        return instance;
    }

    @Override
    public Plugin init(MetricsContext callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "1437a135f34944775edde72b4a5b14c1", 4611686018427387904L)) {
            return (Plugin) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "1437a135f34944775edde72b4a5b14c1");
        }
        if (initialized) {
            return this;
        }
        if (callback == null) {
            XLog.e("Metrics.Patron", "callback is null, return");
            return this;
        }
        if (!callback.isEnabled()) {
            XLog.i("Metrics.Patron", "not enable,return");
            return this;
        }

        // The Patrons result is only logged, and initialized becomes true whether it was true or
        // false, so init never tries again.
        boolean res = Patrons.getInstance().init(callback);
        XLog.i("Metrics.Patron", "init res: " + res);
        initialized = true;
        return this;
    }

    @Override
    public boolean isActive() {
        return initialized;
    }

}

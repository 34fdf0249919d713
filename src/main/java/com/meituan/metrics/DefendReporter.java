/*
 * Implements MetricsStorage on top of a private SharedPreferences file and forwards uploaded
 * events to Reporter. The constructor needs a non-null context and config and opens the
 * preferences that getPreferences hands out. upload reports each event on a new thread of its own
 * and signals an optional latch when the report is done.
 */
package com.meituan.metrics;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DefendReporter implements MetricsStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedPreferences prefs;
    private int stageOne = 0;
    private int stageTwo = 0;
    private int stageThree = 0;
    private int stageFour = 0;
    private MetricsConfig config;

    public DefendReporter(Context context, MetricsConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, this, changeQuickRedirect, false, "7b7f4b7d1bf1caec4ee865227d0527f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, this, changeQuickRedirect, false, "7b7f4b7d1bf1caec4ee865227d0527f7");
        } else if (context == null || config == null) {
            debugLog("context is null");
            throw new IllegalStateException("context is null");
        } else {
            this.config = config;
            // Mode 0 is Context.MODE_PRIVATE.
            prefs = context.getSharedPreferences("sp_lch_defend_global_unique", 0);
        }
    }

    @Override
    public void upload(final String eventName, final int type, final Map<String, String> data, final CountDownLatch latch) {
        if (PatchProxy.isSupport(new Object[]{eventName, new Integer(type), data, latch}, this, changeQuickRedirect, false, "59f317702bc6c513b53a73c37050ec71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName, new Integer(type), data, latch}, this, changeQuickRedirect, false, "59f317702bc6c513b53a73c37050ec71");
            return;
        }
        // Each call starts its own thread, so concurrent uploads have no set order relative to
        // each other.
        new Thread(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78c9fce4f58bb54184e38eb80a1898ad", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78c9fce4f58bb54184e38eb80a1898ad");
                    return;
                }
                // A fresh map is built so Reporter receives a non-null map, empty when data is
                // null or empty.
                Map<String, String> params = new HashMap<>();
                if (!(data == null || data.isEmpty())) {
                    params.putAll(data);
                }
                Reporter.report(eventName, type, params);
                // Counted down only after report returns, so a caller can await delivery; a null
                // latch means fire-and-forget.
                CountDownLatch countDownLatch = latch;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        }).start();
    }

    @Override
    public SharedPreferences getPreferences() {
        return this.prefs;
    }

    private void debugLog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "b913e16eb25170ce53fe942d0e1c7d0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "b913e16eb25170ce53fe942d0e1c7d0d");
            return;
        }
        // The debug flag is read from LaunchMonitor once, on the first log call, and cached in the
        // fields below.
        if (!this.initialized) {
            this.initialized = true;
            this.debugEnabled = LaunchMonitor.getInstance().isDebug();
        }
        if (this.debugEnabled) {
            System.out.println("LD Stage:\t\t" + message);
        }
    }

    private boolean debugEnabled;
    private boolean initialized;
}

/*
 * Starts the Babel SDK under the "holmes" name and registers Horn config listeners whose remote
 * payloads drive tracing and command handling. init serves the main process and registers both the
 * "holmes_trace" and "holmes" keys; initOnPush serves the push process and registers only
 * "holmes", routing payloads to CommandManager.parseOnPush. Both registrations send the same query
 * map from getHolmesConfigQuery, so every request carries the app hash and library version. Each
 * callback's boolean selects the branch: true hands the string to a parser, false switches the
 * feature off or cancels pending commands.
 */
package com.meituan.android.common.holmes;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.holmes.trace.TraceDelegate;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class Config {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "be8e2b6d06971ed2c70f2898ba493b00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "be8e2b6d06971ed2c70f2898ba493b00");
            return;
        }
        // Babel is started before any Horn listener is registered in this method, so it is set up
        // before either listener is handed to Horn.
        Babel.initSDK(context, "holmes", "YOUR_BABEL_TOKEN");
        // One map instance is built here and shared by both registrations below.
        Map<String, Object> query = getHolmesConfigQuery();
        // For the "holmes_trace" key, a true flag passes the payload to TraceDelegate.parse, while
        // false stops tracing by clearing both its run status and its logging flag.
        Horn.register("holmes_trace", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean b, String s) {
                // The boolean is boxed as a Byte of 1 or 0 to fit the patch argument array; the
                // callbacks below do the same.
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "327d48b43d63d5de0769d8d5cea6ec4d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "327d48b43d63d5de0769d8d5cea6ec4d");
                    return;
                }
                if (b) {
                    TraceDelegate.getInstance().parse(s);
                } else {
                    TraceDelegate.getInstance().setRunStatus(false);
                    TraceDelegate.getInstance().setEnableLog(false);
                }
            }
        }, query);
        // For the "holmes" key, a true flag lets CommandManager parse the payload as commands;
        // false cancels them.
        Horn.register("holmes", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean b, String s) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "075474b79f19b53fa0243d1348b3d475", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "075474b79f19b53fa0243d1348b3d475");
                    return;
                }
                if (b) {
                    CommandManager.parse(s);
                } else {
                    CommandManager.cancel();
                }
            }
        }, query);
    }

    public static void initOnPush(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2f88889810a26c8ce01dfc06c988de46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2f88889810a26c8ce01dfc06c988de46");
            return;
        }
        Babel.initSDK(context, "holmes", "YOUR_BABEL_TOKEN");
        Map<String, Object> query = getHolmesConfigQuery();
        // Unlike init, the push process registers no "holmes_trace" listener, and a true flag goes
        // to parseOnPush rather than parse.
        Horn.register("holmes", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean b, String s) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "b97310ab0174dd6ff294224190dfb9c4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "b97310ab0174dd6ff294224190dfb9c4");
                    return;
                }
                if (b) {
                    CommandManager.parseOnPush(s);
                } else {
                    CommandManager.cancel();
                }
            }
        }, query);
    }

    @NonNull
    private static Map<String, Object> getHolmesConfigQuery() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ba17feeda69b269803bec7795aee9610", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ba17feeda69b269803bec7795aee9610");
        }
        // A fresh map is built on each call; appHash comes from Holmes.getRobustApkHash, which
        // caches its value after the first non-empty read.
        Map<String, Object> params = new HashMap<>();
        params.put("appHash", Holmes.getRobustApkHash());
        params.put("holmesVersion", "1.2.1");
        return params;
    }
}

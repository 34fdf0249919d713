/*
 * Holds two process-wide switches, fake app and logger, driven by the remote Horn configuration
 * key "mrn_fakeapp". init must be called with the Application before any values arrive: it starts
 * Horn and registers a callback that, on each change, resets both flags and then applies those
 * parsed from the JSON payload through the shared Gson into Config. useFakeApp and useLogger
 * return whatever the callback last stored, so both read false until a valid enabled payload
 * arrives. Most members first ask PatchProxy whether the redirect in changeQuickRedirect handles
 * the call and, if so, dispatch to it instead of running their own body.
 */
package com.meituan.android.mrn.engine;

import android.app.Application;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single parser shared by every callback invocation, created once in the static block.
     */
    private static Gson gson;
    /**
     * Written only by the Horn callback and read by the public getters below.
     */
    private static boolean useFakeApp;
    private static boolean useLogger;

    public MRNHornConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c59668ed70d1628cd40a7270fa928f89", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c59668ed70d1628cd40a7270fa928f89", new Class[0], Void.TYPE);
        }
    }

    static {
        // Defaults are set up only when no redirect takes over static initialization.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1c3e52d86e0b88eaeaeb02afee5484e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1c3e52d86e0b88eaeaeb02afee5484e3", new Class[0], Void.TYPE);
        } else {
            gson = new Gson();
            useFakeApp = false;
            useLogger = false;
        }
    }

    public static void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, "c0100578b85a79dba75eb8cf8d40ff1f", 4611686018427387904L, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, "c0100578b85a79dba75eb8cf8d40ff1f", new Class[]{Application.class}, Void.TYPE);
            // Returning here makes the redirect replace the whole body, so Horn is neither
            // initialized nor registered.
            return;
        }
        // Horn is initialized before the key is registered.
        Horn.init(application);
        Horn.register("mrn_fakeapp", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onChanged(boolean enable, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "4e662d62499bae8ddedc78687a94efa0", 4611686018427387904L, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "4e662d62499bae8ddedc78687a94efa0", new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Reset to defaults before applying the new configuration
                MRNHornConfig.useFakeApp = false;
                MRNHornConfig.useLogger = false;
                // If the key is disabled or the payload is empty, both flags stay false, so
                // turning the key off disables both features.
                if (enable && !TextUtils.isEmpty(result)) {
                    try {
                        // JSON keys map by name onto the fields fakeapp and uselogger; for example
                        // {"fakeapp":true} yields useFakeApp true and useLogger false, because an
                        // absent key leaves its field false.
                        Config config = MRNHornConfig.gson.fromJson(result, Config.class);
                        // A null parse result keeps the reset values.
                        if (config != null) {
                            MRNHornConfig.useFakeApp = config.useFakeApp();
                            MRNHornConfig.useLogger = config.useLogger();
                        }
                    } catch (Throwable t) {
                        // Any parse failure is logged under MrnFakeAppInit and leaves both flags
                        // false, since the reset ran first.
                        Babel.logRT("MrnFakeAppInit", t.getMessage());
                    }
                }
            }
        });
    }

    public static boolean useFakeApp() {
        // Reflects the last payload applied by the callback, or false before any arrives.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "04ca07920dc50296ad0a134152581b4b", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "04ca07920dc50296ad0a134152581b4b", new Class[0], Boolean.TYPE)).booleanValue() : useFakeApp;
    }

    public static boolean useLogger() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d22e3ed5f3feb9d86634e4f2def884a4", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d22e3ed5f3feb9d86634e4f2def884a4", new Class[0], Boolean.TYPE)).booleanValue() : useLogger;
    }

    @Keep
    private static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean fakeapp;
        private boolean uselogger;

        public Config() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39aa5ed30dbc273159669dba610a930e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39aa5ed30dbc273159669dba610a930e", new Class[0], Void.TYPE);
            }
        }

        public boolean useFakeApp() {
            return this.fakeapp;
        }

        public boolean useLogger() {
            return this.uselogger;
        }
    }
}

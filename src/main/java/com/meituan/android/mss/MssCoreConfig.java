/*
 * Holds process-wide upload settings in static fields and refreshes them from the Horn config key
 * static_tunnel_sdk. init registers two callbacks, but only on its first call. The callback given
 * to Horn.accessCache applies a full update, and the one given to Horn.register applies a partial
 * one. parseConfig reads the JSON: a full update sets all four tunable values, and either kind
 * sets enableVenus.
 */
package com.meituan.android.mss;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MssCoreConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Makes init idempotent: compareAndSet lets only the first caller register the Horn callbacks,
     * even when several MssClient constructors call it at once.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * These starting values match the defaults that parseConfig passes to optBoolean and optInt,
     * so a full update that omits a key resets it to its starting value.
     */
    public static boolean useSntpTime = true;
    public static int monitorSamplingRate = 100;

    @Deprecated
    public static boolean legacyEnabled = false;
    public static int authExpireTime = 900;
    public static int timeoutLimit = 15;
    /**
     * Volatile, so a value written from a Horn callback is visible to other threads that read it.
     */
    private static volatile boolean enableVenus = false;

    /**
     * Goes straight into parseConfig without a redirect check of its own; isFull decides whether
     * the four tunable fields are touched.
     */
    public static void updateConfig(boolean isFull, String config) {
        parseConfig(isFull, config);
    }

    public static void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "323723bd486f46e07f3782d3d385f1f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "323723bd486f46e07f3782d3d385f1f4");
            return;
        }
        if (initialized.compareAndSet(false, true)) {
            Horn.accessCache("static_tunnel_sdk", new HornCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean z, String message) {
                    Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0), message};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "869b43a4a68b437de6278047671754d5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "869b43a4a68b437de6278047671754d5");
                        return;
                    }
                    // A callback whose flag is false is ignored, and the current settings stay as
                    // they are.
                    if (z) {
                        MssCoreConfig.updateConfig(true, message);
                    }
                }
            });
            Horn.register("static_tunnel_sdk", new HornCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean z, String message) {
                    Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0), message};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec05479c0b6ee7850979001426d477ff", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec05479c0b6ee7850979001426d477ff");
                        return;
                    }
                    if (z) {
                        // Unlike the cached config, updates delivered here only set enableVenus.
                        MssCoreConfig.updateConfig(false, message);
                    }
                }
            });
        }
    }

    private static void parseConfig(boolean isFull, String value) {
        Object[] objArr = {Byte.valueOf(isFull ? (byte) 1 : 0), value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c9fa71dacecebe7bf2c047ed948edb0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c9fa71dacecebe7bf2c047ed948edb0f");
            return;
        }
        MssLog.logWarn("MssCoreConfig", "HornUpdateConfig-> " + value);
        // A null or empty string changes nothing; a malformed one throws inside the try and is
        // only logged.
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject config = new JSONObject(value);
                // An empty JSON object also changes nothing, but a non-empty one without
                // enable_venus turns enableVenus off on either path.
                if (config.length() != 0) {
                    if (isFull) {
                        useSntpTime = config.optBoolean("use_sntp_time", true);
                        monitorSamplingRate = config.optInt("monitor_sampling_rate", 100);
                        authExpireTime = config.optInt("auth_expire_time", 900);
                        timeoutLimit = config.optInt("timeout_limit", 15);
                    }
                    enableVenus = config.optBoolean("enable_venus", false);
                }
            } catch (Throwable ex) {
                MssLog.logWarn("MssCoreConfig", ex.getMessage());
            }
        }
    }
}

/*
 * Keeps one runtime switch, arenaEnabled, in sync with the JSON config stored under the Horn key
 * abtest_config. init runs once: it enables Logan forwarding in ABTestLogger, registers a callback
 * that reapplies each successful non-empty update, and then applies any cached config. parseConfig
 * sets the flag from enableArena and logs the parsed object. If the text is not valid JSON,
 * parseConfig leaves the flag unchanged.
 */
package com.sankuai.meituan.abtestv2.utils;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 从 Horn 拉取 Arena 运行时参数
 * Horn key: abtest_config
 */
public class HornConfigLoader {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a write from parseConfig is seen by isArenaEnabled on any thread.
     */
    private static volatile boolean arenaEnabled = false;
    private static volatile boolean initialized = false;

    public static void applyConfig(String json) {
        parseConfig(json);
    }

    public static synchronized void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8045baaba1906ab59b383e33bcc1f3d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8045baaba1906ab59b383e33bcc1f3d7");
            return;
        }
        // Together with synchronized, this flag makes repeated init calls return without
        // registering a second callback.
        if (initialized) {
            return;
        }
        initialized = true;
        ABTestLogger.release(true);
        Horn.register("abtest_config", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean success, String config) {
                Object[] objArr = {Byte.valueOf(success ? (byte) 1 : (byte) 0), config};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e550fdb19edd77352c1dcee52f8ee88d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e550fdb19edd77352c1dcee52f8ee88d");
                } else if (success && !TextUtils.isEmpty(config)) {
                    // Failed or empty updates are ignored, which keeps the last applied value.
                    HornConfigLoader.applyConfig(config);
                }
            }
        });
        String cached = Horn.accessCache("abtest_config");
        // The cached text is skipped when it is empty or is the literal string null.
        if (!TextUtils.isEmpty(cached) && !"null".equals(cached)) {
            parseConfig(cached);
        }
    }

    private static void parseConfig(String json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect = HornConfigLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "286ef24844be07fab13802398db7aa86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "286ef24844be07fab13802398db7aa86");
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            ABTestLogger.log("HornConfig", "parseConfig: " + obj);
            // A missing enableArena key sets the flag to false instead of keeping the previous
            // value, so the config {} turns the flag off.
            arenaEnabled = obj.optBoolean("enableArena", false);
        } catch (Throwable th) {
        }
    }

    public static boolean isArenaEnabled() {
        return arenaEnabled;
    }
}

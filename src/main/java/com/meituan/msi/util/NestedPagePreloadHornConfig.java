/*
 * Keeps a nested-page preload setting delivered by Horn under msi_nestedpage_preload_list.
 * register subscribes a callback that, when the key exists, passes the raw string through
 * updateConfig to parseConfig. parseConfig parses it leniently with Gson into PreloadConfig and
 * swaps the static instance. Empty strings and parse failures are logged and leave the previous
 * instance in place.
 */
package com.meituan.msi.util;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class NestedPagePreloadHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lenient parsing accepts relaxed JSON, such as unquoted names or single-quoted strings, that
     * strict Gson would reject.
     */
    private static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Starts as an empty PreloadConfig with preloading false and a null list; it is only ever
     * replaced by a non-null parse result.
     */
    private static PreloadConfig preloadConfig = new PreloadConfig();

    public static void updateConfig(String result) {
        parseConfig(result);
    }

    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "9f1d8f08085f89125cbe70c80bfe6669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9f1d8f08085f89125cbe70c80bfe6669");
            return;
        }
        // Only changes are subscribed here; no separate cache read is made, so the default
        // instance stays until Horn calls back.
        Horn.register("msi_nestedpage_preload_list", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(boolean isExist, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isExist ? (byte) 1 : (byte) 0), result}, this,
                        changeQuickRedirect, false, "825e4c82db76cf4d25f919558615d25f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isExist ? (byte) 1 : (byte) 0), result}, this,
                            changeQuickRedirect, false, "825e4c82db76cf4d25f919558615d25f");
                    return;
                }
                if (isExist) {
                    updateConfig(result);
                }
            }
        });
    }

    private static void parseConfig(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true,
                "774f16a9f3618246af4ced3a10dc125b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true,
                    "774f16a9f3618246af4ced3a10dc125b");
            return;
        }
        // TextUtils.isEmpty covers both null and the empty string.
        if (TextUtils.isEmpty(result)) {
            MsiLog.log(("updateHornConfig result is null"));
            return;
        }
        PreloadConfig preloadConfigJson = null;
        try {
            // Gson returns null for input holding only a JSON null, and that result, like an
            // exception, leaves the current config unchanged.
            preloadConfigJson = gson.fromJson(result, PreloadConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            MsiLog.log(("updateHornConfig fromJson failed e = " + e.getMessage()));
        }

        if (preloadConfigJson != null) {
            // The swap holds the PreloadConfig class monitor; because the field is not volatile,
            // readers must take the same monitor to be sure of seeing the new instance.
            synchronized (PreloadConfig.class) {
                preloadConfig = preloadConfigJson;
            }
        }
    }

    @MsiSupport
    public static class SubBundleData {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("pageName")
        public String pageName;

        @SerializedName("bundleId")
        public String bundleId;

        @SerializedName("dataId")
        public String dataId;

        @SerializedName("data")
        public Map<String, Object> data;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static class PreloadConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Bound to the JSON key spelled msi_nestedpage_proload_enabled, so the payload must use
         * that exact spelling for the flag to be read.
         */
        @SerializedName("msi_nestedpage_proload_enabled")
        private boolean preloadEnabled;

        /**
         * Held as List<Object>, so entries stay as generic Gson maps or primitives rather than
         * typed SubBundleData.
         */
        @SerializedName("msi_nestedpage_preload_list")
        private List<Object> preloadBundleList;
    }
}

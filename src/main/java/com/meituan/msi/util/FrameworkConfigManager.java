/*
 * Keeps one snapshot of three framework flags, parsed from the Horn-cached JSON under the key
 * msi_framework_config_android, and serves them through static getters. init reads the cached
 * string and parses it with a lenient Gson. It swaps in a new FrameworkConfig only when parsing
 * yields an object, so empty input or a parse error keeps the current one. Until that happens, the
 * getters return the field defaults. The Horn listener only logs pushed values and never reparses,
 * so within this file the flags change only through init.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.log.MsiLog;

public class FrameworkConfigManager {

    private static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Replaced as a whole object and never mutated, so each getter sees either the old or the new
     * set of flags; volatile publishes the new reference to other threads.
     */
    private static volatile FrameworkConfig frameworkConfig = new FrameworkConfig();

    public static void init() {
        String initialConfig = Horn.accessCache("msi_framework_config_android");
        parseFrameworkConfig(initialConfig);
        registerFrameworkListener();
    }

    private static void registerFrameworkListener() {
        // Any exception from registration is swallowed, so init still completes with the values
        // parsed from the cache.
        try {
            Horn.register("msi_framework_config_android", new HornCallback() {
                @Override
                public void onChanged(boolean b, String result) {
                    if (b && !TextUtils.isEmpty(result)) {
                        MsiLog.log("msi_framework_config_android onChanged result=" + result);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    private static void parseFrameworkConfig(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        FrameworkConfig item = null;
        try {
            // Keys missing from the JSON keep their field defaults, because Gson builds the object
            // through the no-arg constructor before filling in the keys that are present.
            item = gson.fromJson(result, FrameworkConfig.class);

        } catch (Exception e) {
            e.printStackTrace();
            MsiLog.log("msi_config_android exception = " + e.getMessage());
        }
        if (item != null) {
            synchronized (FrameworkConfig.class) {
                frameworkConfig = item;
            }
        }
    }

    public static boolean isNewArchChannel() {
        return frameworkConfig.newArchChannel;
    }

    public static boolean isRegisterApiMeta() {
        return frameworkConfig.registerApiMeta;
    }

    public static boolean isSetMetaInfo() {
        return frameworkConfig.setMetaInfo;
    }

    public static class FrameworkConfig {

        @SerializedName("is_register_api_meta")
        public boolean registerApiMeta = false;

        @SerializedName("is_new_arch_channel")
        public boolean newArchChannel = true;

        @SerializedName("is_setMetaInfo")
        public boolean setMetaInfo = true;
    }

}

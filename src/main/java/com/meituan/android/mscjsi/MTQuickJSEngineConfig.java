/*
 * Holds a lazily created shared config whose constructor preloads one Horn key and reads its
 * cached string. The string is kept only when it is non-empty and parses as JSON; otherwise it
 * becomes an empty string, so getHornString never returns null after construction.
 */
package com.meituan.android.mscjsi;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;

@Keep
public class MTQuickJSEngineConfig {
    private static final String hornKey = "msc_quickjs_engine_feature";

    private static volatile MTQuickJSEngineConfig sInstance;

    public static MTQuickJSEngineConfig get() {
        // Double-checked locking relies on the volatile field so other threads see a fully
        // constructed instance.
        if (sInstance == null) {
            synchronized (MTQuickJSEngineConfig.class) {
                if (sInstance == null) {
                    sInstance = new MTQuickJSEngineConfig();
                }
            }
        }
        return sInstance;
    }

    public MTQuickJSEngineConfig() {
        registerHorn();
    }

    protected volatile String rawConfigString;

    public void registerHorn() {
        Horn.preload(hornKey);
        rawConfigString = Horn.accessCache(hornKey);
        MTQuickJSLog.log("hornKey[" + hornKey + "] rawConfigString: " + rawConfigString);
        if (!TextUtils.isEmpty(rawConfigString)) {
            try {
                // The parse result is discarded; parsing only validates the JSON.
                new JsonParser().parse(rawConfigString);
            } catch (Throwable e) {
                rawConfigString = "";
                MTQuickJSLog.log("[ERROR] Failed to parse horn data with horn file: " + hornKey);
            }
        } else {
            rawConfigString = "";
        }
    }

    @Keep
    public static String getHornString() {
        return get().rawConfigString;
    }
}

package com.meituan.robust.horn;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;

import org.json.JSONObject;

/**
 * Robust's switches from remote config (type {@value #HORN_TYPE}); with nothing cached every switch
 * is off.
 */
public class RobustHornUtil {

    static final String HORN_TYPE = "robust";

    public static RobustHornConfig getHornConfig(Context context) {
        RobustHornConfig config = new RobustHornConfig();
        try {
            String cache = Horn.accessCache(HORN_TYPE);
            if (!TextUtils.isEmpty(cache)) {
                JSONObject jsonObject = new JSONObject(cache);
                config.enablePike = jsonObject.optBoolean("enablePike", false);
            }
        } catch (Throwable ignored) {
        }
        return config;
    }

    public static class RobustHornConfig {
        private boolean enablePike;

        public boolean isEnablePike() {
            return enablePike;
        }
    }
}

/*
 * Exposes a read-phone-state flag backed by a Horn config key. register caches each pushed payload
 * in HornCache when it parses as JSON. isReadPhoneStateEnabled parses the cached text once per
 * process and reads read_phone_state, which defaults to true when absent.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.mhotel.MHotelApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置Horn开关
 */
public class HomePermissionConfig {
    @Nullable
    private static volatile JSONObject cachedConfig;
    /**
     * Starts as true, so an empty or unparsable cache leaves the flag enabled.
     */
    private static boolean readPhoneState = true;

    public static void register() {
        Horn.debug(MHotelApplication.getInstance(), "mhotel_home_force_permi", false);
        Horn.register("mhotel_home_force_permi", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Payloads that fail to parse are dropped, and the text already cached stays in
                // place.
                if (b) {
                    try {
                        new JSONObject(s);
                        HornCache.put("mhotel_home_force_permi", s);
                    } catch (JSONException ignore) {
                    }
                }
            }
        });
    }

    public static boolean isReadPhoneStateEnabled() {
        loadConfig();
        return readPhoneState;
    }

    private static void loadConfig() {
        // After one parse succeeds, the flag is fixed for the process, and later pushes only
        // update HornCache.
        if (cachedConfig != null) {
            return;
        }
        synchronized (HomeAdImgConfig.class) {
            if (cachedConfig == null) {
                String config = HornCache.get("mhotel_home_force_permi", null);
                // An empty cache leaves cachedConfig null, so every call repeats this lookup until
                // text appears.
                if (TextUtils.isEmpty(config)) {
                    return;
                }
                try {
                    JSONObject parsed = new JSONObject(config);
                    readPhoneState = parsed.optBoolean("read_phone_state", true);
                    cachedConfig = parsed;
                } catch (JSONException ignore) {
                }
            }
        }
    }
}

/*
 * Keeps a remotely delivered flag for reading phone state on the home screen. registerHornListener
 * writes every Horn payload that parses as JSON into HornCache, and isReadPhoneStateOn later
 * parses that cached copy into static state. Once a parse succeeds, the result is fixed for the
 * rest of the process.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.mhotel.MHotelApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeForcePermissionConfig {

    /**
     * True by default, and stays true while nothing has parsed; a parsed payload without
     * "read_phone_state" also gives true.
     */
    private static boolean readPhoneState = true;

    public static void registerHornListener() {
        Horn.debug(MHotelApplication.getInstance(), "mhotel_home_force_permi", false);

        Horn.register("mhotel_home_force_permi", new HornCallback() {

            @Override
            public void onChanged(boolean payloadAvailable, String payload) {
                // An unavailable payload leaves the earlier cached value in place.
                if (payloadAvailable) {
                    try {
                        // Only cache payloads that parse as JSON
                        new JSONObject(payload);
                        HornCache.putConfig("mhotel_home_force_permi", payload);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * Non-null only after a cached payload parses; after that, newer payloads written to HornCache
     * are not read again in this process.
     */
    @Nullable
    private static volatile JSONObject cachedConfig = null;

    public static boolean isReadPhoneStateOn() {
        // Loading is retried on every call until a parse succeeds, so a payload cached after
        // startup is still picked up.
        loadCachedConfig();
        return readPhoneState;
    }

    private static void loadCachedConfig() {
        if (cachedConfig != null) {
            return;
        }
        synchronized (HomeAdImgConfig.class) {
            // Checked again under the lock so that only one racing thread parses.
            if (cachedConfig != null) {
                return;
            }
            String jsonString = HornCache.getConfig("mhotel_home_force_permi", null);
            // With nothing cached, cachedConfig stays null and readPhoneState keeps its default.
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            try {
                JSONObject parsed = new JSONObject(jsonString);
                readPhoneState = parsed.optBoolean("read_phone_state", true);
                cachedConfig = parsed;
            } catch (JSONException e) {
            }
        }
    }

}

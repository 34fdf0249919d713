package com.sankuai.mhotel.egg.service.abhorn;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.im.ImHomeUnreadNotifier;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdviserAbConfig {

    private static boolean adviserSwitch = false;

    /**
     * Call once at startup. Only payloads that parse as JSON are cached, so a malformed push
     * leaves the last valid payload in place.
     */
    public static void registerHornListener() {
        Horn.debug(MHotelApplication.getInstance(), "mhotel_home_adviser_ab", false);

        Horn.register("mhotel_home_adviser_ab", new HornCallback() {

            @Override
            public void onChanged(boolean payloadAvailable, String payload) {
                if (payloadAvailable) {
                    try {
                        // Only cache payloads that parse as JSON
                        new JSONObject(payload);
                        HornCache.putConfig("mhotel_home_adviser_ab", payload);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    @Nullable
    private static volatile JSONObject cachedConfig = null;

    /**
     * The cache is read at most once per process. A later Horn update is stored but does not
     * change the value returned here.
     */
    public static boolean isAdviserSwitchOn() {
        loadCachedConfig();
        return adviserSwitch;
    }

    /**
     * Double-checked load that runs only while cachedConfig is null. An empty or unparseable cache
     * is retried on every call, and the switch stays false meanwhile.
     */
    private static void loadCachedConfig() {
        if (cachedConfig != null) {
            return;
        }
        synchronized (HomeAdviserAbConfig.class) {
            if (cachedConfig != null) {
                return;
            }
            String jsonString = HornCache.getConfig("mhotel_home_adviser_ab", null);
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            try {
                JSONObject parsed = new JSONObject(jsonString);
                adviserSwitch = parsed.optBoolean("adviser_switch", false);
                cachedConfig = parsed;
            } catch (JSONException e) {
            }
        }

        // Reached only when the cached string was non-empty. That means the first successful
        // parse, or every call whose cached payload fails to parse. -1 is passed when no count is
        // stored.
        SharedPreferences sp = (SharedPreferences) DataModuleManager.getInstance().getByName("status");
        if (sp != null) {
            ImHomeUnreadNotifier.saveUnreadCount(sp.getInt("xm_unread_message_count", -1));
        }
    }
}

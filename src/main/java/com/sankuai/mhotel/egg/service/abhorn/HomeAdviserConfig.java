/*
 * Exposes an on/off flag for the home adviser that is read from a Horn config key. register
 * subscribes to the key and stores each pushed payload in HornCache only when it parses as JSON.
 * isAdviserEnabled parses the cached text once per process and reads adviser_switch, which
 * defaults to false. After one parse succeeds, the flag is fixed for the process, and later pushes
 * only update HornCache.
 */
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

/**
 * Config for the home adviser switch, controlled by Horn A/B testing
 *
 */
public class HomeAdviserConfig {

    @Nullable
    private static volatile JSONObject cachedConfig;
    private static boolean adviserSwitch;

    public static void register() {
        Horn.debug(MHotelApplication.getInstance(), "mhotel_home_adviser_ab", false);
        Horn.register("mhotel_home_adviser_ab", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Caching happens only when the first argument is true, and the payload is parsed
                // here only to reject text that is not JSON.
                if (b) {
                    try {
                        new JSONObject(s);
                        HornCache.put("mhotel_home_adviser_ab", s);
                    } catch (JSONException ignore) {
                    }
                }
            }
        });
    }

    public static boolean isAdviserEnabled() {
        loadConfig();
        return adviserSwitch;
    }

    private static void loadConfig() {
        // cachedConfig is volatile and is written after adviserSwitch, so a non-null value means
        // the flag is already set.
        if (cachedConfig != null) {
            return;
        }
        synchronized (HomeAdviserConfig.class) {
            if (cachedConfig != null) {
                return;
            }
            String config = HornCache.get("mhotel_home_adviser_ab", null);
            // With nothing cached, the flag stays false and the load is tried again on the next
            // call.
            if (TextUtils.isEmpty(config)) {
                return;
            }
            try {
                JSONObject parsed = new JSONObject(config);
                adviserSwitch = parsed.optBoolean("adviser_switch", false);
                cachedConfig = parsed;
            } catch (JSONException ignore) {
            }
        }
        // Reached only when this call found cached text, whether or not it parsed. It forwards the
        // stored unread message count, or -1 when none is stored.
        final SharedPreferences preferences = (SharedPreferences) DataModuleManager.getInstance().getByName("status");
        if (preferences != null) {
            ImHomeUnreadNotifier.saveUnreadCount(preferences.getInt("xm_unread_message_count", -1));
        }
    }

}

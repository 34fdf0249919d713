/*
 * Keeps a Horn switch under mhotel_network_tunner_switcher that can force the HTTP tunnel off
 * through HttpTunnelLocator. The callback checks that the payload is a JSON object, calls
 * refreshSwitch and stores the string in HornCache. getConfigs parses that cached string again on
 * every call, so nothing is cached after the first load.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.HttpTunnelLocator;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTunnerHorn {
    /**
     * Starts as an empty instance, so forceCloseHttpSwitcher reads false until a valid config has
     * been cached.
     */
    private static NetworkHornConfigs configs = new NetworkHornConfigs();

    @Keep
    public static class NetworkHornConfigs {
        @SerializedName("forceCloseHttp")
        public boolean forceCloseHttpSwitcher;
    }

    public static void refreshSwitch() {
        applyForceCloseHttp();
    }

    public static void registerSwitchListener() {
        Horn.debug(MHotelApplication.getInstance(), "mhotel_network_tunner_switcher", false);
        Horn.register("mhotel_network_tunner_switcher", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        refreshSwitch();
                        HornCache.putConfig("mhotel_network_tunner_switcher", s);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    private static void applyForceCloseHttp() {
        if (isForceCloseHttp()) {
            // Only ever disables the tunnel; a false switch leaves the tunnel's current state
            // untouched.
            HttpTunnelLocator.setTunnelEnabled(false);
        }
    }

    private static void loadConfigs() {
        synchronized (NetworkTunnerHorn.class) {
            String config = HornCache.getConfig("mhotel_network_tunner_switcher", null);
            try {
                if (!TextUtils.isEmpty(config)) {
                    // On an empty string or a parse error, the previous configs object stays in
                    // place.
                    configs = MHotelGsonProvider.getInstance().get().fromJson(config, NetworkHornConfigs.class);
                }
            } catch (Exception e) {

            }
        }
    }

    public static NetworkHornConfigs getConfigs() {
        loadConfigs();
        return configs;
    }

    public static Boolean isForceCloseHttp() {
        if (getConfigs() != null) {
            return configs.forceCloseHttpSwitcher;
        }
        // Returns true, treating a missing config object as a forced close.
        return true;
    }
}

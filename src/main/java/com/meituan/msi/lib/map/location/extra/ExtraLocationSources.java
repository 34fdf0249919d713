/*
 * Declares what an extra location provider implements: continuous locating, switching locating on
 * or off, and a single fix. Each locating call is driven by a LocationRequest carrying a key,
 * options, an Activity and JSON extras.
 */
package com.meituan.msi.lib.map.location.extra;

import android.app.Activity;

import com.google.gson.JsonObject;

public interface ExtraLocationSources {
    /**
     * 开始持续定位
     */
    void startLocating(LocationRequest req, LocationCallback callback);

    /**
     * 开启或关闭定位
     */
    void setLocating(boolean val);

    /**
     * 单次定位
     */
    void locateOnce(LocationRequest req, LocationCallback callback);


    class LocationRequest {
        public String key;
        public LocationOptions options;
        public Activity activity;
        public JsonObject extras;

        public LocationRequest(String key, LocationOptions options, JsonObject extras, Activity activity) {
            this.key = key;
            this.options = options;
            this.extras = extras;
            this.activity = activity;
        }

        /**
         * Leaves options and extras null, so implementations receiving this form must cope with
         * missing options.
         */
        public LocationRequest(String key, Activity activity) {
            this.key = key;
            this.activity = activity;
        }
    }
}

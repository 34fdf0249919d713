/*
 * Holds white-screen detection settings and keeps one process-wide current instance, fed by the
 * Horn config type titans_white_detection. init registers once for cached and live updates. Each
 * successful, non-empty update parses its JSON into a fresh instance and swaps the static
 * reference that get() returns. Any key that is missing or cannot be read as a number or boolean
 * keeps the default the constructor sets.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteScreenConfig {
    public boolean whiteScreenDetectionSwitch;
    public double detectionWaitTime;
    public double pixelTolerance;
    public double whiteRatio;
    public double screenShotScale;
    public double idleWaitingTime;

    private static final String HORN_CONFIG_TYPE = "titans_white_detection";
    private static WhiteScreenConfig config = new WhiteScreenConfig();
    /**
     * Volatile so that the unlocked first check in init sees a registration completed on another
     * thread.
     */
    private static volatile boolean inited = false;

    public static void init() {
        if (inited) {
            return;
        }

        // Checked again under the lock so that two threads racing past the first check register
        // the callback only once.
        synchronized (WhiteScreenConfig.class) {
            if (inited) {
                return;
            }
            HornCallback hornCallback = new HornCallback() {
                @Override
                public void onChanged(boolean b, String s) {
                    // Updates reported as unsuccessful or empty are ignored, leaving the current
                    // config in place.
                    if (b && !TextUtils.isEmpty(s)) {
                        onConfigChange(s);
                    }
                }
            };
            // Delivers any cached value through the callback before registering the same callback
            // for later changes.
            Horn.accessCache(HORN_CONFIG_TYPE, hornCallback);
            Horn.register(HORN_CONFIG_TYPE, hornCallback);
            inited = true;
        }
    }

    public static WhiteScreenConfig get() {
        return config;
    }

    private static void onConfigChange(String s) {
        // Replaces the reference instead of editing the old object, so a delegate that already
        // fetched a config keeps its values.
        config = from(s);
    }

    /**
     * Example: {"whiteRatio":0.8} yields switch false, wait 5.0, tolerance 1.0 and ratio 0.8.
     * Invalid JSON throws before any field is set, so an all-default instance with the switch off
     * replaces the current one.
     */
    private static WhiteScreenConfig from(String value) {
        WhiteScreenConfig config = new WhiteScreenConfig();

        try {
            JSONObject json = new JSONObject(value);
            config.whiteScreenDetectionSwitch = json.optBoolean("whiteScreenDetectionSwitch", false);
            config.detectionWaitTime = json.optDouble("detectionWaitTime", 5.0);
            config.pixelTolerance = json.optDouble("pixelTolerance", 1.0);
            config.whiteRatio = json.optDouble("whiteRatio", 0.5);
            config.screenShotScale = json.optDouble("screenShotScale", 1.0);
            config.idleWaitingTime = json.optDouble("idleWaitingTime", 0.1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    public WhiteScreenConfig() {
        whiteScreenDetectionSwitch = false;
        detectionWaitTime = 5.0;
        pixelTolerance = 1.0;
        whiteRatio = 0.5;
        screenShotScale = 1.0;
        idleWaitingTime = 0.1;
    }

    public void setWhiteScreenDetectionSwitch(boolean whiteScreenDetectionSwitch) {
        this.whiteScreenDetectionSwitch = whiteScreenDetectionSwitch;
    }
}

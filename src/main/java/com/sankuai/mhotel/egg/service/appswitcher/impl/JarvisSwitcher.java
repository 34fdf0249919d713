/*
 * Reads a JSON config cached in shared preferences and then initialises Jarvis. registerHorn
 * stores the latest config string under the same key on each change, or null when the switch is
 * off. A later onCreate therefore parses whatever was cached before it ran.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.DefaultJarvisConfig;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisSwitcher extends AppSwitcher {
    private static final boolean DEFAULT_SWITCH = true;
    private static final String HORN_KEY = "mhotel_android_jarvis_config";
    private boolean isTaskMonitorEnable = DEFAULT_SWITCH;
    private boolean isThreadShareEnable = DEFAULT_SWITCH;
    private List<String> limited = new ArrayList<>();

    public static void registerHorn() {
        Horn.register(HORN_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String json) {
                if (enable) {
                    SpUtils.putString(HORN_KEY, json);
                } else {
                    SpUtils.putString(HORN_KEY, null);
                }
            }
        });
    }


    @Override
    public void onCreate(final Context context, boolean init) {
        if (!init) return;

        setup();
    }

    private void setup() {
        try {
            //读取SP中的配置参数
            String json = SpUtils.getString(HORN_KEY);
            // Any JSONException, from parsing or from a missing limited array, is swallowed. The
            // fields keep whatever was assigned before the throw, and Jarvis.init below still
            // runs.
            JSONObject appObj = new JSONObject(json);

            isTaskMonitorEnable = appObj.optBoolean("isTaskMonitorEnable", DEFAULT_SWITCH);
            isThreadShareEnable = appObj.optBoolean("isThreadShareEnable", DEFAULT_SWITCH);

            // Limited names are read only when thread sharing is enabled, and each call to setup
            // appends to the same list without clearing it.
            if (isThreadShareEnable) {
                JSONArray limitedArray = appObj.getJSONArray("limited");
                if (limitedArray != null) {
                    for (int i = 0, len = limitedArray.length(); i < len; i++) {
                        limited.add(limitedArray.getString(i));
                    }
                }
            }
        } catch (JSONException ignore) {
        }
        Jarvis.init(new DefaultJarvisConfig());
    }

    @Override
    public void onDestroy(final Context ctx) {

    }


    @Override
    public void onConfig(Context context) {

    }
}

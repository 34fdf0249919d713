package com.sankuai.mhotel.egg.service.abhorn;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.mhotel.MHotelApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面埋点相关的开关，来自 Horn 配置 mhotel_feature_switches 的缓存；没有配置时各开关打开，
 * 页面名映射为空
 */
public class FeatureSwitches {
    private static final String KEY_HORN = "mhotel_feature_switches";
    private static JSONObject config;

    public static void init() {
        Horn.debug(MHotelApplication.getInstance(), KEY_HORN, false);
        Horn.register(KEY_HORN, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (!enable || TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    HornCache.putConfig(KEY_HORN, result);
                    synchronized (FeatureSwitches.class) {
                        config = json;
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    private static synchronized JSONObject getConfig() {
        if (config == null) {
            String cached = HornCache.getConfig(KEY_HORN, null);
            if (!TextUtils.isEmpty(cached)) {
                try {
                    config = new JSONObject(cached);
                } catch (JSONException e) {
                }
            }
        }
        return config;
    }

    private static boolean isEnabled(String key) {
        JSONObject json = getConfig();
        return json == null || json.optBoolean(key, true);
    }

    public static boolean isActivityCallbacksEnabled() {
        return isEnabled("activity_callbacks");
    }

    public static boolean isPageTrackEnabled() {
        return isEnabled("page_track");
    }

    public static boolean isNativePageTrackEnabled() {
        return isEnabled("native_page_track");
    }

    public static boolean isMrnPageTrackEnabled() {
        return isEnabled("mrn_page_track");
    }

    public static boolean isWebPageTrackEnabled() {
        return isEnabled("web_page_track");
    }

    public static boolean isMiniAppTrackEnabled() {
        return isEnabled("mini_app_track");
    }

    /**
     * 页面标识（类名、小程序 id 等）对应的埋点页面名，未配置时返回 null
     */
    public static String mapPageName(String key) {
        JSONObject json = getConfig();
        if (json == null || key == null) {
            return null;
        }
        JSONObject names = json.optJSONObject("page_names");
        if (names == null) {
            return null;
        }
        String name = names.optString(key, null);
        return TextUtils.isEmpty(name) ? null : name;
    }
}

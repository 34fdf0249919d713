package com.dianping.picasso;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picasso 的远程开关（Horn 配置 "picasso_config"）：首次读取时先用缓存，之后随下发更新。
 */
public class PicassoHorn {
    public static final String HORN_TYPE = "picasso_config";

    private static volatile HornConfig hornConfig;

    public static class HornConfig {
        // bridge 的同步调用（不切 JS 线程）
        public boolean syncBridge;
        // MApi 回调留在后台线程
        public boolean mapiCallbackOnBackgroundThread;

        static HornConfig parse(String json) {
            HornConfig config = new HornConfig();
            if (TextUtils.isEmpty(json)) {
                return config;
            }
            try {
                JSONObject object = new JSONObject(json);
                config.syncBridge = object.optBoolean("syncBridge", false);
                config.mapiCallbackOnBackgroundThread = object.optBoolean("mapiCallbackOnBackgroundThread", false);
            } catch (JSONException ignored) {
            }
            return config;
        }
    }

    public static HornConfig getHornConfig() {
        if (hornConfig == null) {
            synchronized (PicassoHorn.class) {
                if (hornConfig == null) {
                    hornConfig = HornConfig.parse(Horn.accessCache(HORN_TYPE));
                    Horn.register(HORN_TYPE, new HornCallback() {
                        @Override
                        public void onChanged(boolean success, String result) {
                            if (success && !TextUtils.isEmpty(result)) {
                                hornConfig = HornConfig.parse(result);
                            }
                        }
                    });
                }
            }
        }
        return hornConfig;
    }
}

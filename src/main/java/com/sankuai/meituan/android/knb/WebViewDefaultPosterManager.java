/*
 * Holds a remotely configured switch for the WebView default poster, fetched through Horn under
 * the key webview_default_poster_config. pullDefaultPosterConfig passes one callback to both
 * Horn.accessCache and Horn.register. That callback parses successful non-empty content into the
 * static config, and getDefaultPosterConfig reads the switch from it.
 */
package com.sankuai.meituan.android.knb;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.titans.protocol.utils.JsonUtils;

public class WebViewDefaultPosterManager {
    public WebViewDefaultPosterManager() {
    }

    public static class WebViewDefaultPosterConfig {
        @SerializedName("webview_default_poster_switch")
        @Expose
        private boolean webviewDefaultPosterSwitch;

        public WebViewDefaultPosterConfig() {
        }
    }

    private static WebViewDefaultPosterConfig config;
    private static final String CONFIG_WEBVIEW_DEFAULT_POSTER_ROLLBACK = "webview_default_poster_config";

    public static void pullDefaultPosterConfig() {
        HornCallback hornWebViewDefaultPosterRollback = new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String content) {
                if (isSuccess) {
                    try {
                        // Empty content and parse exceptions both leave the previously stored
                        // config unchanged.
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        // Content such as {"webview_default_poster_switch": true} sets the switch
                        // to true; a missing key leaves the boolean at its default false.
                        config = JsonUtils.getExcludeGson().
                                fromJson(content, WebViewDefaultPosterConfig.class);
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        };
        Horn.accessCache(CONFIG_WEBVIEW_DEFAULT_POSTER_ROLLBACK, hornWebViewDefaultPosterRollback);
        Horn.register(CONFIG_WEBVIEW_DEFAULT_POSTER_ROLLBACK, hornWebViewDefaultPosterRollback);
    }

    public static boolean getDefaultPosterConfig(){
        // Returns false until a callback has parsed some content successfully.
        if(config == null){
            return false;
        }else{
            return config.webviewDefaultPosterSwitch;
        }
    }
}

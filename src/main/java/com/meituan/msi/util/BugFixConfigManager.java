/*
 * Keeps one process-wide bug-fix configuration parsed from Horn JSON and replaces it whole on each
 * successful parse. registerHornListener reads the cached value and then subscribes to changes,
 * feeding both into updateConfig. Callers read the current object through getConfig.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.log.MsiLog;

import java.util.List;

/**
 * class for api bug fix config maintenance
 */
@Deprecated
public class BugFixConfigManager {
    private static final Gson gson = new GsonBuilder().setLenient().create();

    /**
     * Defaults (no referers, display metrics off) mean getConfig never returns null before Horn
     * data arrives.
     */
    private static BugFixConfig config = new BugFixConfig();

    public static void updateConfig(String content){
        applyConfig(content);
    }

    public static BugFixConfig getConfig(){
        return config;
    }

    public static void registerHornListener(){
        HornCallback hornCallback = new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                MsiLog.log("msi_bug_fix_config: horn onChanged result = "+s);
                // Only successful deliveries are applied.
                if (b) {
                    BugFixConfigManager.updateConfig(s);
                }
            }
        };
        // Cached content is applied first; register then delivers later changes through the same
        // callback.
        Horn.accessCache("msi_bugfix_config_android",hornCallback);
        Horn.register("msi_bugfix_config_android",hornCallback);
    }

    private static void applyConfig(String hornJson){
        if (TextUtils.isEmpty(hornJson)){
            return;
        }
        BugFixConfig tempCfg = null;
        try{
            tempCfg = gson.fromJson(hornJson,BugFixConfig.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Empty input or unparseable JSON leaves the previous config in place.
        if (tempCfg != null){
            synchronized (BugFixConfig.class){
                config = tempCfg;
            }
        }
    }

    public static class BugFixConfig {
        @SerializedName("enabled_referer_list")
        public List<String> refererList;

        @SerializedName("enable_use_display_metrics")
        public boolean useDisplayMetrics;

        public BugFixConfig(){
            useDisplayMetrics = false;
        }

        public boolean isRefererAllowed(String referer){
            // A missing list allows no referer.
            if (refererList == null){
                return false;
            }else{
                return refererList.contains(referer);
            }
        }
    }
}

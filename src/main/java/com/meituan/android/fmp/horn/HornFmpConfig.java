/*
 * Keeps the FMP switches and page lists in static fields fed from Horn remote config. init
 * registers a Horn callback under the key prefix plus the app key, then restores the last config
 * saved in CIPStorage so the switches apply before Horn answers. Each callback goes through
 * updateConfig to parseAndStoreConfig, which replaces the switches and lists and writes the JSON
 * back to storage for the next init.
 */
package com.meituan.android.fmp.horn;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.fmp.bean.HornConfigBean;

import java.util.List;

/**
 * FMP 的 Horn 配置
 */
public final class HornFmpConfig {

    private static String hornKeyPrefix = "android_fmp_toggle_";
    /**
     * Set once Horn registration succeeds, so later init calls return without registering a second
     * callback.
     */
    private static Boolean initialized = false;

    /* SDK 总开关 */
    public static boolean sdkEnable = false;

    /* 是否在页面 key 后拼接父级 Activity 名称 */
    public static boolean coldStartEnable = false;

    /* Horn 回调中传入的开关 */
    public static boolean hornEnable = false;

    /* 是否记录冷启动历史路由 */
    public static boolean historyEnable = false;

    /* 页面白名单 */
    public static List<String> pageWhitelist;

    /* 页面黑名单 */
    public static List<String> pageBlacklist;

    public static void updateConfig(boolean bHornApplied, String configContent, Context context) {
        parseAndStoreConfig(bHornApplied, configContent, context);
    }

    public static void init(final Context context, String appKey) {
        if (initialized) {
            return;
        }
        try {
            Horn.init(context);
            // The app key is appended to the shared prefix, so appKey "x" registers under
            // "android_fmp_toggle_x".
            hornKeyPrefix += appKey;
            Horn.register(hornKeyPrefix, new HornCallback() {
                @Override
                public void onChanged(boolean bHornApplied, String configContent) {
                    updateConfig(bHornApplied, configContent, context);
                }
            });
            initialized = true;

            // Reads the JSON that parseAndStoreConfig wrote, or "" when nothing was stored yet.
            String fmpConfigStr = CIPStorageCenter.instance(context, "fmp_android", 1).getString("fmp_horn", "");

            HornConfigBean hornConfig = new Gson().fromJson(fmpConfigStr, HornConfigBean.class);

            // Gson returns null for an empty string, so with nothing stored every switch keeps its
            // false default until Horn calls back.
            if (hornConfig == null) {
                return;
            }

            sdkEnable = hornConfig.sdkEnable;
            coldStartEnable = hornConfig.coldStartEnable;
            hornEnable = hornConfig.hornEnable;
            historyEnable = hornConfig.historyEnable;

            pageWhitelist = hornConfig.pageWhitelist;
            pageBlacklist = hornConfig.pageBlacklist;

            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that overlapping callbacks apply and store one config at a time.
     */
    private static synchronized void parseAndStoreConfig(boolean bHornApplied, String configContent, Context context) {
        try {
            // An empty or null payload leaves every switch and list as it was and writes nothing
            // to storage.
            if (!TextUtils.isEmpty(configContent)) {
                Gson gson = new Gson();
                HornConfigBean hornConfig = gson.fromJson(configContent, HornConfigBean.class);
                // hornEnable comes from the callback's applied flag rather than the JSON, and this
                // value is also the one that gets stored.
                hornConfig.hornEnable = bHornApplied;

                sdkEnable = hornConfig.sdkEnable;
                hornEnable = hornConfig.hornEnable;
                coldStartEnable = hornConfig.coldStartEnable;
                historyEnable = hornConfig.historyEnable;

                pageWhitelist = hornConfig.pageWhitelist;
                pageBlacklist = hornConfig.pageBlacklist;

                // 更新本地存储的配置
                CIPStorageCenter cip = CIPStorageCenter.instance(context, "fmp_android", 1);
                cip.setString("fmp_horn", gson.toJson(hornConfig));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

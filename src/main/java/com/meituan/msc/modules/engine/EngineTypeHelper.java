/*
 * Decides whether an app runs on QuickJS by checking, in order, a support gate built from rollback
 * config and environment state, the forced app-id set, and an A/B strategy looked up through that
 * app's arena key, all read from QuickJsWhiteListConfig. The per-app check feeds
 * getEngineTypeIfEnabled, while hasQuickJsExperiment asks whether any configured app qualifies. A
 * static initializer also records the native QuickJS version once, when the class loads.
 */
package com.meituan.msc.modules.engine;

import android.text.TextUtils;

import com.meituan.msc.common.abtest.ABTestStrategies;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.CatalystInstanceImpl;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.Map;

public class EngineTypeHelper {

    public static int quickJsVersion;
    public static String quickJsEngineName = "quickJS";
    public static String defaultEngineName = "default";
    static {
        // Any Throwable from the native call, including a link error, falls back to version 3 and
        // is logged, so a JNI failure does not fail class loading.
        try {
            quickJsVersion = CatalystInstanceImpl.jniGetQuickJSVersion();
        } catch (Throwable e) {
            quickJsVersion = 3;
            ErrorReporter.logException("MSCEngineTypeHelper", "Failed to get QuickJS version from JNI, using default: " + quickJsVersion, e);
        }
    }

    /**
     * 判断某个小程序是否在quickJS的lab实验分组中
     *
     * @param appId 当前小程序ID
     * @return true: 在实验分组中，false: 不在实验分组中
     */
    public static boolean isInQuickJsExperiment(String appId) {
        if (!isQuickJsSupported()) {
            return false;
        }
        // Forced apps skip the arena and A/B checks entirely; the set is fetched from the
        // singleton on every call, so a newly parsed config takes effect on the next call.
        if (QuickJsWhiteListConfig.getForceQuickJsAppIds().contains(appId)) {
            // 在强制包含白名单中，返回true
            return true;
        }
        Map<String, String> arenaKey = QuickJsWhiteListConfig.getArenaKeyMap();
        if (arenaKey == null || arenaKey.isEmpty()) {
            // 未配置lab arena，不命中quickjs lab实验分组
            return false;
        }
        String envKey = arenaKey.get(appId);
        if (TextUtils.isEmpty(envKey)) {
            // 未配置envKey，不命中quickjs lab实验分组
            return false;
        }
        // 命中实验组时返回true
        return "shiyanzu1".equals(ABTestStrategies.getStrategy(envKey));
    }

    /**
     * 是否有quickjs的lab实验小程序
     *
     * @return true：有实验分组小程序
     */
    public static boolean hasQuickJsExperiment() {
        if (!isQuickJsSupported()) {
            return false;
        }

        if(!QuickJsWhiteListConfig.getForceQuickJsAppIds().isEmpty()) {
            return true;
        }

        Map<String, String> arenaKey = QuickJsWhiteListConfig.getArenaKeyMap();
        if (arenaKey == null || arenaKey.isEmpty()) {
            // 未配置lab arena，不命中quickjs lab实验分组
            return false;
        }

        // Unlike the per-app check, this scans every arena entry and returns true at the first app
        // whose strategy equals shiyanzu1; entries with an empty key are skipped, and the forced
        // set above already wins if it has any entry.
        for (String appId : arenaKey.keySet()) {
            String envKey = arenaKey.get(appId);
            if (!TextUtils.isEmpty(envKey)) {
                String abTest = ABTestStrategies.getStrategy(envKey);
                if ("shiyanzu1".equals(abTest)) {
                    return true;
                }
            }
        }
        return false;
    }


    private static boolean isQuickJsSupported() {
        if (!MSCHornRollbackConfig.isEnablePkgExtraParam()) {
            // 包信息回滚策略配置，不命中quickjs lab实验分组
            return false;
        }
        if (MSCEnvHelper.isInited()) {
            // enableInnerMetaInfo=true时，不支持QuickJS
            return !MSCEnvHelper.getEnvInfo().enableInnerMetaInfo();
        }
        // 未初始化MSC容器，默认支持 QuickJS
        return true;
    }

    public static String getEngineTypeIfEnabled(String appId) {
        // An empty string, not null, means no engine override; for example, an app in the forced
        // set yields QUICKJS_ENGINE_TYPE when the support gate passes.
        return isInQuickJsExperiment(appId) ? PackageInfoWrapper.QUICKJS_ENGINE_TYPE : "";
    }

}

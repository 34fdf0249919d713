/*
 * Answers feature-switch questions for the runtime by combining a remote rollback or preload
 * config gate with an A/B experiment strategy string. Most methods first check an
 * MSCHornRollbackConfig or MSCHornPreloadConfig flag and return false when it is off. Only then do
 * they read the strategy for a fixed experiment key from ABTestStrategies and compare it with
 * named groups such as "shiyanzu1". Three flags are read once into static finals when the class
 * initializes, so their getters do not see later config changes. Every method except the two plain
 * field getters starts with a PatchProxy check; when that check reports support, the method
 * returns the dispatched value instead of running its body.
 */
package com.meituan.msc.common.abtest;

import android.text.TextUtils;

import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.interfaces.PreloadManager;

import java.util.Set;

public class MscAbTestSwitches {
    /**
     * Static hook that each guarded method passes to PatchProxy.isSupport, together with that
     * method's own key string. When the call returns true, the method returns the value from
     * PatchProxy.accessDispatch, cast to its return type, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once when the class initializes, so isEnableViewLayerIOCache does not see a later
     * change to this rollback config value; the next two fields work the same way.
     */
    private static final boolean enableViewLayerIOCache = MSCHornRollbackConfig.isEnableViewLayerIOCache();
    private static final boolean enableLogicHornBaseInfoAndRouteMappingSpPreload = MSCHornRollbackConfig.isEnableLogicHornBaseInfoAndRouteMappingSpPreload();
    /**
     * Captured at class initialization like the two fields above. isSplitChunkOptEnabled combines
     * it with a live strategy lookup, so only the strategy part can change while the process runs.
     */
    private static final boolean enableSplitChunksDeepPreloadOptimize = MSCHornRollbackConfig.isEnableSplitChunksDeepPreloadOptimize();
    /**
     * Returns the API data sampling rate, or 0.0 whenever any step fails. That covers these cases:
     * the rollback flag is off, the experiment is absent, its strategy is not exactly "shiyanzu1",
     * it has no extras, or the "sample" extra is missing, has a paramType other than 4, or has a
     * null value.
     */
    public static double getApiCollectSampleRate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f93b8b96a595bfd911122202ad6c8e21", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "f93b8b96a595bfd911122202ad6c8e21")).doubleValue();
        }
        if (MSCHornRollbackConfig.getConfig().enableCollectAPIData) {
            ABTestExperiment experiment = ABTestStrategies.getExperiment("ab_arena_msc_collect_api_data");
            if (experiment == null || !"shiyanzu1".equals(experiment.strategyKey)) {
                return 0.0d;
            }
            if (experiment.extras != null) {
                ABTestStrategyExtraBean sampleBean = experiment.extras.get("sample");
                if (sampleBean != null && sampleBean.paramType == 4 && sampleBean.paramValue != null) {
                    // The value is turned into text and parsed, so a paramValue of 0.25 gives
                    // 0.25. Text that is not a number makes Double.parseDouble throw
                    // NumberFormatException, which this method does not catch.
                    return Double.parseDouble(sampleBean.paramValue.toString());
                }
                return 0.0d;
            }
            return 0.0d;
        }
        return 0.0d;
    }

    public static boolean isEnableViewLayerIOCache() {
        return enableViewLayerIOCache;
    }

    public static boolean isEnableLogicHornBaseInfoAndRouteMappingSpPreload() {
        return enableLogicHornBaseInfoAndRouteMappingSpPreload;
    }

    /**
     * True only when the captured rollback flag is on and the split-chunk experiment strategy is
     * "shiyanzu1" or "shiyanzu2". The strategy is fetched before the flag is tested, so the lookup
     * happens even when the flag is off.
     */
    public static boolean isSplitChunkOptEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "396d6bf0078e203be33f73fc15a9d07d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "396d6bf0078e203be33f73fc15a9d07d")).booleanValue();
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_msc_split_chunk_opt");
        // A null or empty strategy fails the isEmpty test, and any other group also fails, so ""
        // and "shiyanzu3" both give false.
        return enableSplitChunksDeepPreloadOptimize && !TextUtils.isEmpty(strategy) && ("shiyanzu1".equals(strategy) || "shiyanzu2".equals(strategy));
    }

    /**
     * Enabled only for group "shiyanzu1" of the shared-count-limit experiment, and only while the
     * config field enableAppSharedCountLimitNew is true. A missing (null) strategy returns false.
     */
    public static boolean isAppSharedCountLimitEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "be87ad18de1993501b01eae8f9ec747d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "be87ad18de1993501b01eae8f9ec747d")).booleanValue();
        }
        if (MSCHornRollbackConfig.getConfig().enableAppSharedCountLimitNew) {
            String strategy = ABTestStrategies.getStrategy("ab_arena_msc_enable_app_shared_count_limit");
            if (strategy == null) {
                return false;
            }
            return TextUtils.equals(strategy, "shiyanzu1");
        }
        return false;
    }

    /**
     * Has no config gate, so the result depends only on whether the predownload code-cache
     * experiment reports "shiyanzu1". Calling equals on the literal keeps a null strategy from
     * throwing.
     */
    public static boolean isDisableCreateCodeCacheAtPredownload() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "da2f4f41fbb535cc2f481fb2645a6f5e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "da2f4f41fbb535cc2f481fb2645a6f5e")).booleanValue();
        }
        return "shiyanzu1".equals(ABTestStrategies.getStrategy("ab_arena_msc_disable_create_code_cache_at_predownload"));
    }

    /**
     * Groups "shiyanzu1" and "shiyanzu2" both enable the behaviour, but only after the rollback
     * config allows it. Any other strategy, or null, gives false.
     */
    public static boolean isControlCodeCacheCreateEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4d6561f307861812abec48c8c72c30d7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "4d6561f307861812abec48c8c72c30d7")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnableControlCodeCacheCreate()) {
            return false;
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_msc_enable_control_code_cache_create");
        return "shiyanzu1".equals(strategy) || "shiyanzu2".equals(strategy);
    }

    /**
     * Returns the experiment's raw strategy string for callers to interpret, not a boolean. The
     * result is null when the rollback config flag is off, and may also be null when the
     * experiment has no strategy.
     */
    public static String getLocalAppStackPriority() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3f07c0fe23deaeadd4d3f1221885a0ee", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "3f07c0fe23deaeadd4d3f1221885a0ee");
        }
        if (MSCHornRollbackConfig.isEnableLocalAppStackPriority()) {
            return ABTestStrategies.getStrategy("ab_arena_msc_local_app_stack_priority");
        }
        return null;
    }

    /**
     * This and the next two toggles only forward to the rollback config and look up no experiment,
     * so each value is whatever that config reports at call time.
     */
    public static boolean isPrimaryRollbackToggleOn() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6a68cef86a4d462cdb44598ee6564fde", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "6a68cef86a4d462cdb44598ee6564fde")).booleanValue();
        }
        return MSCHornRollbackConfig.isPrimaryRollbackToggleOn();
    }

    public static boolean isSecondaryRollbackToggleOn() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "585a15fe15a337367ed8d1b596ab305b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "585a15fe15a337367ed8d1b596ab305b")).booleanValue();
        }
        return MSCHornRollbackConfig.isSecondaryRollbackToggleOn();
    }

    public static boolean isTertiaryRollbackToggleOn() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4d198eab49fb925a2e1443a7675baffc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "4d198eab49fb925a2e1443a7675baffc")).booleanValue();
        }
        return MSCHornRollbackConfig.isTertiaryRollbackToggleOn();
    }

    /**
     * Private helper for isPreloadAdvanceEnabled. It matches the per-app or the all-apps variant
     * of the start-page-advance experiment against groups "shiyanzu1" and "shiyanzu2".
     */
    private static boolean isStartPageAdvanceEnabled(String appId) {
        Object[] args = {appId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "42a73790de80c4f638900e3f61ecdb84", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "42a73790de80c4f638900e3f61ecdb84")).booleanValue();
        }
        return matchesAbGroup(appId, "ab_arena_msc_enable_start_page_advance_when_base_preload", "shiyanzu1", "shiyanzu2");
    }

    /**
     * Applies two gates in order. The preload config must allow start-page advance for this appId
     * before the experiment is consulted, so an app the config rejects returns false even if it is
     * in an experiment group.
     */
    public static boolean isPreloadAdvanceEnabled(String appId) {
        Object[] args = {appId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "67b46f9da56b20dfff5de76a563475ae", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "67b46f9da56b20dfff5de76a563475ae")).booleanValue();
        }
        if (MSCHornPreloadConfig.isStartPageAdvanceAllowed(appId)) {
            return isStartPageAdvanceEnabled(appId);
        }
        return false;
    }

    /**
     * The rollback flag is checked before the experiment, so turning it off returns false for
     * every appId. Otherwise either the per-app or the all-apps strategy being "shiyanzu1" or
     * "shiyanzu2" enables pre-creation.
     */
    public static boolean isPreCreateJsEngineEnabled(String appId) {
        Object[] args = {appId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8c34277f145506ea1fe8d4ef81aed105", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "8c34277f145506ea1fe8d4ef81aed105")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnablePreCreateJsEngine()) {
            return false;
        }
        return matchesAbGroup(appId, "ab_arena_msc_pre_create_js_engine", "shiyanzu1", "shiyanzu2");
    }

    /**
     * Shares its experiment key and rollback flag with isInjectPkgSubThreadAltEnabled but accepts
     * the disjoint groups "shiyanzu1" and "shiyanzu2", so for one strategy value at most one of
     * the two returns true.
     */
    public static boolean isInjectPkgSubThreadEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ac6ea075905f72bfd10451b50d97a291", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "ac6ea075905f72bfd10451b50d97a291")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnableInjectPkgToSubThread()) {
            return false;
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_msc_enable_switch_inject_pkg_to_sub_thread");
        return TextUtils.equals(strategy, "shiyanzu1") || TextUtils.equals(strategy, "shiyanzu2");
    }

    /**
     * Counterpart of the method above for groups "shiyanzu3" and "shiyanzu4"; for example,
     * strategy "shiyanzu3" makes this method true and the other false.
     */
    public static boolean isInjectPkgSubThreadAltEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "142cfd00d93ff2d12492ad4df24a529b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "142cfd00d93ff2d12492ad4df24a529b")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnableInjectPkgToSubThread()) {
            return false;
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_msc_enable_switch_inject_pkg_to_sub_thread");
        return TextUtils.equals(strategy, "shiyanzu3") || TextUtils.equals(strategy, "shiyanzu4");
    }

    // Matches the per-app experiment ("<key>_<appId>") or the all-apps experiment ("<key>_all") against the groups.
    private static boolean matchesAbGroup(String appId, String keyPrefix, String... groups) {
        Object[] args = {appId, keyPrefix, groups};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a7b8c0fe238074f4509c52e601d741c5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "a7b8c0fe238074f4509c52e601d741c5")).booleanValue();
        }
        // Both strategies are fetched before the loop. For appId "abc" and prefix "k", the keys
        // are "k_abc" and "k_all". A null appId is concatenated as the text "null", giving
        // "k_null".
        String appStrategy = ABTestStrategies.getStrategy(keyPrefix + "_" + appId);
        String allStrategy = ABTestStrategies.getStrategy(keyPrefix + "_all");
        // The first group equal to either strategy returns true. With no groups passed, or when
        // neither strategy matches, the result is false; TextUtils.equals accepts a null strategy
        // without throwing.
        for (String group : groups) {
            if (TextUtils.equals(appStrategy, group) || TextUtils.equals(allStrategy, group)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The force flag turns this on regardless of the enable flag or the experiment. Otherwise any
     * strategy starting with "shiyanzu" counts, so "shiyanzu7" gives true here although
     * isPackageCacheNativeV2Any accepts only groups 1 to 3.
     */
    public static boolean isPackageCacheNativeV2Enabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d49368aca3e3da1dbcea1ba202469469", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "d49368aca3e3da1dbcea1ba202469469")).booleanValue();
        }
        if (MSCHornPreloadConfig.isForcePackageCacheNative()) {
            return true;
        }
        if (!MSCHornPreloadConfig.isEnablePackageCacheNative()) {
            return false;
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_msc_package_cache_native_v2");
        return strategy != null && strategy.startsWith("shiyanzu");
    }

    /**
     * Unlike its siblings, this method does not check the force flag, so with force on and enable
     * off it returns false. It compares the caller's group name with the strategy, so a null
     * expectedGroup matches only a null strategy.
     */
    public static boolean isPackageCacheNativeV2Match(String expectedGroup) {
        Object[] args = {expectedGroup};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ecf4711c0cb24e1ed6e87d1d11a80762", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "ecf4711c0cb24e1ed6e87d1d11a80762")).booleanValue();
        }
        if (!MSCHornPreloadConfig.isEnablePackageCacheNative()) {
            return false;
        }
        return TextUtils.equals(expectedGroup, ABTestStrategies.getStrategy("ab_arena_msc_package_cache_native_v2"));
    }

    /**
     * Uses the same gates as isPackageCacheNativeV2Enabled, but only groups "shiyanzu1",
     * "shiyanzu2" and "shiyanzu3" count.
     */
    public static boolean isPackageCacheNativeV2Any() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1773ce846401d58e632365aac45a5be1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "1773ce846401d58e632365aac45a5be1")).booleanValue();
        }
        if (MSCHornPreloadConfig.isForcePackageCacheNative()) {
            return true;
        }
        if (!MSCHornPreloadConfig.isEnablePackageCacheNative()) {
            return false;
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_msc_package_cache_native_v2");
        return TextUtils.equals("shiyanzu1", strategy) || TextUtils.equals("shiyanzu2", strategy) || TextUtils.equals("shiyanzu3", strategy);
    }

    /**
     * Runs four checks in order. The force flag returns true for every appId, and an off enable
     * flag returns false. Then the per-app allowance must pass, and the shared package-cache
     * experiment must report "shiyanzu1", "shiyanzu4" or "shiyanzu5". So "shiyanzu1" enables both
     * this method and isPackageCacheNativeV2Any, while "shiyanzu2" enables only the latter.
     */
    public static boolean isPackagePreloadAllowed(String appId) {
        Object[] args = {appId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3ef42a644bfb1897f03f5e7713a08516", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "3ef42a644bfb1897f03f5e7713a08516")).booleanValue();
        }
        if (MSCHornPreloadConfig.isForcePackageCacheNative()) {
            return true;
        }
        if (!MSCHornPreloadConfig.isEnablePackageCacheNative()) {
            return false;
        }
        if (!MSCHornPreloadConfig.isPackageCacheNativeAllowed(appId)) {
            return false;
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_msc_package_cache_native_v2");
        return TextUtils.equals("shiyanzu1", strategy) || TextUtils.equals("shiyanzu4", strategy) || TextUtils.equals("shiyanzu5", strategy);
    }

    /**
     * Checks the rollback flag first, then groups "shiyanzu1" or "shiyanzu2" of the current-thread
     * launch task experiment.
     */
    public static boolean isLaunchTaskInCurThreadOptimized() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8be41a5dc1392b67897376ad9d06051a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "8be41a5dc1392b67897376ad9d06051a")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnableLaunchTaskInCurThreadOptimize()) {
            return false;
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_msc_launch_task_in_cur_thread_optimize");
        return TextUtils.equals("shiyanzu1", strategy) || TextUtils.equals("shiyanzu2", strategy);
    }

    /**
     * Requires the preload config flag and group "shiyanzu1"; any other group of that experiment
     * gives false.
     */
    public static boolean isPrecreateWebviewAndInjectEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "77a5d48a03f01202158f4c1883147a4d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "77a5d48a03f01202158f4c1883147a4d")).booleanValue();
        }
        if (!MSCHornPreloadConfig.isEnablePrecreateWebViewAndInject()) {
            return false;
        }
        return TextUtils.equals("shiyanzu1", ABTestStrategies.getStrategy("ab_arena_msc_precreate_webview_and_inject"));
    }

    /**
     * True when either launch-pause group applies, and a true first check skips the second. Both
     * compare one experiment with different groups, so for one strategy value at most one can be
     * true.
     */
    public static boolean isLaunchPauseAnyEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6135f27c2ffd38f13453393a3bdbd481", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "6135f27c2ffd38f13453393a3bdbd481")).booleanValue();
        }
        return isLaunchPausePreloadOne() || isLaunchPausePreloadTwo();
    }

    /**
     * Checks group "shiyanzu1" of the launch-pause experiment, gated by the first-group preload
     * flag. Each group has its own flag, so one can be switched off alone.
     */
    public static boolean isLaunchPausePreloadOne() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "728efb4b75db8e862bc6c53f9c0c97d7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "728efb4b75db8e862bc6c53f9c0c97d7")).booleanValue();
        }
        if (!MSCHornPreloadConfig.isEnableLaunchPausePreloadFirstGroup()) {
            return false;
        }
        return TextUtils.equals(ABTestStrategies.getStrategy("ab_arena_msc_launch_pause_preload"), "shiyanzu1");
    }

    public static boolean isLaunchPausePreloadTwo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "17d92c30c45bd31b3e16d653306a792e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "17d92c30c45bd31b3e16d653306a792e")).booleanValue();
        }
        if (!MSCHornPreloadConfig.isEnableLaunchPausePreloadSecondGroup()) {
            return false;
        }
        return TextUtils.equals(ABTestStrategies.getStrategy("ab_arena_msc_launch_pause_preload"), "shiyanzu2");
    }

    /**
     * The rollback gate is asked with the appId, while the experiment key has no appId in it and
     * must report "shiyanzu1" for every app alike.
     */
    public static boolean isBizPreloadNotUseBaseRuntime(String appId) {
        Object[] args = {appId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "759693db992fe7a83480b5fa3f396417", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "759693db992fe7a83480b5fa3f396417")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnableBizPreloadNotUseBaseRuntime(appId)) {
            return false;
        }
        return TextUtils.equals("shiyanzu1", ABTestStrategies.getStrategy("ab_arena_msc_biz_preload_not_use_base_runtime"));
    }

    /**
     * Plain forward to the rollback config, like the three toggles further up.
     */
    public static boolean isExtraRollbackToggleOn() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "90678a74b17b8bd1ba0161ea5ac9d671", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "90678a74b17b8bd1ba0161ea5ac9d671")).booleanValue();
        }
        return MSCHornRollbackConfig.isExtraRollbackToggleOn();
    }

    /**
     * Only groups "shiyanzu2" and "shiyanzu3" enable phased warm-up; group "shiyanzu1" and a null
     * strategy give false.
     */
    public static boolean isPhasedWarmUpAndroidEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1ac5e7766efd29aff331e4be232ee396", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "1ac5e7766efd29aff331e4be232ee396")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnablePhasedWarmUp()) {
            return false;
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_container_phased_warm_up_android");
        return TextUtils.equals("shiyanzu2", strategy) || TextUtils.equals("shiyanzu3", strategy);
    }

    /**
     * Checks the preload manager state before anything else, so the rollback flag and the
     * experiment are read only when the state is 3. For example, state 2 returns false without a
     * strategy lookup.
     */
    public static boolean isPhasedWarmUpForType3() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6feb0db6a4892c3e06cd5cd0ab2c2854", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "6feb0db6a4892c3e06cd5cd0ab2c2854")).booleanValue();
        }
        if (PreloadManager.getState() != 3) {
            return false;
        }
        return isPhasedWarmUpAndroidEnabled();
    }

    /**
     * Same shape as isPhasedWarmUpAndroidEnabled: the rollback flag first, then groups "shiyanzu2"
     * or "shiyanzu3" of its own experiment.
     */
    public static boolean isBusinessPreloadMigrationEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3a9c1a2a6c5fd27ec89254a3733b1df5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "3a9c1a2a6c5fd27ec89254a3733b1df5")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnableBusinessPreloadMigration()) {
            return false;
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_business_preload_migration_android");
        return TextUtils.equals("shiyanzu2", strategy) || TextUtils.equals("shiyanzu3", strategy);
    }

    /**
     * This method and isJsThreadPriorityAdjustTwo share one flag and one experiment but take
     * groups "shiyanzu1" and "shiyanzu2", so they cannot both be true for one strategy value.
     */
    public static boolean isJsThreadPriorityAdjustOne() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f2424b008178a6d8763d2bbffc40d486", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "f2424b008178a6d8763d2bbffc40d486")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnableJsThreadPriorityAdjust()) {
            return false;
        }
        return TextUtils.equals("shiyanzu1", ABTestStrategies.getStrategy("ab_arena_msc_all_js_thread_priority_adjust"));
    }

    public static boolean isJsThreadPriorityAdjustTwo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "cb2c49afb4d5113cd883fc9955b1ad5a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "cb2c49afb4d5113cd883fc9955b1ad5a")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnableJsThreadPriorityAdjust()) {
            return false;
        }
        return TextUtils.equals("shiyanzu2", ABTestStrategies.getStrategy("ab_arena_msc_all_js_thread_priority_adjust"));
    }

    /**
     * Checks the rollback flag first, then either of the two groups of the data prefetch location
     * experiment.
     */
    public static boolean isDataPrefetchLocationOptimized() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b6fa9aca34845b4717366423686c5a65", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "b6fa9aca34845b4717366423686c5a65")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnableDataPrefetchLocationOptimize()) {
            return false;
        }
        String strategy = ABTestStrategies.getStrategy("ab_arena_data_prefetch_location_optimize");
        return TextUtils.equals("shiyanzu1", strategy) || TextUtils.equals("shiyanzu2", strategy);
    }

    /**
     * Decides per appId with three layers in order: the config black list, the config white list,
     * then the experiment's appList parameter, and the first layer that decides wins. For example,
     * with an empty black list and white list {"__ALL__"}, appId "abc" gives true without the
     * experiment.
     */
    public static boolean isRenderCacheStartPageEnabled(String appId) {
        Object[] args = {appId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "01080cbeb527a330ee6354c1a4daa4fa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "01080cbeb527a330ee6354c1a4daa4fa")).booleanValue();
        }
        // An empty or null appId returns false before the lists are read.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        // The black list wins over the white list; both win over the experiment.
        Set<String> blackList = MSCHornRollbackConfig.getRenderCacheStartPageBlackList();
        // An "__ALL__" entry matches any appId, so black list {"__ALL__"} with white list {"abc"}
        // gives false for "abc".
        if (!blackList.isEmpty() && (blackList.contains(appId) || blackList.contains("__ALL__"))) {
            return false;
        }
        Set<String> whiteList = MSCHornRollbackConfig.getRenderCacheStartPageWhiteList();
        if (!whiteList.isEmpty() && (whiteList.contains(appId) || whiteList.contains("__ALL__"))) {
            return true;
        }
        ABTestExperiment experiment = ABTestStrategies.getExperiment("ab_arena_msc_render_cache_start_page_opt");
        // The experiment counts only when its strategyKey starts with "shiyanzu" (any group
        // number) and it has extras. Unlike getApiCollectSampleRate, this method does not check
        // the paramType of the "appList" extra.
        if (experiment != null && experiment.strategyKey != null && experiment.strategyKey.startsWith("shiyanzu") && experiment.extras != null) {
            ABTestStrategyExtraBean paramBean = experiment.extras.get("appList");
            if (paramBean != null && paramBean.paramValue != null) {
                String appList = paramBean.paramValue.toString();
                // Brackets, quotes and spaces are dropped and the rest is split on commas, so
                // "abc,def", ["abc","def"] and [abc, def] all give abc and def. Each entry is
                // compared whole, so appId "ab" does not match.
                if (TextUtils.isEmpty(appList)) {
                    return false;
                }
                for (String entry : appList.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                    if (TextUtils.equals(entry.trim(), appId)) {
                        return true;
                    }
                }
                // A list that parses but does not name the app returns false here instead of
                // reaching any later check.
                return false;
            }
            // A missing "appList" extra, or one with a null value, gives false.
            return false;
        }
        return false;
    }
}

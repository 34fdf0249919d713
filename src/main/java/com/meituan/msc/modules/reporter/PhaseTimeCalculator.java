/*
 * Turns the raw phase timestamps already stored in a report map into derived phase boundaries and
 * stage durations, writing them back into that same map. addCalculatedPhaseTime first derives
 * aggregate begin/end timestamps (package prepare, package inject, frame launch, biz launch) with
 * findEarliestTime and findLatestTime. When span fallback and phased calculation are both on, it
 * then computes container-launch, biz-launch and page-render durations, filling missing anchors
 * with small placeholder values. Last, it stores one duration per stageMappings row via
 * durationBetween. Timestamps are absolute when useSparsePhaseTiming is set and offsets from
 * sparseStartTs otherwise, which also decides the default used for missing keys.
 */
package com.meituan.msc.modules.reporter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PhaseTimeCalculator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each row is {begin key, end key, output key}; the loop in addCalculatedPhaseTime stores
     * durationBetween(begin, end) under the output key. Several rows read keys such as
     * pkgPrepare_b or frameLaunch_e that addCalculatedPhaseTime writes itself, so those puts must
     * come before the loop. A key can appear in more than one row, e.g. startPage_b appears in
     * three.
     */
    public static final String[][] stageMappings = {new String[]{"ffpStartTS", "containerCreate_b", "mscStageRoute"}, new String[]{"containerCreate_b", "containerCreate_e", "mscStageContainerCreate"}, new String[]{"pkgPrepare_b", "pkgPrepare_e", "mscStagePkgPrepare"}, new String[]{"pkgInject_b", "pkgInject_e", "mscStagePkgInject"}, new String[]{"frameLaunch_b", "frameLaunch_e", "mscStageFrameLaunch"}, new String[]{"FetchMetaInfo_b", "FetchMetaInfo_e", "mscStageFetchMetaInfo"}, new String[]{"FetchBasePackage_b", "FetchBasePackage_e", "mscStageFetchBasePkg"}, new String[]{"FetchBuzPkgTask_b", "FetchBuzPkgTask_e", "mscStageFetchBuzPkg"}, new String[]{"FetchSubBuzPkgTask_b", "FetchSubBuzPkgTask_e", "mscStageFetchSubBuzPkg"}, new String[]{"CreateJsEngine_b", "CreateJsEngine_e", "mscStageEngineCreate"}, new String[]{"InjectBasePackage_b", "InjectBasePackage_e", "mscStageInjectBasePkg"}, new String[]{"InjectBuzPkgTask_b", "InjectBuzPkgTask_e", "mscStageInjectBuzPkg"}, new String[]{"CreateMSCRenderer_b", "CreateMSCRenderer_e", "mscStageCreateMSCRenderer"}, new String[]{"create_web_view_b", "create_web_view_e", "mscStageCreateWebview"}, new String[]{"real_fire_launch_task", "startPage_b", "mscStageLaunchTask"}, new String[]{"startPage_b", "startPageTaskInnerTime", "mscStageAddPageDispatch"}, new String[]{"startPage_b", "send_app_route", "mscStageAddPage"}, new String[]{"send_app_route", "receive_service_initial_data", "mscStageAppRouteToInitData"}, new String[]{"createPageView_b", "createPageView_e", "mscStageCreatePageView"}, new String[]{"loadPackagesWhenLoadPage_b", "loadPackagesWhenLoadPage_e", "mscStageLoadPackages"}, new String[]{"loadTemplateIfNeed_b", "load_html_end", "mscStageLoadTemplate"}, new String[]{"loadBasicPackagesByInject_b", "loadBasicPackagesByInjectBasePackage", "mscStageLoadBasicPkg"}, new String[]{"loadBasicPackagesByInjectBasePackage", "inject_page_bootstrap_end", "mscStageLoadBuzPkg"}, new String[]{"loadBasicPackagesByMerge_b", "loadBasicPackagesByMerge_e", "mscStageLoadPkgByMerge"}, new String[]{"send_on_page_start", "after_exec_on_page_start", "mscStageExecOnPageStart"}};

    /**
     * Mutates result in place and does nothing when enableNewStagesDimension is off. sparseStartTs
     * is both the default for missing keys in sparse mode and the start of the measured span;
     * sparseEndTs is the span's end.
     */
    public static void addCalculatedPhaseTime(Map<String, Object> result, long sparseStartTs, long sparseEndTs, PageRenderPhase renderType, long pageStartDelay, boolean useSparsePhaseTiming, boolean fallbackToSpan) {
        long bizLaunchEnd;
        long pageRender;
        long containerLaunch;
        if (PatchProxy.isSupport(new Object[]{result, new Long(sparseStartTs), new Long(sparseEndTs), renderType, new Long(pageStartDelay), new Byte(useSparsePhaseTiming ? (byte) 1 : (byte) 0), new Byte(fallbackToSpan ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "3ba7c1b5849190b03f1fab719ac13cdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, new Long(sparseStartTs), new Long(sparseEndTs), renderType, new Long(pageStartDelay), new Byte(useSparsePhaseTiming ? (byte) 1 : (byte) 0), new Byte(fallbackToSpan ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "3ba7c1b5849190b03f1fab719ac13cdf");
        } else if (!MSCHornRollbackConfig.getConfig().enableNewStagesDimension) {
            return;
        } else {
            // Package preparation spans from the earliest fetch begin to the latest fetch end,
            // covering overlapping fetches as one interval; e.g. begins 100 and 120 with ends 400
            // and 380 give 100 to 400.
            long pkgPrepareBegin = findEarliestTime(result, sparseStartTs, useSparsePhaseTiming, "FetchMetaInfo_b", "FetchBasePackage_b", "FetchBuzPkgTask_b");
            long pkgPrepareEnd = findLatestTime(result, sparseStartTs, useSparsePhaseTiming, "FetchBasePackage_e", "FetchBuzPkgTask_e", "FetchSubBuzPkgTask_e");
            long pkgInjectBegin = findEarliestTime(result, sparseStartTs, useSparsePhaseTiming, "InjectBasePackage_b", "InjectBuzPkgTask_b");
            long pkgInjectEnd = findLatestTime(result, sparseStartTs, useSparsePhaseTiming, "InjectBasePackage_e", "InjectBuzPkgTask_e");
            // Frame launch begins at the later of the two start-page markers and ends at the
            // earlier of app_launch_b and page_launch_b.
            long frameLaunchBegin = findLatestTime(result, sparseStartTs, useSparsePhaseTiming, "StartPageTaskOfLaunch_b", "startPageByRoute_b");
            long frameLaunchEnd = findEarliestTime(result, sparseStartTs, useSparsePhaseTiming, "app_launch_b", "page_launch_b");
            // For WebView rendering the end moves out to after_exec_on_page_start when that is a
            // positive Long and later; e.g. end 900 and after_exec_on_page_start 1100 give 1100.
            if (renderType == PageRenderPhase.WEBVIEW) {
                Object value = result.get("after_exec_on_page_start");
                if ((value instanceof Long) && ((Long) value).longValue() > 0) {
                    frameLaunchEnd = Math.max(frameLaunchEnd, ((Long) value).longValue());
                }
            }
            // Uses the same keys as frameLaunchEnd, so bizLaunch_b equals the frame launch end
            // before any WebView adjustment.
            long bizLaunchBegin = findEarliestTime(result, sparseStartTs, useSparsePhaseTiming, "app_launch_b", "page_launch_b");
            long pageSubtreeBegin = findEarliestTime(result, sparseStartTs, useSparsePhaseTiming, "page_subtree_b");
            // These boundaries are stored even when the duration block below is skipped. The
            // calibrations below change only local variables, so the stored frameLaunch_e,
            // bizLaunch_b and bizLaunch_e keep their uncalibrated values.
            result.put("pkgPrepare_b", Long.valueOf(pkgPrepareBegin));
            result.put("pkgPrepare_e", Long.valueOf(pkgPrepareEnd));
            result.put("pkgInject_b", Long.valueOf(pkgInjectBegin));
            result.put("pkgInject_e", Long.valueOf(pkgInjectEnd));
            result.put("frameLaunch_b", Long.valueOf(frameLaunchBegin));
            result.put("frameLaunch_e", Long.valueOf(frameLaunchEnd));
            result.put("bizLaunch_b", Long.valueOf(bizLaunchBegin));
            result.put("bizLaunch_e", Long.valueOf(pageSubtreeBegin));
            // The duration block needs both the caller's fallbackToSpan and the phased-duration
            // switch; otherwise only the boundary keys above are added.
            if (fallbackToSpan && MSCHornRollbackConfig.isEnablePhasedDurationCalculate()) {
                // getTimestamp accepts any Long, including zero or negative, while
                // findEarliestTime ignores values of 0 or less, so "present" is judged differently
                // here than above.
                Long appLaunchTs = getTimestamp(result, "app_launch_b");
                Long pageLaunchTs = getTimestamp(result, "page_launch_b");
                Long afterExecOnPageStartTs = getTimestamp(result, "after_exec_on_page_start");
                Long pageSubtreeTs = getTimestamp(result, "page_subtree_b");
                Long launchBeginTs = earliestOf(appLaunchTs, pageLaunchTs);
                boolean calibrated = false;
                // With neither launch marker present, biz launch is anchored one unit after the
                // span start (sparseStartTs + 1 in sparse mode, 1 otherwise) and the change is
                // logged.
                if (launchBeginTs == null) {
                    if (useSparsePhaseTiming) {
                        pageRender = 1 + sparseStartTs;
                    } else {
                        pageRender = 1;
                    }
                    bizLaunchBegin = pageRender;
                    calibrated = true;
                    ErrorReporter.log("MSCPhaseReportHelper", "bizLaunchBegin calibrated to ", Long.valueOf(bizLaunchBegin));
                }
                // latestOf is null only when after_exec_on_page_start, app_launch_b and
                // page_launch_b are all absent; frameLaunchEnd then gets the same one-past-start
                // placeholder.
                if (latestOf(afterExecOnPageStartTs, launchBeginTs) == null) {
                    if (useSparsePhaseTiming) {
                        containerLaunch = 1 + sparseStartTs;
                    } else {
                        containerLaunch = 1;
                    }
                    frameLaunchEnd = containerLaunch;
                    calibrated = true;
                    ErrorReporter.log("MSCPhaseReportHelper", "frameLaunchEnd calibrated to ", Long.valueOf(frameLaunchEnd));
                }
                // A missing page_subtree_b puts the biz launch end one unit after its begin, so
                // the biz launch duration comes out as 1.
                if (pageSubtreeTs == null) {
                    pageSubtreeBegin = bizLaunchBegin + 1;
                    calibrated = true;
                    ErrorReporter.log("MSCPhaseReportHelper", "bizLaunchEnd calibrated to ", Long.valueOf(pageSubtreeBegin));
                }
                // Container launch runs from the span start to frameLaunchEnd; in offset mode the
                // start is 0, so a frameLaunchEnd of 800 gives 800.
                long containerLaunchDuration = durationBetween(useSparsePhaseTiming ? sparseStartTs : 0L, frameLaunchEnd);
                long beginTime = durationBetween(bizLaunchBegin, pageSubtreeBegin);
                // The local bizLaunchEnd holds the span end in the same frame as the other
                // timestamps. Non-sparse with start 1000 and end 3000 gives 2000, and a
                // page_subtree_b of 1500 then yields renderTime 500.
                if (useSparsePhaseTiming) {
                    bizLaunchEnd = sparseEndTs;
                } else {
                    bizLaunchEnd = sparseEndTs - sparseStartTs;
                }
                long renderTime = durationBetween(pageSubtreeBegin, bizLaunchEnd);
                Long templateLoadBeginTs = getTimestamp(result, "renderTemplateLoadBegin");
                // When a template load begin exists and pageStartDelay is 0, the split moves to
                // that timestamp: container launch ends there, render starts there, and biz launch
                // is fixed to 1.
                if (templateLoadBeginTs != null && pageStartDelay == 0) {
                    containerLaunchDuration = durationBetween(useSparsePhaseTiming ? sparseStartTs : 0L, templateLoadBeginTs.longValue());
                    renderTime = durationBetween(templateLoadBeginTs.longValue(), bizLaunchEnd);
                    beginTime = 1;
                }
                result.put("mscStageContainerLaunch", Long.valueOf(containerLaunchDuration));
                result.put("mscStageBizLaunch", Long.valueOf(beginTime));
                result.put("mscStagePageRender", Long.valueOf(renderTime));
                // Each stage key is looked up alone, so a missing key falls back to 0 or
                // sparseStartTs. Non-sparse with begin 120 and a missing end gives end 0, and
                // durationBetween clamps that to 0.
                for (String[] stage : stageMappings) {
                    long stageBegin = findEarliestTime(result, sparseStartTs, useSparsePhaseTiming, stage[0]);
                    long stageEnd = findEarliestTime(result, sparseStartTs, useSparsePhaseTiming, stage[1]);
                    result.put(stage[2], Long.valueOf(durationBetween(stageBegin, stageEnd)));
                }
                // True when at least one of the three anchors above was filled with a placeholder.
                result.put("isPhaseTimeCalibrate", Boolean.valueOf(calibrated));
                ErrorReporter.log("MSCPhaseReportHelper", "addCalculatedPhaseTime result: ", result);
            }
        }
    }

    /**
     * Returns the smallest positive Long among the keys, skipping non-Long values, zeros and
     * negatives. With no usable value, a null map or no keys, it returns 0 in offset mode and
     * defaultTs in sparse mode. For example, values 300 and 0 plus an absent key give 300.
     */
    private static long findEarliestTime(Map<String, Object> map, long defaultTs, boolean useSparse, String... keys) {
        if (PatchProxy.isSupport(new Object[]{map, new Long(defaultTs), new Byte(useSparse ? (byte) 1 : (byte) 0), keys}, null, changeQuickRedirect, true, "8911dc6d432cef1a917d17e877906983", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{map, new Long(defaultTs), new Byte(useSparse ? (byte) 1 : (byte) 0), keys}, null, changeQuickRedirect, true, "8911dc6d432cef1a917d17e877906983")).longValue();
        }
        if (map != null && keys != null && keys.length != 0) {
            long earliest = Long.MAX_VALUE;
            boolean found = false;
            for (String key : keys) {
                Object value = map.get(key);
                if (value instanceof Long) {
                    long ts = ((Long) value).longValue();
                    if (ts > 0) {
                        earliest = Math.min(earliest, ts);
                        found = true;
                    }
                }
            }
            if (found) {
                return earliest;
            }
            return !useSparse ? 0L : defaultTs;
        }
        return !useSparse ? 0L : defaultTs;
    }

    /**
     * Mirror of findEarliestTime that returns the largest positive Long with the same fallback;
     * values 400 and 380 give 400.
     */
    private static long findLatestTime(Map<String, Object> map, long defaultTs, boolean useSparse, String... keys) {
        if (PatchProxy.isSupport(new Object[]{map, new Long(defaultTs), new Byte(useSparse ? (byte) 1 : (byte) 0), keys}, null, changeQuickRedirect, true, "2ccd7c3979797ecb89b3caaa9e53b659", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{map, new Long(defaultTs), new Byte(useSparse ? (byte) 1 : (byte) 0), keys}, null, changeQuickRedirect, true, "2ccd7c3979797ecb89b3caaa9e53b659")).longValue();
        }
        if (map != null && keys != null && keys.length != 0) {
            long latest = Long.MIN_VALUE;
            boolean found = false;
            for (String key : keys) {
                Object value = map.get(key);
                if (value instanceof Long) {
                    long ts = ((Long) value).longValue();
                    if (ts > 0) {
                        latest = Math.max(latest, ts);
                        found = true;
                    }
                }
            }
            if (found) {
                return latest;
            }
            return !useSparse ? 0L : defaultTs;
        }
        return !useSparse ? 0L : defaultTs;
    }

    /**
     * Yields the stored value only when it is a Long; a null map, empty key, missing entry or any
     * other type gives null.
     */
    @Nullable
    private static Long getTimestamp(Map<String, Object> map, String key) {
        if (PatchProxy.isSupport(new Object[]{map, key}, null, changeQuickRedirect, true, "39e2ecb454d94bb2fa176c3483f3d4e0", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{map, key}, null, changeQuickRedirect, true, "39e2ecb454d94bb2fa176c3483f3d4e0");
        }
        if (map != null && !TextUtils.isEmpty(key)) {
            Object value = map.get(key);
            if (value instanceof Long) {
                return (Long) value;
            }
            return null;
        }
        return null;
    }

    /**
     * Smallest non-null argument, or null when every argument is null; on a tie the first one is
     * kept.
     */
    @Nullable
    private static Long earliestOf(Long... values) {
        if (PatchProxy.isSupport(new Object[]{values}, null, changeQuickRedirect, true, "b177ae9c67a82bb9f879c67863d96b62", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{values}, null, changeQuickRedirect, true, "b177ae9c67a82bb9f879c67863d96b62");
        }
        Long earliest = null;
        for (Long value : values) {
            if (value != null && (earliest == null || value.longValue() < earliest.longValue())) {
                earliest = value;
            }
        }
        return earliest;
    }

    /**
     * Largest non-null argument, or null when every argument is null; on a tie the first one is
     * kept.
     */
    @Nullable
    private static Long latestOf(Long... values) {
        if (PatchProxy.isSupport(new Object[]{values}, null, changeQuickRedirect, true, "45c095d03bd51e302f1eb33808407590", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{values}, null, changeQuickRedirect, true, "45c095d03bd51e302f1eb33808407590");
        }
        Long latest = null;
        for (Long value : values) {
            if (value != null && (latest == null || value.longValue() > latest.longValue())) {
                latest = value;
            }
        }
        return latest;
    }

    /**
     * Clamps to 0 whenever end is not after begin, so missing or out-of-order markers never give
     * negative durations; begin 400 and end 250 give 0.
     */
    private static long durationBetween(long begin, long end) {
        if (PatchProxy.isSupport(new Object[]{new Long(begin), new Long(end)}, null, changeQuickRedirect, true, "1b94b778b3be594c30666033932cd7eb", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(begin), new Long(end)}, null, changeQuickRedirect, true, "1b94b778b3be594c30666033932cd7eb")).longValue();
        }
        return begin >= end ? 0L : end - begin;
    }
}

/*
 * Fetches the group of the "ab_arena_log_report_config_android" experiment once, at construction,
 * and derives two flags from it. isEnabled accepts either of two groups, "shiyanzu1" or
 * "shiyanzu2", while isReady accepts only "duizhaozu"; getGroup returns the raw string, so callers
 * can tell the two enabled groups apart. abTestGroup is nulled before the lookup, so a failed
 * lookup leaves both flags false.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

/**
 * 日志上报策略
 */
public class LogReportConfigAbTest extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public LogReportConfigAbTest(Context context) {
        // When PatchProxy.isSupport reports a redirect, accessDispatch runs and the local setup,
        // both the context and the group, is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b2b3b3f583b12dfa8d1a764905e50d3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b2b3b3f583b12dfa8d1a764905e50d3f");
        } else {
            this.context = context;
            loadAbTestValue(context);
        }
    }

    private void loadAbTestValue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ed8c3665d97fe1dc70e8c01facdf7a48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ed8c3665d97fe1dc70e8c01facdf7a48");
            return;
        }
        // Resetting to null first means an exception from getValue leaves no stale group behind.
        abTestGroup = null;
        try {
            abTestGroup = AbTestManager.getInstance(context).getValue("ab_arena_log_report_config_android");
        } catch (Exception e) {
            // Failures are reported, not thrown, so the constructor returns even when the lookup
            // breaks.
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4d08b3a95cecccd81792795a4a971f78", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4d08b3a95cecccd81792795a4a971f78");
        }
        return "duizhaozu".equals(abTestGroup);
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "191c5262257d5bd3f2598a32d1eeb2a3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "191c5262257d5bd3f2598a32d1eeb2a3");
        }
        // Worked case: "shiyanzu2" makes isEnabled true and isReady false, and getGroup still
        // returns "shiyanzu2" for callers that need to distinguish the variants.
        return "shiyanzu1".equals(abTestGroup) || "shiyanzu2".equals(abTestGroup);
    }

    @Override
    public String getGroup() {
        return abTestGroup;
    }

    @Override
    public String getKey() {
        return "ab_arena_log_report_config_android";
    }
}

/*
 * Resolves the group of the "ab_arena_log_report_compact_test" experiment during construction and
 * exposes it through flag checks. loadAbTestValue, called only from the constructor, fills
 * abTestGroup; isEnabled matches "shiyanzu1" and isReady matches "duizhaozu", and getGroup returns
 * the raw value. No Context is kept, and the group is not read again later.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

/**
 * 紧凑模式上报日志
 */
public class LogReportCompactAbTest extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LogReportCompactAbTest(Context context) {
        // When PatchProxy.isSupport reports a redirect, accessDispatch replaces the body, so
        // loadAbTestValue does not run.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9becaef2b06d9fe42fedbb8a1b4e35be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9becaef2b06d9fe42fedbb8a1b4e35be");
        } else {
            loadAbTestValue(context);
        }

    }


    private void loadAbTestValue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "15545a3a8f2284219490d40c62b0212e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "15545a3a8f2284219490d40c62b0212e");
            return;
        }
        // An exception from the lookup is reported through ExceptionUtil2.reportThrowable and
        // swallowed; abTestGroup is not cleared beforehand, so it keeps its previous value.
        try {
            abTestGroup = AbTestManager.getInstance(context).getValue("ab_arena_log_report_compact_test");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5690bdff704cc93f24c55a8cfa30bb7a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5690bdff704cc93f24c55a8cfa30bb7a");
        }
        // The match is exact: "Shiyanzu1" or "shiyanzu2" would not enable this item.
        return "shiyanzu1".equals(abTestGroup);
    }

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "acbfcd8d93d8790de116b3cf55faae49", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "acbfcd8d93d8790de116b3cf55faae49");
        }
        // A null group compares false here and in isEnabled, so an unresolved experiment gives
        // false for both flags.
        return "duizhaozu".equals(abTestGroup);
    }

    @Override
    public String getGroup() {
        return abTestGroup;
    }

    @Override
    public String getKey() {
        return "ab_arena_log_report_compact_test";
    }
}

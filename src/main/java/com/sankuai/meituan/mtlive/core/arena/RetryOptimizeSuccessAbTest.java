/*
 * Reads the group of the "ab_arena_retry_optimize_success" experiment once, in the constructor,
 * and exposes it as two flags plus the raw string. loadAbTestValue stores the result in
 * abTestGroup; isReady then checks for "duizhaozu" and isEnabled for "shiyanzu1", and neither
 * refreshes the value. Since the group is not cleared before the lookup, a failure keeps the value
 * that was already there.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

/**
 * 重试优化
 */
public class RetryOptimizeSuccessAbTest extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public RetryOptimizeSuccessAbTest(Context context) {
        // When PatchProxy.isSupport reports a redirect, accessDispatch runs and both the context
        // assignment and loadAbTestValue are skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fc190ad752b3e1dfec02251dc610f693", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fc190ad752b3e1dfec02251dc610f693");
        } else {
            this.context = context;
            loadAbTestValue(context);
        }
    }


    private void loadAbTestValue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "77d977d9d94261ee65bc85874ec7aac2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "77d977d9d94261ee65bc85874ec7aac2");
            return;
        }

        // ExceptionUtil2.reportThrowable takes any lookup error, so construction continues with
        // the previous abTestGroup.
        try {
            abTestGroup = AbTestManager.getInstance(context).getValue("ab_arena_retry_optimize_success");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "013e62d696b90edf8bb4ab45eff278b9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "013e62d696b90edf8bb4ab45eff278b9");
        }
        // Null-safe comparison: with no group, both this check and isEnabled return false.
        return "duizhaozu".equals(abTestGroup);
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "31ea1940bf41384a3f13565c8356886b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "31ea1940bf41384a3f13565c8356886b");
        }
        return "shiyanzu1".equals(abTestGroup);
    }

    @Override
    public String getGroup() {
        return abTestGroup;
    }

    /**
     * Same key that loadAbTestValue passes to getValue, so getKey and getGroup refer to one
     * experiment.
     */
    @Override
    public String getKey() {
        return "ab_arena_retry_optimize_success";
    }
}

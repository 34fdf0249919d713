/*
 * Looks up the group of the "ab_arena_tcp_timeout_optimization" experiment at construction and
 * derives on/off answers from it. The constructor keeps the Context and calls loadAbTestValue,
 * which assigns abTestGroup; isReady is true only for "duizhaozu", isEnabled only for "shiyanzu1",
 * and getGroup returns the stored string. Nothing reloads the group afterwards, and a failed
 * lookup leaves whatever value was there before.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

/**
 * tcp timeout优化
 */
public class TcpTimeoutOptimizationAbTest extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public TcpTimeoutOptimizationAbTest(Context context) {
        // If PatchProxy.isSupport reports a redirect, accessDispatch takes over and
        // loadAbTestValue is not called from here.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "57e259e95efa071fca1bbe2f54208784", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "57e259e95efa071fca1bbe2f54208784");
        } else {
            this.context = context;
            loadAbTestValue(context);
        }
    }

    private void loadAbTestValue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "867d7d9888d1ba160135c65172e2983b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "867d7d9888d1ba160135c65172e2983b");
            return;
        }

        // The lookup is wrapped so that an exception is reported through ExceptionUtil2 and
        // construction still finishes; abTestGroup is not reset first.
        try {
            abTestGroup = AbTestManager.getInstance(context).getValue("ab_arena_tcp_timeout_optimization");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2122edb2b4d5e55528b88064f8657213", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2122edb2b4d5e55528b88064f8657213");
        }
        // Worked case: "duizhaozu" gives true here and false from isEnabled; a null group gives
        // false for both.
        return "duizhaozu".equals(abTestGroup);
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "400f37dcd40608047479f3f12410b948", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "400f37dcd40608047479f3f12410b948");
        }
        return "shiyanzu1".equals(abTestGroup);
    }

    @Override
    public String getGroup() {
        return abTestGroup;
    }

    /**
     * Must match the key queried in loadAbTestValue for getKey and getGroup to describe the same
     * experiment.
     */
    @Override
    public String getKey() {
        return "ab_arena_tcp_timeout_optimization";
    }
}

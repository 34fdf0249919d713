/*
 * Looks up the "ab_arena_ip_socket_resue_android" experiment group once, at construction, and
 * turns it into two mutually exclusive flags. The constructor keeps the Context and runs
 * loadAbTestValue; isReady, isEnabled and getGroup then read the cached abTestGroup. The group is
 * cleared before the lookup, so a failed lookup always leaves it null rather than stale.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

/**
 * IP&Socket复用
 */
public class IpSocketReuseAbTest extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public IpSocketReuseAbTest(Context context) {
        // A redirect reported by PatchProxy.isSupport sends the call to accessDispatch, which
        // skips the context assignment and the group lookup.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "153606a17abfe2f18158e2d35b74ad84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "153606a17abfe2f18158e2d35b74ad84");
        } else {
            this.context = context;
            loadAbTestValue(context);
        }
    }

    private void loadAbTestValue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f6697430a5a1f898a6ae3e374be0f902", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f6697430a5a1f898a6ae3e374be0f902");
            return;
        }

        // Because the group is cleared first, an exception from getValue leaves it null, and then
        // isReady and isEnabled both return false.
        abTestGroup = null;
        try {
            abTestGroup = AbTestManager.getInstance(context).getValue("ab_arena_ip_socket_resue_android");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6e4fbf6be454d9fe1cbddc0c79e3f3e5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6e4fbf6be454d9fe1cbddc0c79e3f3e5");
        }
        // Worked case: group "duizhaozu" gives isReady true and isEnabled false; "shiyanzu1" gives
        // the reverse; null or any other string gives false for both.
        return "duizhaozu".equals(abTestGroup);
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "72c3d92e256e6b12e7143ff411ec4561", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "72c3d92e256e6b12e7143ff411ec4561");
        }
        return "shiyanzu1".equals(abTestGroup);
    }

    @Override
    public String getGroup() {
        return abTestGroup;
    }

    /**
     * Must stay equal to the key read in loadAbTestValue, or getKey would name a different
     * experiment than getGroup reports.
     */
    @Override
    public String getKey() {
        return "ab_arena_ip_socket_resue_android";
    }
}

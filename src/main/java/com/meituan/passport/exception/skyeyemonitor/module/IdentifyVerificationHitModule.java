/*
 * Reports one success event for an identify-verification hit through SkyeyeMonitor, with no
 * parameter map. The report uses the fixed business and event names returned by the getters. There
 * is no failure method. A Robust patch redirect that supports reportSuccess replaces the report
 * entirely.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeMonitor;

public class IdentifyVerificationHitModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d69856867220f9f9e0200545a3a0dcf0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d69856867220f9f9e0200545a3a0dcf0");
            return;
        }
        SkyeyeMonitor.reportSuccess(getBizName(), getEventName(), "identify_verification_hit_success", null);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "identify_verification_hit";
    }
}

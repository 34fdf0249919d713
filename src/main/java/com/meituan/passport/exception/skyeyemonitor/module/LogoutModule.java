/*
 * Reports logouts for the "passport_logout" event. A normal logout goes to f.a with no tags. An
 * abnormal one goes to ExceptionMonitor.reportError under the passport_logout_abnormal key, with
 * the caller's raw HashMap as tags. Both methods return early when PatchProxy takes over the call.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.f;

import java.util.HashMap;

public class LogoutModule implements SkyeyeModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String getBizName() {
        return "biz_passport";
    }

    public String getEventName() {
        return "passport_logout";
    }

    public void reportLogoutNormal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b56cc9db29e5d1e9d793540e012bf555", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b56cc9db29e5d1e9d793540e012bf555");
            return;
        }
        // Passes null instead of a tag map, so this report carries no extra fields.
        f.a(getBizName(), getEventName(), "passport_logout_normal", null);
    }

    public void reportLogoutAbnormal(HashMap tags) {
        if (PatchProxy.isSupport(new Object[]{tags}, this, changeQuickRedirect, false, "959a0f210a337ed155cdc699751a94cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tags}, this, changeQuickRedirect, false, "959a0f210a337ed155cdc699751a94cf");
            return;
        }
        ExceptionMonitor.reportError(getBizName(), getEventName(), "passport_logout_abnormal", "被动退登", tags);
    }
}

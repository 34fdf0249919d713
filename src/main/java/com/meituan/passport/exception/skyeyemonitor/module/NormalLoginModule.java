package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

public class NormalLoginModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "outer_request";
    }

    /**
     * 账号密码登录出现未初始化报警监控
     */
    public void reportNotInit() {
        // Both reports share the outer_request event name and differ only in the status string.
        // This one goes out as an error with an empty message and no extras.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7991017a7d0fdf76b88872af345e67dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7991017a7d0fdf76b88872af345e67dd");
        } else {
            ExceptionMonitor.reportError(getBizName(), getEventName(), "normal_login_not_init", "", null);
        }
    }

    /**
     * 账号密码登录出现初始化监控
     */
    public void reportInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64a5241f171402516690d9c0f0ac8f3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64a5241f171402516690d9c0f0ac8f3c");
        } else {
            // Sent as a success event with no extras, so only the status identifies
            // it.
            SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "normal_login_init", null);
        }
    }
}

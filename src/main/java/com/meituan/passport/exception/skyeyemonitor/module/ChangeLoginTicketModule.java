/*
 * Reports whether fetching the change-login ticket succeeded, under biz_passport and the
 * changeLogin_getTicket event. Success is sent to SkyeyeReporter and failure to ExceptionMonitor.
 * Neither report carries extras, so only the status string separates the two outcomes. When
 * PatchProxy supports a redirect on changeQuickRedirect, that redirect replaces each method body.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

public class ChangeLoginTicketModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "changeLogin_getTicket";
    }

    public void reportGetTicketSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d3922253113b8088fba315a8de17462", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d3922253113b8088fba315a8de17462");
        } else {
            SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "changeLogin_getTicket_success", null);
        }
    }

    public void reportGetTicketFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10689387eb2b8dc2f4dd8fef28ed195c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10689387eb2b8dc2f4dd8fef28ed195c");
        } else {
            // The failure report holds nothing about the cause beyond the fixed status and
            // message.
            ExceptionMonitor.reportError(getBizName(), getEventName(), "changeLogin_getTicket_failed", "获取 ticket 失败", null);
        }
    }
}

/*
 * Implements ReportSwitch by forwarding both queries to the shared LogReportSwitcher instance. The
 * report URL and the per-key enable checks therefore always reflect that switcher's current state,
 * unless a registered patch answers instead.
 */
package com.dianping.networklog;

import com.dianping.logreportswitcher.LogReportSwitcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportSwitchAdapter implements ReportSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getReportUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54b7f278f77509afe1a73bbb3a8d93fd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54b7f278f77509afe1a73bbb3a8d93fd");
        }
        return LogReportSwitcher.getInstance().getReportUrl();
    }

    @Override
    public boolean isReportEnabled(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51ef0db29f389ef0d311dc6976728d00", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51ef0db29f389ef0d311dc6976728d00")).booleanValue();
        }
        // The key is passed through unchanged, and the result is exactly what the switcher reports
        // for it.
        return LogReportSwitcher.getInstance().isReportEnabled(str);
    }
}

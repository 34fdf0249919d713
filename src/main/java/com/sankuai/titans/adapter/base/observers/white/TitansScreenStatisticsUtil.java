/*
 * Lazily creates one ScreenReportService from TitansStatisticsUtil and returns that same instance
 * to every later caller.
 */
package com.sankuai.titans.adapter.base.observers.white;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.TitansStatisticsUtil;

public class TitansScreenStatisticsUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that a thread reading it outside the lock sees a fully built service.
     */
    private static volatile ScreenReportService sReportService;

    public static ScreenReportService getScreenStatics() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "49c7b0466d65511b008eab8197e25304", 4611686018427387904L)) {
            return (ScreenReportService) PatchProxy.accessDispatch(params, null, redirect, true, "49c7b0466d65511b008eab8197e25304");
        }
        // Double-checked locking: the outer check skips the lock once the service exists, and the
        // inner check stops two racing threads from both creating one.
        if (sReportService == null) {
            synchronized (TitansScreenStatisticsUtil.class) {
                if (sReportService == null) {
                    sReportService = (ScreenReportService) TitansStatisticsUtil.get().create(ScreenReportService.class);
                }
            }
        }
        return sReportService;
    }
}

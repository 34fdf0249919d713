/*
 * Serves the intervals gathered in the NetReportCache singleton to the metrics framework through
 * AbsNetReportProvider. A time-range query is answered by delegating straight to the cache, and an
 * installed Robust patch takes the call instead.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.metrics.AbsNetReportProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class NetReportProviderImpl extends AbsNetReportProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReportData> getByTimeRange(long startTime, long endTime) {
        Object[] args = {new Long(startTime), new Long(endTime)};
        ChangeQuickRedirect changeQuickRedirect = NetReportProviderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "207329fa5c083d9e4ef6a6f494a4b41c",
                4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "207329fa5c083d9e4ef6a6f494a4b41c");
        }
        // The start and end bounds are passed to queryIntervals unchanged.
        return NetReportCache.getInstance().queryIntervals(startTime, endTime);
    }
}

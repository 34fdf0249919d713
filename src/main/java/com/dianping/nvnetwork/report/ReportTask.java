/*
 * Carries the ten inputs of one Shark report from SharkReporter.reportAsync to an executor thread.
 * The constructor stores them in final fields, and run passes them unchanged, in the same order,
 * to SharkReporter.reportNow.
 */
package com.dianping.nvnetwork.report;

import com.dianping.nvnetwork.NetworkCall;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReportTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NetworkCall.CallStats callStats;
    private final long costTime;
    private final long elapseTime;
    private final int extraBytes;
    private final int quality;
    private final Request request;
    private final Request otherRequest;
    private final Response response;
    private final Response otherResponse;
    private final String businessCode;

    /**
     * Parameters follow the order of reportNow: j is the cost time, j2 the elapse time, i the
     * quality value, i2 the extra bytes added to the request size, and str the business code.
     */
    public ReportTask(Request request, Request request2, Response response, Response response2, long j, long j2, NetworkCall.CallStats callStats, int i, int i2, String str) {
        this.request = request;
        this.otherRequest = request2;
        this.response = response;
        this.otherResponse = response2;
        this.costTime = j;
        this.elapseTime = j2;
        this.callStats = callStats;
        this.quality = i;
        this.extraBytes = i2;
        this.businessCode = str;
    }

    /**
     * Runs on a reportExecutor thread. Unless PatchProxy takes the call, it reports synchronously
     * on that thread.
     */
    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09ef904b2452155d5a25dae204a8f1bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09ef904b2452155d5a25dae204a8f1bb");
        } else {
            SharkReporter.reportNow(this.request, this.otherRequest, this.response, this.otherResponse, this.costTime, this.elapseTime, this.callStats, this.quality, this.extraBytes, this.businessCode);
        }
    }
}

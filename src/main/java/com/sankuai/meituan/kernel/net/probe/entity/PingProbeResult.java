/*
 * Carries the outcome of one ping probe: the count, loss rate, average time and a detail string,
 * plus the error code, target and time from ProbeResult. It is built from JSON by fromJson, or as
 * an error through createError or the UNKNOWN sentinel.
 */
package com.sankuai.meituan.kernel.net.probe.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PingProbeResult extends ProbeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared sentinel with error code -1 and no target; createError uses -3 with a target.
     */
    public static final PingProbeResult UNKNOWN = new PingProbeResult(-1, null);

    @SerializedName("pingTimes")
    private long pingTimes;

    @SerializedName("lossRate")
    private double lossRate;

    @SerializedName("avgTime")
    private double avgTime;

    /**
     * No getter exposes detail, but toJson still writes it and fromJson reads it.
     */
    @SerializedName("detail")
    private String detail;

    public static PingProbeResult createError(String target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "894c20b0e8d8812eb0bf28a9bd8edbcd", 4611686018427387904L)) {
            return (PingProbeResult) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "894c20b0e8d8812eb0bf28a9bd8edbcd");
        }
        return new PingProbeResult(-3, target);
    }

    public static PingProbeResult fromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, "b3a53988c21f54d00a985d55d7d6d736", 4611686018427387904L)) {
            return (PingProbeResult) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, "b3a53988c21f54d00a985d55d7d6d736");
        }
        return gson.fromJson(json, PingProbeResult.class);
    }

    /**
     * Used by Gson when parsing; fields absent from the JSON stay 0 or null, and errCode stays 0.
     */
    public PingProbeResult() {
    }

    public PingProbeResult(int errorCode, String target) {
        super(errorCode, target);
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), target}, this, changeQuickRedirect, false, "a7086167e0c8e7df14dea77546af5f91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), target}, this, changeQuickRedirect, false, "a7086167e0c8e7df14dea77546af5f91");
            return;
        }
    }

    public long getPingTimes() {
        return pingTimes;
    }

    public double getLossRate() {
        return lossRate;
    }

    public double getAvgTime() {
        return avgTime;
    }

}

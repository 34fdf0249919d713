/*
 * Base for probe results, holding the error code, target and time shared by the DNS and ping
 * results, plus one Gson instance they all use. toJson serializes the runtime object, so subclass
 * fields appear alongside errCode, time and target.
 */
package com.sankuai.meituan.kernel.net.probe.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ProbeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final Gson gson = new Gson();

    @SerializedName("errCode")
    private int errorCode;

    /**
     * No constructor here sets time, so it holds 0 unless it is read from JSON.
     */
    @SerializedName("time")
    private long time;

    @SerializedName("target")
    private String target;


    public ProbeResult() {
    }

    /**
     * Subclasses call this for their sentinels and createError, passing -1, -2 or -3 as the code.
     */
    public ProbeResult(int errorCode, String target) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), target}, this, changeQuickRedirect, false, "b9d30b2bacbd1ace706ba076d40551d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), target}, this, changeQuickRedirect, false, "b9d30b2bacbd1ace706ba076d40551d5");
            return;
        }
        this.errorCode = errorCode;
        this.target = target;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getTarget() {
        return target;
    }

    public long getTime() {
        return time;
    }

    public String toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "999486e371bab94eb77260220fe60519", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "999486e371bab94eb77260220fe60519");
        }
        // Gson uses the object's runtime class, so a DnsProbeResult also writes dnsServer,
        // ipStack, ipList and resolvedIpList.
        return gson.toJson(this);
    }
}

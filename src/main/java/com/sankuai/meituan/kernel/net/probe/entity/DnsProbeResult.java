/*
 * Carries the outcome of one DNS probe: the server used, an ipStack value, the addresses read from
 * JSON and a separately set resolved list. Instances come from JSON through fromJson, from the
 * error factory, or from the two shared sentinels, and are written back out through the inherited
 * toJson.
 */
package com.sankuai.meituan.kernel.net.probe.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DnsProbeResult extends ProbeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared sentinels with error codes -1 and -2 and no target; createError uses -3 with the
     * given target.
     */
    public static final DnsProbeResult UNKNOWN = new DnsProbeResult(-1, null);
    public static final DnsProbeResult UNREACHABLE = new DnsProbeResult(-2, null);

    @SerializedName("dnsServer")
    private String dnsServer;

    @SerializedName("ipStack")
    private int ipStack;

    @SerializedName("ipList")
    private List<String> ipList;

    /**
     * Has no SerializedName, yet Gson still reads and writes it under its field name because it is
     * not transient. Here it is filled only through the setter.
     */
    private List<String> resolvedIpList;

    public static DnsProbeResult createError(String target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "051de3d47d15d9abfe6dbd5a82b5a59e", 4611686018427387904L)) {
            return (DnsProbeResult) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "051de3d47d15d9abfe6dbd5a82b5a59e");
        }
        return new DnsProbeResult(-3, target);
    }

    public static DnsProbeResult fromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, "46bc19a188cab6256e1fd0dac36ccaa0", 4611686018427387904L)) {
            return (DnsProbeResult) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, "46bc19a188cab6256e1fd0dac36ccaa0");
        }
        // Uses the Gson shared from ProbeResult, and malformed JSON raises JsonSyntaxException.
        // The public no-arg constructor runs first, so ipStack stays -1 when the JSON has no
        // ipStack key.
        return gson.fromJson(json, DnsProbeResult.class);
    }

    public DnsProbeResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09d58beab0a6791797d903ede650334d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09d58beab0a6791797d903ede650334d");
            return;
        }
        // -1 marks ipStack as unset; both constructors assign it, so sentinels and parsed results
        // start from the same value.
        ipStack = -1;
    }

    public DnsProbeResult(int errorCode, String target) {
        super(errorCode, target);
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), target}, this, changeQuickRedirect, false, "2e606c61f3f79c977daa9b8bef4ebb27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), target}, this, changeQuickRedirect, false, "2e606c61f3f79c977daa9b8bef4ebb27");
            return;
        }
        ipStack = -1;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    public int getIpStack() {
        return ipStack;
    }

    public List<String> getIpList() {
        return ipList;
    }

    public List<String> getResolvedIpList() {
        return resolvedIpList;
    }

    public void setResolvedIpList(List<String> resolvedIpList) {
        this.resolvedIpList = resolvedIpList;
    }

}

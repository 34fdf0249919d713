/*
 * Pings one host through a native routine and turns its JSON output into a PingProbeResult. The
 * constructor fixes the host, ping count and timeout, replacing non-positive values with defaults.
 * execute() then checks the config, makes the native call and parses the result.
 */
package com.sankuai.meituan.kernel.net.probe;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.probe.config.ProbeConfig;
import com.sankuai.meituan.kernel.net.probe.entity.PingProbeResult;

public class PingProbe {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String host;
    private long count;
    private long timeout;

    public PingProbe(String host, long count, long timeout) {
        if (PatchProxy.isSupport(new Object[]{host, new Long(count), new Long(timeout)}, this, changeQuickRedirect, false, "687f77be0aff02960ec1a274cd520921", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, new Long(count), new Long(timeout)}, this, changeQuickRedirect, false, "687f77be0aff02960ec1a274cd520921");
            return;
        }
        this.host = host;
        // Non-positive inputs fall back to 2 pings and a 4000 timeout; for example, count 0 and
        // timeout 1500 become 2 and 1500.
        this.count = count <= 0 ? 2 : count;
        this.timeout = timeout <= 0 ? 4000 : timeout;
    }

    public PingProbeResult execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7503bd6fed51a817a2df280ceb5ce5d", 4611686018427387904L)) {
            return (PingProbeResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7503bd6fed51a817a2df280ceb5ce5d");
        }
        // A null host becomes an empty string, so the native call and createError never receive
        // null. Unlike DnsProbe, an empty host is not rejected here.
        if (host == null) {
            host = "";
        }

        if (!ProbeConfig.isEnabled()) {
            return PingProbeResult.UNKNOWN;
        }

        // Null or empty native output becomes an error result for the host; anything else is
        // parsed as JSON.
        String result = ping(host, count, timeout);
        if (TextUtils.isEmpty(result)) {
            return PingProbeResult.createError(host);
        }
        return PingProbeResult.fromJson(result);
    }

    private static native String ping(String host, long count, long timeout);
}

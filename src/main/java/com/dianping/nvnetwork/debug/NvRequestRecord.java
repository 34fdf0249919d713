/*
 * Bundles a request, its response, a tunnel name and a detail string into a Serializable record,
 * and derives a short route label from the response.
 */
package com.dianping.nvnetwork.debug;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class NvRequestRecord implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Request request;
    public Response response;

    public String tunnelName;
    public String detail;

    /**
     * Turns tunnel "cip" into "tcp". It returns the tunnel alone when the tunnel contains "http"
     * or from contains "tunnel", and otherwise joins them: tunnel "cip" with from "cache" gives
     * "tcp-cache". The response and both of its strings must be non-null.
     */
    public String getRouteLabel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c27a426efb81e7649796bf8787dea28", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c27a426efb81e7649796bf8787dea28");
        }
        String from = this.response.from();
        String tunnel = this.response.tunnel();
        if (tunnel.equals("cip")) {
            tunnel = "tcp";
        }
        if (tunnel.contains("http") || from.contains("tunnel")) {
            return tunnel;
        }
        return tunnel + "-" + from;
    }
}

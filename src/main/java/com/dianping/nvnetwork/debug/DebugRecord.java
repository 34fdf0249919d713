/*
 * Pairs a request and its response with the URL and method they were sent with, and builds a short
 * label naming the tunnel and source the response reports.
 */
package com.dianping.nvnetwork.debug;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class DebugRecord implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public String method;
    public Request request;
    public Response response;

    /**
     * Requires response, and the values returned by its from() and tunnel(), to be non-null, or a
     * NullPointerException follows.
     */
    public String getProtocolLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c27a426efb81e7649796bf8787dea28", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c27a426efb81e7649796bf8787dea28");
        }
        String from = this.response.from();
        String tunnelType = this.response.tunnel();
        // The tunnel name "cip" is shown as "tcp"; every other tunnel name is shown unchanged.
        if (tunnelType.equals("cip")) {
            tunnelType = "tcp";
        }
        // Only the tunnel name is returned when it contains "http" or the source contains
        // "tunnel"; otherwise both are joined, so tunnel "cip" with source "abc" yields "tcp-abc".
        if (tunnelType.contains("http") || from.contains("tunnel")) {
            return tunnelType;
        }
        return tunnelType + "-" + from;
    }
}

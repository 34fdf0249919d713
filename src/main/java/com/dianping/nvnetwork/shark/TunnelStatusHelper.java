/*
 * Turns byte status codes from a tunnel request's lifecycle into calls on that request's
 * NetworkCall stats, found by request id. updateStatus maps codes to start, timeout and error
 * marks. updateCounters maps codes to send, receive and finish records that carry a numeric value.
 * Both do nothing for a request with an empty id, and both first offer the call to PatchProxy,
 * which can run a replacement and skip the body.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.NetworkCall;
import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvtunnelkit.utils.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TunnelStatusHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <C extends TunnelConnection> void updateStatus(TunnelRequest request, C connection, byte b) {
        Object[] objArr = {request, connection, new Byte(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method's signature hash, the call is
        // dispatched there and none of the stats below are touched.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "17356e164d716530a23298ee1b9c84a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "17356e164d716530a23298ee1b9c84a5");
        } else if (!StringUtils2.isEmpty(request.id)) {
            NetworkCall.CallStats stats = NetworkCall.get(request.id);
            // Only codes 0, 4 and 5 are acted on; any other code leaves the stats unchanged.
            if (b == 0) {
                stats.markStart();
            } else if (b == 4) {
                stats.markTimeout();
            } else if (b == 5) {
                stats.markError();
            }
        }
    }

    public static <C extends TunnelConnection> void updateCounters(TunnelRequest request, C connection, long j, int i, byte b) {
        Object[] objArr = {request, connection, new Long(j), new Integer(i), new Byte(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "63202d8bbbdb7e3ffa0883f932079605", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "63202d8bbbdb7e3ffa0883f932079605");
        } else if (!StringUtils2.isEmpty(request.id)) {
            NetworkCall.CallStats stats = NetworkCall.get(request.id);
            // Code 0 records j with i, code 1 records only j, and code 3 records j as the finish
            // and copies requestInfo into the stats; any other code, such as 2, does nothing.
            if (b == 0) {
                stats.recordSend(j, i);
            } else if (b == 1) {
                stats.recordReceive(j);
            } else if (b == 3) {
                stats.recordFinish(j);
                stats.setRequestInfo(request.requestInfo);
            }
        }
    }
}

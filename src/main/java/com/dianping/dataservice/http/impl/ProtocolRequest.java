/*
 * Adds a public protocol number to an otherwise empty HttpRequestImpl and turns that number into a
 * short label.
 */
package com.dianping.dataservice.http.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProtocolRequest extends HttpRequestImpl {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int protocol;

    public String protocolName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Unless a patch handles the call, maps 4 to wns, 8 to https, 0 to http, 1 to tunnel, 2 to
        // utn, and any other value to ?. A fresh instance has protocol 0, which gives http.
        return PatchProxy.isSupport(args, this, redirect, false, "0f67c3469022defcf9a8611438b8b826", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, this, redirect, false, "0f67c3469022defcf9a8611438b8b826") : this.protocol != 4 ? this.protocol != 8 ? this.protocol != 0 ? this.protocol != 1 ? this.protocol != 2 ? "?" : "utn" : "tunnel" : "http" : "https" : "wns";
    }

    protected ProtocolRequest() {
        // Status code 0, with null request, headers and listener.
        super(0, null, null, null);
    }
}

/*
 * Adds a public protocol code to HttpDataRequest and turns that code into a short scheme name.
 */
package com.dianping.dataservice.http.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SchemeHttpRequest extends HttpDataRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and set directly; only 0, 1, 2, 4 and 8 have names in protocolName.
     */
    public int protocol;

    public String protocolName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0f67c3469022defcf9a8611438b8b826", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "0f67c3469022defcf9a8611438b8b826");
        }
        int protocol = this.protocol;
        if (protocol == 0) {
            return "http";
        }
        if (protocol == 1) {
            return "tunnel";
        }
        if (protocol == 2) {
            return "utn";
        }
        if (protocol == 4) {
            return "wns";
        }
        // Every unlisted value lands here: protocol 3 returns "?", while 8 skips this branch and
        // returns "https".
        if (protocol != 8) {
            return "?";
        }
        return "https";
    }

    /**
     * Starts with type 0 and null result, headers and error; protocol stays 0, which names "http"
     * until it is set.
     */
    protected SchemeHttpRequest() {
        super(0, null, null, null);
    }
}

/*
 * Plain holder for an error's code, message, resource, request id and host id; toString joins them
 * into one line for logging.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class Error {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String code;
    public String message;
    public String resource;
    public String requestId;
    public String hostId;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae44cb125afa29c71731e720e1c3b3b2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae44cb125afa29c71731e720e1c3b3b2");
        }
        // Concatenation prints any unset field as the text null, e.g. "code = null message = ..."
        // for a fresh instance.
        return "code = " + code + " message = " + message + " resource = " + resource + " requestId = " + requestId + " HostId = " + hostId;
    }
}

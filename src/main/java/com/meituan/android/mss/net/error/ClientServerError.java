/*
 * Pairs an optional client-side failure with an optional server-side one, so that a single value
 * can report either. Both fields are public and are assigned here only by the constructor.
 * toString checks the client side first, then the server side, and falls back to a fixed text when
 * both are null.
 */
package com.meituan.android.mss.net.error;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 错误封装
 */
public class ClientServerError {
    /**
     * The constructor and toString first offer their call to PatchProxy through this field, and
     * skip their own body when it is accepted.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ClientException clientException;
    public ServiceException serviceException;

    public ClientServerError(ClientException clientException2, ServiceException serviceException2) {
        Object[] objArr = {clientException2, serviceException2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed789b0cdc1e35c9e71d07ba30589630", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed789b0cdc1e35c9e71d07ba30589630");
            return;
        }
        this.clientException = clientException2;
        this.serviceException = serviceException2;
    }

    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a97a2965f753b06d7a67cda31777cc1a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a97a2965f753b06d7a67cda31777cc1a");
        }
        ClientException clientException2 = this.clientException;
        // If both are set, only the client exception is described.
        if (clientException2 != null) {
            return "client error:" + this.clientException.toString();
        } else if (this.serviceException != null) {
            // Only the server's code is shown, via getCode, so a missing or empty code prints as
            // server error:unknown.
            return "server error:" + this.serviceException.getCode();
        } else {
            return "unknown error";
        }
    }
}

/*
 * Carries a string payload and an optional array of message ports. Each constructor first asks
 * PatchProxy whether a hot patch covers it; if so, the patch runs instead and the constructor
 * returns before setting any field.
 */
package com.meituan.mtwebkit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTWebMessage {
    /**
     * Patch hook shared by all instances and consulted by both constructors.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mData;

    /**
     * Stays null when the single-argument constructor is used.
     */
    private MTWebMessagePort[] mPorts;

    public MTWebMessage(String data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hands the call to a hot patch if one is installed for this constructor
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "feb07aab716bb18a0a3e84f724cd7558", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "feb07aab716bb18a0a3e84f724cd7558");
            return;
        }
        this.mData = data;
    }

    public MTWebMessage(String data, MTWebMessagePort[] ports) {
        Object[] objArr = {data, ports};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88f7f2ac64430355edb142a46a24a64c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88f7f2ac64430355edb142a46a24a64c");
            return;
        }
        this.mData = data;
        // The array reference is stored as passed, so later changes by the caller show through
        // getPorts.
        this.mPorts = ports;
    }

    public String getData() {
        return this.mData;
    }

    public MTWebMessagePort[] getPorts() {
        // Returns null for messages built without ports.
        return this.mPorts;
    }
}

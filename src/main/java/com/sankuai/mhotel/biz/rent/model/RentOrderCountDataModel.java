/*
 * Holds three integer order counters read from a counts response. RentOrderCountModel carries it
 * as its data payload, and the counters are exposed only through getters.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class RentOrderCountDataModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int unhandleCount;
    private int unpayCount;
    private int unrefundCount;

    public int getUnhandleCount() {
        return unhandleCount;
    }

    public int getUnpayCount() {
        return unpayCount;
    }

    public int getUnrefundCount() {
        return unrefundCount;
    }

    public RentOrderCountDataModel() {
        // When PatchProxy accepts this constructor call, accessDispatch runs in its place; either
        // way the counters start at zero until Gson fills them.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb38bd8dac691ca9bab65f6a2e0177c9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb38bd8dac691ca9bab65f6a2e0177c9", new Class[0], Void.TYPE);
        }
    }
}

/*
 * Carries one boolean refund-success flag, which is false on a new instance until
 * setRefundSuccessed(true) is called. Its getter and setter only read and write that field, and
 * the constructor only offers the call to a PatchProxy patch.
 */
package com.sankuai.mhotel.egg.bean.bill;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BillToRefundMsg {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean refundSuccessed;

    public BillToRefundMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50b820228fb9cae89ceb67c7b986ff89", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50b820228fb9cae89ceb67c7b986ff89", new Class[0], Void.TYPE);
        }
    }

    public boolean isRefundSuccessed() {
        return this.refundSuccessed;
    }

    public void setRefundSuccessed(boolean refundSuccessed) {
        this.refundSuccessed = refundSuccessed;
    }
}

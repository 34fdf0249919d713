/*
 * Wraps a single boolean, read through isOpened and written through setOpened, which stays false
 * until set.
 */
package com.sankuai.mhotel.egg.bean.bill;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BillOpenStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isOpened;

    /**
     * The PatchProxy check can only replace the constructor's otherwise empty body.
     */
    public BillOpenStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e11690d2ec80e61c82bd33785be22c36", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e11690d2ec80e61c82bd33785be22c36", new Class[0], Void.TYPE);
        }
    }

    public boolean isOpened() {
        return this.isOpened;
    }

    public void setOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }
}

/*
 * Carries one boolean success flag, which is false on a new instance until setSuccessed(true) is
 * called; the constructor does nothing beyond giving a PatchProxy patch the chance to run in its
 * place.
 */
package com.sankuai.mhotel.egg.bean.bill;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BillToOpenMsg {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isSuccessed;

    public BillToOpenMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c54077d05d8861c19ba26fc0e4c64b39", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c54077d05d8861c19ba26fc0e4c64b39", new Class[0], Void.TYPE);
        }
    }

    public boolean isSuccessed() {
        return this.isSuccessed;
    }

    public void setSuccessed(boolean isSuccessed) {
        this.isSuccessed = isSuccessed;
    }
}

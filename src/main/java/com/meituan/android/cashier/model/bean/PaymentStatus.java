/*
 * Wraps a status string and turns it into a success flag.
 */
package com.meituan.android.cashier.model.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PaymentStatus implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String status;

    /**
     * The constant is the receiver, so a null status yields false instead of throwing; the match
     * is case-sensitive, so "SUCCESS" gives true while "success" or "FAIL" give false.
     */
    public boolean isSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "31ad72ca659a0e9b7460e7b2569a99da", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "31ad72ca659a0e9b7460e7b2569a99da");
        }
        return "SUCCESS".equals(status);
    }
}

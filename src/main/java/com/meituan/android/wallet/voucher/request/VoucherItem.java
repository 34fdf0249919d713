/*
 * One charged voucher line with a description and a float amount; VoucherResultActivity shows each
 * as a row and adds the amounts, widened to double, into its total.
 */
package com.meituan.android.wallet.voucher.request;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class VoucherItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    private float amount;
    private String desc;

    public float getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

}

/*
 * Read-only holder for two integers, count and total, carried in the cash ticket list response; it
 * has no setters, so both stay 0 until deserialization fills them.
 */
package com.meituan.android.wallet.cashticket;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class CashTicketCounts implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    private int count;
    private int total;

    public int getCount() {
        return this.count;
    }

    public int getTotal() {
        return this.total;
    }
}

/*
 * Pairs a cashier type string from cashier_type with the PayChannels parsed from cashier_info,
 * which holds the data for each payment channel.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class CashierChannel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("cashier_info")
    private PayChannels cashierInfo;
    /**
     * Kept as a plain string, and this class defines no set of allowed values.
     */
    @SerializedName("cashier_type")
    private String cashierType;

    public String getCashierType() {
        return this.cashierType;
    }

    public PayChannels getCashierInfo() {
        return this.cashierInfo;
    }
}

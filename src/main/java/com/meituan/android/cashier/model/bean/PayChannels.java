/*
 * Groups the three payment channels of a cashier response: flash pay as a PayFlow, and traditional
 * and wallet pay each as CashierData. A channel whose key is absent stays null, so each getter can
 * return null.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PayChannels implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("flashpay")
    private PayFlow flashPay;
    @SerializedName("traditionpay")
    private CashierData traditionPay;
    @SerializedName("walletpay")
    private CashierData walletPay;

    public PayFlow getFlashPay() {
        return this.flashPay;
    }

    public CashierData getTraditionPay() {
        return this.traditionPay;
    }

    public CashierData getWalletPay() {
        return this.walletPay;
    }
}

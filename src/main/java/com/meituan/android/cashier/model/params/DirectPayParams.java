/*
 * Mutable holder of every value a direct payment may send. DirectPayRequest reads its fields to
 * build the request parameters, and copy gives a separate instance so one set can be adjusted
 * without touching another.
 */
package com.meituan.android.cashier.model.params;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class DirectPayParams implements Serializable, Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String tradeNo;
    public String payToken;
    public String payMethod;
    public String payType;
    public String bankType;
    public String bankCard;
    public String payPassword;
    public String smsVerifyCode;
    public int fromWalletpay;
    /**
     * Boxed so that null can mean absent; DirectPayRequest sends these ids and cashticketCode only
     * when they are non-null.
     */
    public Long campaignId;
    public Long walletCampaignId;
    public String bankcardNo;
    public String scannedBankcardNo;
    public Long cashticketCode;

    public double amount;


    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Object.clone copies field by field, which is enough here because every field is a String, a
     * Long or a primitive, none of which can be changed in place.
     */
    public DirectPayParams copy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "165c816a9ff07cc43e26857c4d8a596e", 4611686018427387904L)) {
            return (DirectPayParams) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "165c816a9ff07cc43e26857c4d8a596e");
        }
        DirectPayParams params = null;
        try {
            params = (DirectPayParams) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return params;
    }
}

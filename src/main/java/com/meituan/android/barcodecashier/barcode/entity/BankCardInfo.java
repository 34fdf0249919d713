/*
 * Gson model of a bank card nested in a payment method's card_info object; each field takes its
 * value from the JSON key named in its annotation, and only the card and name extension have
 * getters.
 */
package com.meituan.android.barcodecashier.barcode.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class BankCardInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("bank_card")
    private String bankCard;
    @SerializedName("name_ext")
    private String nameExt;
    @SerializedName("tailno")
    private String tailNo;

    public String getBankCard() {
        return bankCard;
    }

    public String getNameExt() {
        return nameExt;
    }
}

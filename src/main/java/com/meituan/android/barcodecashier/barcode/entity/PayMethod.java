/*
 * Gson model of one entry in the pay page's pay_info list, combining a type and name with the
 * nested IconInfo and BankCardInfo objects. Because it is Serializable, it can travel in an Intent
 * or Bundle together with its nested objects.
 */
package com.meituan.android.barcodecashier.barcode.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PayMethod implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("selected")
    private boolean selected;
    @SerializedName("icon")
    private IconInfo icon;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private int status;
    @SerializedName("card_info")
    private BankCardInfo cardInfo;
    @SerializedName("status_info")
    private String statusInfo;

    public boolean isSelected() {
        return selected;
    }

    /**
     * This is the only setter, so selection is the one field that can change after parsing;
     * selected is false when the JSON omits it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public IconInfo getIcon() {
        return icon;
    }

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public BankCardInfo getCardInfo() {
        return cardInfo;
    }
}

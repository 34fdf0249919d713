/*
 * Carries credit-payment options parsed from JSON: whether to display them, a checkbox status
 * code, the usable amount, the tips for the selected and unselected states, and extra info.
 * Instances are read-only through getters.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class CreditInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * An int status, not a boolean. This class gives its values no meaning, and a missing key
     * reads as 0.
     */
    @SerializedName("checkbox_status")
    private int checkboxStatus;
    private String extraInfo;
    @SerializedName("is_display")
    private boolean isDisplay;
    @SerializedName("not_selected_tip")
    private String notSelectedTip;
    @SerializedName("selected_tip")
    private String selectedTip;
    @SerializedName("usable_amount")
    private float usableAmount;

    public int getCheckboxStatus() {
        return this.checkboxStatus;
    }

    public float getUsableAmount() {
        return this.usableAmount;
    }

    public boolean isDisplay() {
        return this.isDisplay;
    }

    public String getNotSelectedTip() {
        return this.notSelectedTip;
    }

    public String getSelectedTip() {
        return this.selectedTip;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }
}
